/*
 * Finds where a downloaded update APK is stored and hands that file to the system installer.
 * getApkAbsolutePath joins getApkDownloadPath and getApkNameByVersion. It returns null when no
 * usable directory exists, and installApk takes the resulting file.
 */
package com.pelvetor.ayouvideo.feature.home.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.pelvetor.ayouvideo.AYOUApplication;

import java.io.File;

public class InstallApkHelper {

    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // 版本在7.0以上是不能直接通过uri访问的
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.pelvetor.ayouvideo.fileprovider", file);
        }else {
            uri = Uri.fromFile(file);
        }

        // setFlags replaces all flags, so it must come before addFlags. NEW_TASK lets a
        // non-Activity context start the installer, and the read grant lets the installer open the
        // content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * For example, "1.2.0" gives "AYOU_1.2.0.apk".
     */
    public static String getApkNameByVersion(String version) {
        return "AYOU_" + version + ".apk";
    }

    /**
     * Returns the "apk" folder under the external cache and creates it if needed. It returns null
     * when the external cache is unavailable or mkdirs fails.
     */
    public static String getApkDownloadPath() {
        File downloadPath = AYOUApplication.getAppInstance().getExternalCacheDir();
        if (downloadPath != null && downloadPath.exists()) {
            String downloadPathStr = downloadPath.getAbsolutePath() + File.separator + "apk";
            downloadPath = new File(downloadPathStr);
            if (!downloadPath.exists()) {
                if (downloadPath.mkdirs()) {
                    return downloadPath.getAbsolutePath();
                } else {
                    return null;
                }
            } else {
                return downloadPath.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * A null directory is passed on as null, so callers must check before building a File.
     */
    public static String getApkAbsolutePath(String version) {
        String downloadPath = getApkDownloadPath();
        if (downloadPath == null) {
            return null;
        }
        return downloadPath + File.separator + getApkNameByVersion(version);
    }
}
