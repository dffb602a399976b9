/*
 * Stateless helpers over a Context or View: display metrics for sizes, PackageManager for the
 * version name, system services for clipboard and keyboard, and Canvas drawing for snapshots.
 * getViewCrop builds on getViewBitmap.
 */
package com.pelvetor.ayouvideo.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Screen sizes, view snapshots, clipboard, keyboard and text length.
 */
public class AppUtils {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, when the app's own package cannot be found.
            return "";
        }
    }

    public static void copyString(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip gets no label; without a clipboard service nothing is copied.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the field's window token, so it has an effect only while the field is attached
            // to a window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Length in units where an ASCII character counts 1 and any other character 2, as
     * MaxTextTwoLengthFilter counts.
     */
    public static int judgeTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts UTF-16 units, so "ab中" gives 1 + 1 + 2 = 4, and a character outside the BMP,
            // stored as two surrogates, counts 4.
            count += text.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }

    /**
     * Draws the whole view into a new bitmap.
     */
    public static Bitmap getViewBitmap(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view still gets a 1
        // x 1 bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Like getViewBitmap, cut to the part of the view that is visible on screen.
     */
    public static Bitmap getViewCrop(View view) {
        Bitmap bitmap = getViewBitmap(view);
        Rect visible = new Rect();
        // Crops only when part of the view is visible and that part is smaller than the bitmap; a
        // fully visible or fully hidden view returns the whole bitmap.
        if (view.getLocalVisibleRect(visible) && visible.width() > 0 && visible.height() > 0
                && (visible.width() < bitmap.getWidth() || visible.height() < bitmap.getHeight())) {
            // Local visible coordinates match bitmap coordinates, and clamping to the bitmap keeps
            // createBitmap inside its source.
            visible.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return Bitmap.createBitmap(bitmap, visible.left, visible.top, visible.width(), visible.height());
        }
        return bitmap;
    }
}
