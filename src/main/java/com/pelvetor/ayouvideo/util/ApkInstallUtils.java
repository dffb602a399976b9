/*
 * Reports whether a package is installed: getPackageInfo throws NameNotFoundException for an
 * unknown package, and that becomes false.
 */
package com.pelvetor.ayouvideo.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed-app checks.
 */
public class ApkInstallUtils {

    public static boolean isInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
