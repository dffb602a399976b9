/*
 * Strips whitespace from typed or pasted text. Nothing is built until the first whitespace, which
 * copies the text before it; later non-space characters are then appended. So " a b" gives "ab",
 * and all-space input gives an empty result, which drops it.
 */
package com.pelvetor.ayouvideo.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops white space from the input.
 */
public class SpaceFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isWhitespace(c)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input as typed
        return kept;
    }
}
