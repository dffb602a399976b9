/*
 * Streams the file through an MD5 MessageDigest in 8 KB blocks, then formats each of the 16 digest
 * bytes as two hex digits.
 */
package com.pelvetor.ayouvideo.data.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file as 32 lower-case hex digits, sent as file_md5 when an upload ends.
 */
public class FileMd5 {

    public static String getFileMd5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply MD5, so this is rethrown unchecked rather than
            // declared.
            throw new IllegalStateException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x pads to two digits, so byte 0x0a gives "0a" and the result stays 32 characters
            // long.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
