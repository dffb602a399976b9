package com.pelvetor.ayouvideo.data.upload;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a file slice by slice at absolute offsets, for chunked upload.
 */
public class FileAccessI {
    private final RandomAccessFile mFile;

    public FileAccessI(String path, long nPos) throws IOException {
        mFile = new RandomAccessFile(path, "r");
        mFile.seek(nPos);
    }

    /**
     * Up to nLen bytes from nStart; length is 0 past the end of the file or on a read error.
     */
    public synchronized Detail getContent(long nStart, int nLen) {
        Detail detail = new Detail();
        detail.b = new byte[nLen];
        try {
            int n = (int) Math.max(0, Math.min(nLen, mFile.length() - nStart));
            mFile.seek(nStart);
            mFile.readFully(detail.b, 0, n);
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
