/*
 * Normalizes photos from camera bytes, file paths and content URIs into JPEG files, and caches PNG
 * animation frames. Camera bytes are only rotated before saving. Path and URI images are shrunk by
 * a power of two in getPicFromBitmap, then scaled and cropped by getHorizontal or getVertical
 * toward 1280x720 or 720x1280. Both save methods recycle the bitmap they are given, so callers
 * must not touch it afterwards.
 */
package com.pelvetor.ayouvideo.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvetor.ayouvideo.feature.make.utils.StoryFileCreator;
import com.yalantis.ucrop.util.MD5Util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PictureUtils {

    //16:9 = 1.77777778
    //9:16 = 0.5625

    public static final int SIZE_360 = 360;
    public static final int SIZE_640 = 640;

    public static final int SIZE_720 = 720;
    public static final int SIZE_1280 = 1280;
    public static final int SIZE_1536 = 1536;
    /**
     * 16/9f is computed in float and then widened, so it holds the float value 1.7777778 that the
     * float aspect quotients in this code are compared against.
     */
    public static final double STANDARD_16_9 = 16 / 9f;
    public static final double STANDARD_9_16 = 9 / 16f;
    /**
     * Longest side kept when not centre-cropping. Longer images lose the excess equally from both
     * ends.
     */
    public static final int SIZE_2372 = 2372;

    /**
     * 把拍照数据旋转后保存为图片
     *
     * @param activity
     * @param cameraId
     * @param data
     * @return
     */
    public static File saveByteToPhoto(Activity activity, int cameraId, byte[] data, boolean isCenter) {
        if (null == activity || activity.isFinishing()) return null;
        // Landscape frames are rotated 90 degrees for camera 0 and 270 for any other id. Portrait
        // frames go through rotateBitmap, with 0 degrees, only for camera 1.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        //统一到固定分辨率：
        if (bitmap.getWidth() > bitmap.getHeight()) {
            //横屏录制
            if (cameraId == 0) {
                //向右旋转
                bitmap = CameraUtil.getInstance().rotateBitmap(cameraId, 90, bitmap);
            } else {
                //向左旋转
                bitmap = CameraUtil.getInstance().rotateBitmap(cameraId, 270, bitmap);
            }
        } else {
            //竖屏同向旋转
            if (cameraId == 1) {
                bitmap = CameraUtil.getInstance().rotateBitmap(cameraId, 0, bitmap);
            }
        }
        return saveBitmapToPhoto(activity, bitmap);
    }

    /**
     * Returns the ORIENTATION column in degrees. It returns -1 when the query does not match
     * exactly one row, and 0 when the resolver gives no cursor. getPicFromUri clamps -1 to 0.
     */
    public static int getOrientation(Uri uri, Context context) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        int orientation;
        if (cursor != null) {
            if (cursor.getCount() != 1) {
                cursor.close();
                return -1;
            }
            cursor.moveToFirst();
            orientation = cursor.getInt(0);
            cursor.close();
            return orientation;
        } else {
            orientation = 0;
        }
        return orientation;
    }

    /**
     * 规范一下用户选择的图片的大小
     *
     * @param activity
     * @param bitmap
     */
    public static File getPicFromBitmap(Activity activity, Bitmap bitmap, boolean isCenter) {
        int widthBitmap = bitmap.getWidth();
        int heightBitmap = bitmap.getHeight();
        //缩放
        int inSampleSize = (int) Math.min(widthBitmap * 1f / SIZE_640, heightBitmap * 1f / SIZE_360);
        int hl = 0;
        while ((inSampleSize /= 2) != 0) {
            hl++;
        }
        if (hl != 0) {
            bitmap = ImageUtils.thumbnailBitmap(bitmap, (int) Math.pow(2, hl));
        }
        //横屏图片走getHorizontal，竖屏图片走getVertical
        if (widthBitmap > heightBitmap) {
            // Orientation is taken from the size before scaling, and a square image goes to
            // getVertical.
            return saveBitmapToPhoto(activity, getHorizontal(bitmap, isCenter));
        } else {
            return saveBitmapToPhoto(activity, getVertical(bitmap, isCenter));
        }
    }

    /**
     * 处理过的图片文件
     *
     * @param activity
     * @param uri
     * @return
     */
    public static File getPicFromPic(Activity activity, String uri, boolean isCenter) {
        if (null == activity || activity.isFinishing()) return null;
        //做图片的缓存不再用uri，用md5做不会出现中文或特殊字符
        File file = StoryFileCreator.createPhotoFile(activity, MD5Util.getMd5Value(uri) + ".png");
        // A file already cached under the MD5 name is returned without decoding anything.
        if (file.exists()) return file;
        Bitmap bitmap = BitmapFactory.decodeFile(uri);
        return getPicFromBitmap(activity, bitmap, isCenter);
    }

    public static File getPicFromUri(Activity activity, Uri uri) {
        InputStream inputStream;
        try {
            // Orientation is read before the stream is opened, and the stream is closed before
            // rotating. Any IOException, including a URI that cannot be opened, yields null.
            int orientation = PictureUtils.getOrientation(uri, activity);
            inputStream = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (inputStream != null) inputStream.close();
            bitmap = rotateBitmap(Math.max(orientation, 0), bitmap);
            return getPicFromBitmap(activity, bitmap, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        // 旋转图片
        Matrix m = new Matrix();
        m.postRotate(orientation);
        // The filter flag turns on bilinear filtering. For 90 and 270 degrees the result has width
        // and height swapped, because it is sized to the rotated bounds.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static File saveBitmapToPhoto(Context context, Bitmap temBitmap) {
        File file = StoryFileCreator.createPhotoFile(context);
        byte[] data;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole JPEG at quality 90 is built in memory before the file is opened, then written
        // in one call.
        temBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        data = baos.toByteArray();
        BufferedOutputStream bs = null;
        try {
            bs = new BufferedOutputStream(new FileOutputStream(file));
            bs.write(data);
            bs.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bs != null)
                    bs.close();
                // The input bitmap is recycled here after writing, even when the write failed.
                if (!temBitmap.isRecycled()) {
                    temBitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Compares against 360x640. When both ratios are at least 2 the image is at least 720x1280 and
     * is scaled so one side becomes 720 or 1280. Otherwise it keeps its size and can only be
     * cropped.
     */
    private static Bitmap getVertical(Bitmap originBitmap, boolean isCenter) {
        //width < height
        //等比值
        int widthBitmap = originBitmap.getWidth();
        int heightBitmap = originBitmap.getHeight();
        float widthRatio = (widthBitmap * 1f) / SIZE_360;
        final float heightRatio = (heightBitmap * 1f) / SIZE_640;
        float min = Math.min(widthRatio, heightRatio);
        if (min >= 2f) {
            float ratio = heightBitmap / (widthBitmap * 1f / SIZE_720);
            // Taller than 9:16 means h/w > 16/9, so the scaled height h*720/w is above 1280 and
            // the centred 1280-row crop fits. Example: 1440x3200 becomes 720x1600 and the crop
            // starts at row 160.
            if (heightRatio > widthRatio) {
                originBitmap = ImageUtils.scale(originBitmap, SIZE_720, ratio);
                int h = originBitmap.getHeight();
                if (isCenter) {
                    Bitmap temp = Bitmap.createBitmap(originBitmap, 0, (h - SIZE_1280) / 2, SIZE_720, SIZE_1280);
                    if (originBitmap != temp && !originBitmap.isRecycled()) {
                        originBitmap.recycle();
                    }
                    originBitmap = temp;
                } else {
                    if (h > SIZE_2372) {
                        Bitmap temp = Bitmap.createBitmap(originBitmap, 0, (h - SIZE_2372) / 2, SIZE_720, SIZE_2372);
                        if (originBitmap != temp && !originBitmap.isRecycled()) {
                            originBitmap.recycle();
                        }
                        originBitmap = temp;
                    }

                }
            } else {
                // Here w/h is at least 9/16, so the scaled width w*1280/h is at least 720 and the
                // centred 720-column crop fits.
                ratio = widthBitmap / (heightBitmap * 1f / SIZE_1280);
                originBitmap = ImageUtils.scale(originBitmap, ratio, SIZE_1280);
                if (isCenter) {
                    Bitmap temp = Bitmap.createBitmap(originBitmap, (originBitmap.getWidth() - SIZE_720) / 2, 0, SIZE_720, SIZE_1280);
                    if (originBitmap != temp && !originBitmap.isRecycled()) {
                        originBitmap.recycle();
                    }
                    originBitmap = temp;
                }
            }
        } else {
            if (widthRatio > heightRatio) {
                //比9:16宽，居中裁掉左右两边
                if (isCenter) {
                    // Keeps height*9/16 columns from the middle. Example: 1000x1000 keeps 562
                    // columns starting at column 219.
                    int w = (int) (heightBitmap * 1f / STANDARD_16_9);
                    Bitmap temp = Bitmap.createBitmap(originBitmap, (widthBitmap - w) / 2, 0, w, heightBitmap);
                    if (originBitmap != temp && !originBitmap.isRecycled()) {
                        originBitmap.recycle();
                    }
                    originBitmap = temp;

                }
            } else {
                //比9:16窄，居中裁掉上下两边
                if (isCenter) {
                    // Keeps width*16/9 rows from the middle. Without isCenter, only rows beyond
                    // 2372 are trimmed.
                    int h = (int) (widthBitmap * STANDARD_16_9);
                    originBitmap = Bitmap.createBitmap(originBitmap, 0, (heightBitmap - h) / 2, widthBitmap, h);
                } else if (heightBitmap > SIZE_2372) {
                    originBitmap = Bitmap.createBitmap(originBitmap, 0, (heightBitmap - SIZE_2372) / 2, widthBitmap, SIZE_2372);
                }
            }
        }
        return originBitmap;
    }

    /**
     * The landscape mirror of getVertical, compared against 640x360. Large images are scaled to
     * 720 high or 1280 wide and, when centred, cropped to 1280x720. Smaller images are only
     * cropped toward 16:9.
     */
    private static Bitmap getHorizontal(Bitmap originBitmap, boolean isCenter) {
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        float widthRatio = (width * 1f) / SIZE_640;
        final float heightRatio = (height * 1f) / SIZE_360;
        float min = Math.min(widthRatio, heightRatio);
        if (min >= 2f) {
            float ratio = width / (height * 1f / SIZE_720);
            // Wider than 16:9 means the scaled width w*720/h is above 1280. Example: 3840x1600
            // becomes 1728x720, and the centred crop starts at column 224. Without isCenter, the
            // width is capped at 2372.
            if (widthRatio > heightRatio) {
                originBitmap = ImageUtils.scale(originBitmap, ratio, SIZE_720);
                int target = originBitmap.getWidth();
                if (isCenter) {
                    Bitmap temp = Bitmap.createBitmap(originBitmap, (target - SIZE_1280) / 2, 0, SIZE_1280, SIZE_720);
                    if (originBitmap != temp && !originBitmap.isRecycled()) {
                        originBitmap.recycle();
                    }
                    originBitmap = temp;
                } else {
                    if (target > SIZE_2372) {
                        Bitmap temp = Bitmap.createBitmap(originBitmap, (target - SIZE_2372) / 2, 0, SIZE_2372, SIZE_720);
                        if (originBitmap != temp && !originBitmap.isRecycled()) {
                            originBitmap.recycle();
                        }
                        originBitmap = temp;
                    }

                }
            } else {
                // Here h/w is at least 9/16, so the scaled height h*1280/w is at least 720 and the
                // centred 720-row crop fits.
                ratio = height / (width * 1f / SIZE_1280);
                originBitmap = ImageUtils.scale(originBitmap, SIZE_1280, ratio);
                if (isCenter) {
                    Bitmap temp = Bitmap.createBitmap(originBitmap, 0, (originBitmap.getHeight() - SIZE_720) / 2, SIZE_1280, SIZE_720);
                    if (originBitmap != temp && !originBitmap.isRecycled()) {
                        originBitmap.recycle();
                    }
                    originBitmap = temp;
                }
            }
        } else {
            if (heightRatio > widthRatio) {
                //比16:9高，居中裁掉上下两边
                if (isCenter) {
                    // Keeps width*9/16 rows from the middle. Example: 1000x1000 keeps 562 rows
                    // starting at row 219.
                    int h = (int) (width * 1f / STANDARD_16_9);
                    Bitmap temp = Bitmap.createBitmap(originBitmap, 0, (height - h) / 2, width, h);
                    if (originBitmap != temp && !originBitmap.isRecycled()) {
                        originBitmap.recycle();
                    }
                    originBitmap = temp;

                }
            } else {
                //比16:9宽，居中裁掉左右两边
                if (isCenter) {
                    // Keeps height*16/9 columns from the middle. Uncentred images lose only the
                    // columns beyond 2372.
                    int w = (int) (height * STANDARD_16_9);
                    originBitmap = Bitmap.createBitmap(originBitmap, (width - w) / 2, 0, w, height);
                } else if (width > SIZE_2372) {
                    originBitmap = Bitmap.createBitmap(originBitmap, (width - SIZE_2372) / 2, 0, SIZE_2372, height);
                }
            }
        }
        return originBitmap;
    }

    /**
     * Saves the bitmap as lossless PNG, where the quality argument has no effect, and recycles it.
     * It returns the absolute path of the cache file even if the write failed.
     */
    public static String saveAnimCache(Activity activity, Bitmap mAnimBitmap) {
        File file = StoryFileCreator.createAnimCacheFile(activity);
        byte[] data;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mAnimBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        data = baos.toByteArray();
        BufferedOutputStream bs = null;
        try {
            bs = new BufferedOutputStream(new FileOutputStream(file));
            bs.write(data);
            bs.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bs != null)
                    bs.close();
                if (!mAnimBitmap.isRecycled()) {
                    mAnimBitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }
}
