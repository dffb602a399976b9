package com.yalantis.ucrop.util;

import java.io.IOException;

/**
 * 类的描述：图片裁剪的类（照片，GIF，视频）
 */

public class CropUtils {



    static {
        // The native crop entry point lives in libucrop, so the library must load before cropCImg
        // can be called.
        System.loadLibrary("ucrop");
    }

    public native static boolean cropCImg(String srcPath, String destPath, int left, int top, int width, int height, float angle, float resizeScale, int format, int quality, int exifDegrees, int exifTranslation)
            throws IOException, OutOfMemoryError; // Throws: IOException if cropping fails. OutOfMemoryError if an image is too large to be decoded.

}
