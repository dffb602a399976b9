// Stands in for lib_yuv's YuvUtil (com.hdz.lib_yuv, native libyuv): NV21 camera frames to rotated, mirrored NV12 in plain Java.
package com.hdz.lib_yuv.util;

public class YuvUtil {
    private static int sSrcWidth;
    private static int sSrcHeight;

    /** Size of the NV21 frames that dealWidthRecord receives. */
    public static void initSrc(int width, int height) {
        sSrcWidth = width;
        sSrcHeight = height;
    }

    /**
     * Converts an NV21 frame of the initSrc size, scaled to width x height, rotated clockwise by
     * degree (0, 90, 180 or 270) and then mirrored left to right if asked, into NV12 (YUV420
     * semi-planar with U before V) in dst, which holds width * height * 3 / 2 bytes. A 90 or 270
     * rotation makes the output height x width.
     */
    public static void dealWidthRecord(byte[] src, int width, int height, byte[] dst, int degree, boolean mirror) {
        int srcW = sSrcWidth > 0 ? sSrcWidth : width;
        int srcH = sSrcHeight > 0 ? sSrcHeight : height;
        boolean swap = degree == 90 || degree == 270;
        int outW = swap ? height : width;
        int outH = swap ? width : height;
        // luma, then the interleaved chroma plane at half resolution
        for (int plane = 0; plane < 2; plane++) {
            int div = plane == 0 ? 1 : 2;
            int ow = outW / div, oh = outH / div, w = width / div, h = height / div;
            int sw = srcW / div, sh = srcH / div;
            int srcBase = plane == 0 ? 0 : srcW * srcH;
            int dstBase = plane == 0 ? 0 : outW * outH;
            for (int dy = 0; dy < oh; dy++) {
                for (int dx = 0; dx < ow; dx++) {
                    int mx = mirror ? ow - 1 - dx : dx;
                    int x, y;
                    if (degree == 90) {
                        x = dy;
                        y = h - 1 - mx;
                    } else if (degree == 180) {
                        x = w - 1 - mx;
                        y = h - 1 - dy;
                    } else if (degree == 270) {
                        x = w - 1 - dy;
                        y = mx;
                    } else {
                        x = mx;
                        y = dy;
                    }
                    int sx = x * sw / w;
                    int sy = y * sh / h;
                    if (plane == 0) {
                        dst[dstBase + dy * ow + dx] = src[srcBase + sy * srcW + sx];
                    } else {
                        int s = srcBase + sy * srcW + sx * 2;
                        int d = dstBase + dy * outW + dx * 2;
                        dst[d] = src[s + 1];
                        dst[d + 1] = src[s];
                    }
                }
            }
        }
    }
}
