/*
 * Turns a Uri into a local File and copies files through one stream helper. A file uri, or one
 * with no scheme, gives its own path. A content uri gives the provider's file path when that file
 * exists; otherwise its bytes are streamed into the cache dir. copyFile and copyFileToDCIM both go
 * through write, which creates parent folders and truncates the target, and the DCIM copy is then
 * handed to the media scanner.
 */
package com.pelvetor.ayouvideo.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies and uri to file.
 */
public class FileUtils {

    /**
     * A file uri gives its path. A content uri gives the file behind it when the provider names
     * one, else a copy of its content in the cache dir.
     */
    public static File Uri2File(Activity activity, Uri uri) {
        // A null scheme is treated as a bare path, e.g. a Uri parsed from "/sdcard/a.mp4".
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        ContentResolver resolver = activity.getContentResolver();
        // This is the fallback name, "content_" plus the current milliseconds, used when the
        // provider gives no usable display name.
        String name = "content_" + System.currentTimeMillis();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The DATA column can be absent (index -1), null, or point to a file that isn't
                // there. Only an existing path is returned directly, which avoids a copy.
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).exists()) {
                    return new File(cursor.getString(data));
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0 && cursor.getString(display) != null) {
                    // Spaces are removed and getName drops any folder part, so "a/My Clip.mp4"
                    // becomes "MyClip.mp4".
                    String shown = new File(cursor.getString(display).replace(" ", "")).getName();
                    // An empty name, "." or ".." would resolve to the cache dir or its parent
                    // rather than to a file inside it.
                    if (!shown.isEmpty() && !".".equals(shown) && !"..".equals(shown)) {
                        name = shown;
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // no metadata: the copy keeps the generated name
        }
        // A later uri with the same display name overwrites this copy, because FileOutputStream
        // truncates.
        File file = new File(activity.getCacheDir(), name);
        try (InputStream in = resolver.openInputStream(uri)) {
            // When openInputStream returns null, nothing is written and the returned File may not
            // exist.
            if (in != null) {
                write(in, file);
            }
        } catch (IOException ignored) {
            // the caller finds the file missing
        }
        return file;
    }

    /**
     * Returns silently on null arguments or a missing source. IO errors are only printed, and the
     * target can be left partly written.
     */
    public static void copyFile(File source, File target) {
        if (source == null || target == null || !source.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(source)) {
            write(in, target);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the file into DCIM/AYOU and lets the media scanner add it to the gallery.
     */
    public static void copyFileToDCIM(Context context, File file) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "AYOU");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The target keeps the source's name, so a file of the same name already in DCIM/AYOU is
        // overwritten.
        File target = new File(dir, file.getName());
        copyFile(file, target);
        // The scan runs asynchronously. Null mime types let the scanner determine the type, and
        // the null callback means no one is told when it finishes.
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
    }

    /**
     * Does not close in; the caller's try-with-resources owns it. It copies in 8 KiB chunks until
     * end of stream.
     */
    private static void write(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read may fill less than the buffer, so only the count returned is written; -1 ends
            // the copy.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
