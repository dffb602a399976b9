package com.pelvetor.ayouvideo.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: counts, phone numbers, passwords, versions.
 */
public class CommonUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 11 digits starting with 1 (mainland mobile number).
     */
    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * True when the password is NOT acceptable (empty or shorter than 6 characters): the callers
     * show the password error when this returns true.
     */
    public static boolean isPasswordInvalid(String pwd) {
        return pwd == null || pwd.length() < 6;
    }

    /**
     * Counts of 10000 and up are shown in 万 with one decimal, e.g. 12345 gives "1.2万".
     */
    public static String countTranslate(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }

    public static String formatWan(int count) {
        return countTranslate(count);
    }

    /**
     * 13812345678 gives 138****5678; other lengths are returned unchanged.
     */
    public static String hidePartPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Strips HTML tags, e.g. the search highlight "<em>猫</em>咪" gives "猫咪".
     */
    public static String clearHtmlText(String text) {
        return text == null ? "" : text.replaceAll("<[^>]*>", "");
    }

    public static boolean containsEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0xFE00 && cp <= 0xFE0F)
                    || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * True when newVersion is higher than curVersion, compared number by number ("2.10" is higher
     * than "2.9"; a missing part counts as 0).
     */
    public static boolean compareVersion(String curVersion, String newVersion) {
        if (TextUtils.isEmpty(curVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String[] cur = curVersion.split("\\.");
        String[] next = newVersion.split("\\.");
        for (int i = 0; i < Math.max(cur.length, next.length); i++) {
            int c = i < cur.length ? parse(cur[i]) : 0;
            int n = i < next.length ? parse(next[i]) : 0;
            if (c != n) {
                return n > c;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
