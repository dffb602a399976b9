/*
 * Caps the length of a field's text, counting each char below 128 as one unit and every other char
 * as two. When an insertion would go over the cap, it notifies the optional listener and keeps
 * only the leading part of the new text that fits.
 */
package com.pelvetor.ayouvideo.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxTextTwoLengthFilter implements InputFilter {

    private int mMaxLength;
    private MaxLengthListener listener;

    public MaxTextTwoLengthFilter(int maxLength, MaxLengthListener listener) {
        this.mMaxLength = maxLength;
        this.listener = listener;
    }

    public MaxTextTwoLengthFilter(int maxLength) {
        this.mMaxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int sourceCount = countSource(source.toString());
        int destCount = countSource(dest.toString());
        if (sourceCount + destCount > mMaxLength) {
            if (listener != null) {
                listener.onMaxLength();
            }
            // units still free for the new text
            int keep = mMaxLength - destCount;
            if (keep == 0) {
                return "";
            }
            int index = 0;
            int count = 0;
            for (; index < source.length(); index++) {
                if (source.charAt(index) < 128) {
                    count++;
                } else {
                    count += 2;
                }
                if (count > keep) {
                    break;
                }
            }
            // Example: with a cap of 10, existing text "abcd" (4 units) leaves 6; for "ab中文c" the
            // count reaches 7 at "c", so "ab中文" is kept.
            return source.subSequence(0, index);
        }
        return null;
    }

    private int countSource(String text) {
        int count = 0;
        for(int i = 0; i < text.length(); i++) {
            if(text.charAt(i) < 128) {
                //一个字节的字符，英文字母，1个单位长度
                count++;
            } else {
                //多个字节的字符，除了英文字母之外，包括汉个国，韩国，日本，标点符号，2个单位长度
                count += 2;
            }
        }
        return count;
    }

    public interface MaxLengthListener{
        void onMaxLength();
    }
}
