package com.pelvetor.ayouvideo.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap scaling and saving.
 */
public class ImageUtils {

    /**
     * A copy of src at width x height.
     */
    public static Bitmap scale(Bitmap src, float width, float height) {
        return scale(src, (int) width, (int) height, false);
    }

    /**
     * @param recycle recycle src once the scaled copy exists (never when the copy is src)
     */
    public static Bitmap scale(Bitmap src, int width, int height, boolean recycle) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        Bitmap result = Bitmap.createScaledBitmap(src, Math.max(1, width), Math.max(1, height), true);
        if (recycle && result != src) {
            src.recycle();
        }
        return result;
    }

    /**
     * Shrinks the bitmap by sampleSize in both directions, e.g. 2 halves width and height.
     */
    public static Bitmap thumbnailBitmap(Bitmap src, int sampleSize) {
        if (sampleSize <= 1) {
            return src;
        }
        return scale(src, src.getWidth() / sampleSize, src.getHeight() / sampleSize, false);
    }

    /**
     * PNG for a .png file, JPEG otherwise.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
