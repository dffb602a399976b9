package com.pelvetor.ayouvideo.data.upload;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a file slice by slice at absolute offsets, for chunked upload. Each read opens and closes
 * the file, so an upload that ends or is dropped at any step leaves no handle open.
 */
public class FileAccessI {
    private final String mPath;

    /**
     * Throws, as the first read would fail, when the file cannot be opened.
     */
    public FileAccessI(String path, long nPos) throws IOException {
        mPath = path;
        new RandomAccessFile(path, "r").close();
    }

    /**
     * Up to nLen bytes from nStart; length is 0 past the end of the file or on a read error.
     */
    public synchronized Detail getContent(long nStart, int nLen) {
        Detail detail = new Detail();
        detail.b = new byte[nLen];
        try (RandomAccessFile file = new RandomAccessFile(mPath, "r")) {
            int n = (int) Math.max(0, Math.min(nLen, file.length() - nStart));
            file.seek(nStart);
            file.readFully(detail.b, 0, n);
            detail.length = n;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return detail;
    }

    public static class Detail {
        public byte[] b;
        public int length;
    }
}
