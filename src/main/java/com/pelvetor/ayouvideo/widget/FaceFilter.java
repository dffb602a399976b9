/*
 * Drops any inserted text that both starts with "[" and ends with "]", such as a pasted bracketed
 * token; all other input passes unchanged.
 */
package com.pelvetor.ayouvideo.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class FaceFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        if (sourceText.startsWith("[") && sourceText.endsWith("]")){
            return "";
        }
        return null;
    }
}
