/*
 * Returns a new timestamped JPEG path in the app's pictures directory, creating the directory but
 * not the file.
 */
package com.yalantis.ucrop.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    /**
     * 应用外部图片目录（不可用时为内部目录）下按时间命名的 jpg 文件，文件本身不创建
     */
    public static File createPhotoFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        // Milliseconds separate names made within one second, and Locale.US keeps the digits ASCII
        // whatever the device locale.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, "IMG_" + name + ".jpg");
    }
}
