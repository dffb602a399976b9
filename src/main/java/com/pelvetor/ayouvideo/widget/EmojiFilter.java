/*
 * Rejects text typed or pasted into a field when it contains any character matched by the emoji
 * pattern, and passes the first match to an optional callback. A static containsEmoji check scans
 * a string by UTF-16 code units against fixed numeric ranges instead of using the pattern.
 */
package com.pelvetor.ayouvideo.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 过滤输入表情的InputFilter
 */
public class EmojiFilter implements InputFilter {
	private OnEmojiCallback callback;
	private Pattern emoji = Pattern
			.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]"
							+ "|[\uD83E\uDD10-\uD83E\uDD2F]|"
							+ "[\uD83E\uDD10-\uD83E\uDD6F]|"
							+ "[\uD83E\uDDD0-\uD83E\uDDD5]|"
							+ "[\uD83E\uDDC0]|"
							+ "[\uD83E\uDDE0-\uD83E\uDDE6]|"
							+ "[\uD83E\uDD80-\uD83E\uDD97]",
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

	public EmojiFilter() {
	}

	public EmojiFilter(OnEmojiCallback callback) {
		this.callback = callback;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Searches the whole source, not only start..end, so a single match anywhere discards the
		// entire insertion.
		Matcher emojiMatcher = emoji.matcher(source);
		if (emojiMatcher.find()) {
			if (callback != null) {
				callback.onCallback(emojiMatcher.group());
			}
			// Returning an empty string drops the inserted text; returning null below keeps it as
			// typed.
			return "";
		}
		return null;
	}

	/**
	 * Does the text contain an emoji character?
	 * 
	 * @param source
	 *            the text being tested.
	 * @return true if it contains an emoji character.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			// Joins a high surrogate with the next char into one code point by the UTF-16 formula;
			// a high surrogate at the very end of the string is skipped.
			if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
				if (i + 1 < len) {
					char low = source.charAt(i + 1);
					int uc = ((codePoint - 0xd800) * 0x400) + (low - 0xdc00) + 0x10000;

					if (0x1d000 <= uc && uc <= 0x1f77f) {
						return true;
					}
				}
			} else {
				if (codePoint >= 0x2100 && codePoint <= 0x27ff && codePoint != 0x263b) {
					return true;
				} else if (codePoint >= 0x2b05 && codePoint <= 0x2b07) {
					return true;
				} else if (codePoint >= 0x2934 && codePoint <= 0x2935) {
					return true;
				} else if (codePoint >= 0x3297 && codePoint <= 0x3299) {
					return true;
				} else if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
						|| codePoint == 0x2b55 || codePoint == 0x2b1c || codePoint == 0x2b1b || codePoint == 0x2b50
						|| codePoint == 0x231a) {
					return true;
				}

				// A char followed by the code unit 0x20e3 also counts as a match, whatever that
				// char is.
				if (source.length() > 1 && i < source.length() - 1) {
					if (source.charAt(i + 1) == 0x20e3) {
						return true;
					}
				}
			}

		}
		return false;
	}

	private static boolean isEmojiCharacter(char codePoint) {
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

	/**
	 * 输入不支持的表情回调接口
	 */
	public interface OnEmojiCallback {
		/**
		 * 回调表情
		 */
		public void onCallback(String emoji);
	}
}
