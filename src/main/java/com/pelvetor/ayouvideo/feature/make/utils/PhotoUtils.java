/*
 * Decodes photos from a content Uri, a file path or a camera byte array, turns them upright, fits
 * them to portrait size bounds and writes them as JPEG files. It also has helpers for thumbnails,
 * cache folders and GIF covers. The Uri entry points read the MediaStore orientation, decode the
 * image, close the stream and rotate. They then hand the bitmap to a Bitmap overload, which picks
 * scale and crop targets from the aspect ratio and saves through StoryFileCreator or
 * saveBitmapToPhoto. Several methods recycle a bitmap they were given once they have replaced or
 * written it, so callers must not reuse that bitmap afterwards.
 */
package com.pelvetor.ayouvideo.feature.make.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.pelvetor.ayouvideo.util.CameraUtil;
import com.pelvetor.ayouvideo.util.ImageUtils;
import com.yalantis.ucrop.util.MD5Util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Objects;
import java.util.UUID;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Holds only static methods and constants, so calls share no mutable state.
 */
public class PhotoUtils {

    /**
     * RGB_565 uses two bytes per pixel and has no alpha, which halves the memory of a decoded
     * photo compared with ARGB_8888.
     */
    private static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.RGB_565;

    /**
     * These two are used together only in getBitmapOptions: on screens denser than
     * DEFAULT_DENSITY, the dpi is multiplied by SCALE_FACTOR.
     */
    private static final float SCALE_FACTOR = 0.75f;
    private static final int DEFAULT_DENSITY = 240;

    /**
     * Output bounds for photos: 360 wide or 640 high is the short-side target, and 2048 and 2732
     * cap width and height, with anything beyond a cap cut off.
     */
    private static final int MAX_HEIGHT = 2732;
    private static final int MAX_WIDTH = 2048;
    private static final int MIN_WIDTH = 360;
    private static final int MIN_HEIGHT = 640;

    /**
     * Target size for a video thumbnail whose 9:16 crop is 540 pixels wide or less; wider crops go
     * to 360x640 instead.
     */
    private static final int MIN_VIDEO_WIDTH = 540;
    private static final int MIN_VIDEO_HEIGHT = 960;

    /**
     * Builds the decode options shared by operateBitmap(Activity, Uri) and savePhoto: RGB_565,
     * purgeable, and a full decode rather than bounds only.
     */
    public static BitmapFactory.Options getBitmapOptions(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inPreferredConfig = DEFAULT_BITMAP_CONFIG;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;

        // Sets the hidden inNativeAlloc flag by reflection; if the platform lacks the field or
        // refuses access, the stack trace is printed and the options are returned without it.
        try {
            Field field = BitmapFactory.Options.class.getDeclaredField("inNativeAlloc");
            field.setAccessible(true);
            field.setBoolean(options, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        float density = context.getResources().getDisplayMetrics().density;

        // Both conditions must hold. Example: 480 dpi at density 3.0 becomes 360, which is written
        // to inDensity and inTargetDensity alike; at 240 dpi or below the defaults are kept.
        if (densityDpi > DEFAULT_DENSITY && density > 1.5f) {
            densityDpi = (int) (densityDpi * SCALE_FACTOR);
            options.inDensity = densityDpi;
            options.inTargetDensity = densityDpi;
        }

        return options;
    }

    /**
     * Decodes the picture at uri with getBitmapOptions, rotates it by its MediaStore orientation
     * and passes it to operateBitmap(Activity, Bitmap); returns null when opening, reading or
     * closing the stream throws IOException.
     */
    public static File operateBitmap(Activity activity, Uri uri) {
        try {
            int orientation = getOrientation(uri, activity);

            InputStream inputStream = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap;
            // The stream is closed in finally before rotation, so it is released even when
            // decoding throws.
            try {
                bitmap = BitmapFactory.decodeStream(inputStream, new Rect(), getBitmapOptions(activity));
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }

            // getOrientation returns -1 when the query does not find exactly one row; Math.max
            // turns that into 0, meaning no rotation.
            return operateBitmap(activity, rotateBitmap(Math.max(orientation, 0), bitmap));

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rescales only images whose height reaches 2732 or whose width reaches 2048, either directly
     * or after the short side is set to 360 or 640; any other image is saved at its own size.
     * Whenever a new bitmap is produced, the input is recycled; if no branch applies, the input is
     * saved unchanged and is not recycled.
     */
    public static File operateBitmap(Activity activity, Bitmap bitmap) {


        Bitmap tmpBitmap = null;
        Bitmap resultBitmap = bitmap;
        int height = resultBitmap.getHeight();
        int width = resultBitmap.getWidth();

        // tmpWidth is the width a 9:16 frame of this height would have, so comparing it with the
        // real width tells whether the image is taller or wider than 9:16. Example: a height of
        // 1920 gives 1080.
        float tmpHeight = 1 * height * 1.0f;
        int tmpWidth = (int) (tmpHeight / 16 * 9);

        float unit = 1.0f;

        float minWidth = MIN_WIDTH;
        float minHeight = MIN_HEIGHT;
        float maxWidth = MAX_WIDTH;
        float maxHeight = MAX_HEIGHT;

        if (tmpWidth > width) {
            //处理高度
            if ((int) (unit * height / (unit * width / minWidth)) >= maxHeight) {
                // The image is taller than 9:16 and would be at least 2732 high at width 360, so
                // it is scaled to width 360 and only the top 360x2732 is kept. Example: 1000x8000
                // scales to 360x2880 and is cut to 360x2732.
                tmpBitmap = Bitmap.createBitmap(Objects.requireNonNull(ImageUtils.scale(resultBitmap, (int) minWidth, (int) (unit * height / (unit * width / minWidth)), true)), 0, 0, (int) minWidth, (int) maxHeight);

                if (!resultBitmap.isRecycled() && tmpBitmap != resultBitmap) {
                    resultBitmap.recycle();
                }
                resultBitmap = tmpBitmap;
            } else if (height >= maxHeight) {

                // The height passes 2732 but the crop case does not apply, so the height goes to
                // 2732 and the width follows. Example: 1000x3000 becomes 910x2732.
                tmpBitmap = ImageUtils.scale(resultBitmap, ((int) (width * unit / (height * unit / maxHeight))), (int) maxHeight, true);

                if (!resultBitmap.isRecycled() && tmpBitmap != resultBitmap) {
                    resultBitmap.recycle();
                }
                resultBitmap = tmpBitmap;
            }

        } else if (tmpWidth < width) {

            //处理宽度
            if ((int) (unit * width / (unit * height / minHeight)) >= maxWidth) {
                // The image is wider than 9:16 and would be at least 2048 wide at height 640, so
                // it is scaled to height 640 and only the leftmost 2048x640 is kept. Example:
                // 4000x1000 scales to 2560x640 and is cut to 2048x640.
                tmpBitmap = Bitmap.createBitmap(Objects.requireNonNull(ImageUtils.scale(resultBitmap, (int) (unit * width / (unit * height / minHeight)), (int) minHeight, true)), 0, 0, (int) maxWidth, (int) minHeight);

                if (!resultBitmap.isRecycled() && tmpBitmap != resultBitmap) {
                    resultBitmap.recycle();
                }
                resultBitmap = tmpBitmap;
            } else if (width >= maxWidth) {

                // desHeight is the height when the width is brought to 2048; desWidth is the width
                // when the height is brought to 2732, which is used only if desHeight would pass
                // 2732. Example: 3000x2000 gives desHeight 1365, so the result is 2048x1365.
                int desHeight = (int) (unit * height / (unit * width / maxWidth));
                int desWidth = (int) (unit * maxHeight * width / height);

                if (desHeight > maxHeight) {
                    tmpBitmap = ImageUtils.scale(resultBitmap, desWidth, (int) maxHeight);
                } else {
                    tmpBitmap = ImageUtils.scale(resultBitmap, (int) maxWidth, desHeight);
                }

                if (!resultBitmap.isRecycled() && tmpBitmap != resultBitmap) {
                    resultBitmap.recycle();
                }
                resultBitmap = tmpBitmap;

            } else if (height > maxHeight) {

                // The width is in range but the height exceeds 2732, so the height is capped and
                // the width follows in proportion. Example: 1800x3000 becomes 1639x2732.
                int desWidth = (int) (unit * maxHeight * width / height);
                tmpBitmap = ImageUtils.scale(resultBitmap, desWidth, (int) maxHeight);

                if (!resultBitmap.isRecycled() && tmpBitmap != resultBitmap) {
                    resultBitmap.recycle();
                }
                resultBitmap = tmpBitmap;
            }

        } else {

            // An exact 9:16 image is only resized when it is wider than 2048, and then to a
            // height of 2732 with its width kept in proportion.
            if (width > maxWidth) {
                tmpBitmap = ImageUtils.scale(resultBitmap, (int) (unit * maxHeight * width / height), (int) maxHeight);

                if (!resultBitmap.isRecycled() && tmpBitmap != resultBitmap) {
                    resultBitmap.recycle();
                }
                resultBitmap = tmpBitmap;
            }
        }

        // The result goes to a new StoryFileCreator file written by ImageUtils.saveBitmap; the
        // final bitmap is not recycled here.
        File desFile = StoryFileCreator.createPhotoFile(activity);
        ImageUtils.saveBitmap(resultBitmap, desFile);

        return desFile;
    }


    /**
     * Follows the same flow as operateBitmap(Activity, Uri) but decodes with plain RGB_565 options
     * and no density handling. It hands off to operateBitmap(Bitmap, Activity), which always sets
     * the short side to 360 or 640, and returns null on IOException.
     */
    public static File operateBitmap(Uri uri, Activity activity) {
        try {
            int orientation = PhotoUtils.getOrientation(uri, activity);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream inputStream = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream, new Rect(), options);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }

            // A -1 from getOrientation is clamped to 0 before rotating.
            bitmap = rotateBitmap(Math.max(orientation, 0), bitmap);

            return PhotoUtils.operateBitmap(bitmap, activity);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the image to 360 wide or 640 high depending on its shape, crops the long side past the
     * caps, saves it and recycles the downsampled bitmap.
     */
    public static File operateBitmap(Bitmap bitmap, Activity activity) {
        int height = bitmap.getHeight();
        // Integer division picks the downsampling factor from how many times the image holds
        // 360x640. Example: 1440x2560 gives min(4, 4) = 4, while 1000x600 gives min(2, 0) = 0.
        bitmap = ImageUtils.thumbnailBitmap(bitmap, Math.min(bitmap.getWidth() / MIN_WIDTH, height / MIN_HEIGHT));

        height = bitmap.getHeight();
        int width = bitmap.getWidth();

        float unit = 1.0f;

        float minWidth = MIN_WIDTH;
        float minHeight = MIN_HEIGHT;
        float maxWidth = MAX_WIDTH;
        float maxHeight = MAX_HEIGHT;

        Bitmap resultBitmap;
        // At 9:16 or taller, the width is set to 360 and the height follows; wider images get a
        // height of 640 instead. Example: a 400x1000 bitmap gives desHeight 900 and becomes
        // 360x900.
        if (unit * height / width >= 16.0f / 9) {
            int desHeight = (int) ((double) (height * 1.0f) / (unit * width / minWidth));
            if (desHeight > maxHeight) {
                // Past 2732 high, only the top 360x2732 is kept.
                resultBitmap = Bitmap.createBitmap(Objects.requireNonNull(ImageUtils.scale(bitmap, (int) minWidth, desHeight, true)), 0, 0, (int) minWidth, (int) maxHeight);
            } else {
                resultBitmap = ImageUtils.scale(bitmap, (int) minWidth, desHeight);
            }

        } else {
            // Example: 1000x800 gives desWidth 800 and is scaled to 800x640.
            int desWidth = (int) ((double) (width * 1.0f) / (unit * height / minHeight));
            if (desWidth > maxWidth) {
                // Past 2048 wide, only the leftmost 2048x640 is kept.
                resultBitmap = Bitmap.createBitmap(Objects.requireNonNull(ImageUtils.scale(bitmap, desWidth, (int) minHeight, true)), 0, 0, (int) maxWidth, (int) minHeight);
            } else {

                resultBitmap = ImageUtils.scale(bitmap, desWidth, (int) minHeight);
            }
        }

        File desFile = StoryFileCreator.createPhotoFile(activity);
        ImageUtils.saveBitmap(resultBitmap, desFile);
        // Only the downsampled bitmap is recycled; the scaled result stays alive after saving.
        bitmap.recycle();

        return desFile;
    }


    /**
     * Decodes the file at path without sampling or rotation; if decoding yields null,
     * operateBitmap(Bitmap, Activity, String) returns null.
     */
    public static File operateFile(String path, Activity activity, String photoName) {

        Bitmap bitmap = BitmapFactory.decodeFile(path);

        return operateBitmap(bitmap, activity, photoName);

    }

    /**
     * Sizes the bitmap like operateBitmap(Bitmap, Activity) but downsamples only when the factor
     * exceeds 1, and writes through saveBitmapToPhoto under photoName.
     */
    public static File operateBitmap(Bitmap resultBitmap, Activity activity, String photoName) {

        if (resultBitmap == null) {
            return null;
        }
        int height = resultBitmap.getHeight();
        int width;
        // A factor of 0 or 1 leaves the bitmap as it is. Example: 1080x1920 gives min(3, 3) = 3
        // and is downsampled.
        int min = Math.min(resultBitmap.getWidth() / MIN_WIDTH, height / MIN_HEIGHT);
        if (min > 1) {
            resultBitmap = ImageUtils.thumbnailBitmap(resultBitmap, min);
        }

        height = resultBitmap.getHeight();
        width = resultBitmap.getWidth();

        float unit = 1.0f;

        float minWidth = MIN_WIDTH;
        float minHeight = MIN_HEIGHT;
        float maxWidth = MAX_WIDTH;
        float maxHeight = MAX_HEIGHT;

        Bitmap tmpBitmap;
        if (unit * height / width >= 16.0f / 9) {
            int desHeight = (int) ((double) (height * 1.0f) / (unit * width / minWidth));
            if (desHeight > maxHeight) {
                tmpBitmap = Bitmap.createBitmap(Objects.requireNonNull(ImageUtils.scale(resultBitmap, (int) minWidth, desHeight, true)), 0, 0, (int) minWidth, (int) maxHeight);
            } else {
                tmpBitmap = ImageUtils.scale(resultBitmap, (int) minWidth, desHeight);
            }

        } else {
            int desWidth = (int) ((double) (width * 1.0f) / (unit * height / minHeight));
            if (desWidth > maxWidth) {
                tmpBitmap = Bitmap.createBitmap(Objects.requireNonNull(ImageUtils.scale(resultBitmap, desWidth, (int) minHeight, true)), 0, 0, (int) maxWidth, MIN_HEIGHT);
            } else {
                tmpBitmap = ImageUtils.scale(resultBitmap, desWidth, (int) minHeight);
            }
        }

        // saveBitmapToPhoto recycles tmpBitmap after writing, so afterwards only resultBitmap is
        // recycled; the isRecycled check skips it if both names refer to one bitmap.
        File file = PhotoUtils.saveBitmapToPhoto(activity, tmpBitmap, photoName);

        if (!resultBitmap.isRecycled())
            resultBitmap.recycle();

        return file;
    }

    /**
     * Decodes a camera JPEG frame, turns it upright, writes it as a quality-90 JPEG into a new
     * photo file and returns that file. Returns null if an IOException is thrown before the file
     * is created, and the file otherwise.
     */
    public static File savePhoto(int cameraId, byte[] data, Activity activity) {
        File fileDir = null;
        BufferedOutputStream bos = null;
        try {

            Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length, getBitmapOptions(activity));

            // Landscape frames are turned upright: camera 0 by 90 degrees, any other camera by
            // 270. Portrait frames from camera 1 still go through rotateBitmap with 0 degrees.
            if (src.getWidth() > src.getHeight()) {
                if (cameraId == 0) {
                    src = CameraUtil.getInstance().rotateBitmap(cameraId, 90, src);
                } else {
                    src = CameraUtil.getInstance().rotateBitmap(cameraId, 270, src);
                }
            } else if (cameraId == 1) {
                src = CameraUtil.getInstance().rotateBitmap(cameraId, 0, src);
            }

            fileDir = StoryFileCreator.createPhotoFile(activity);

            // The frame is recycled only after a successful write; if writing throws, it is not
            // recycled here.
            bos = new BufferedOutputStream(new FileOutputStream(fileDir));
            src.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
            if (!src.isRecycled())
                src.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // bos is closed again in finally so the stream is also released when compress or flush
            // throws.
            try {
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileDir;
    }

    /**
     * @return EXIF信息中图片旋转角度
     */
    public static int readPictureDegree(String path) {
        // Maps the EXIF orientation tag of the file at path to 90, 180 or 270; a normal, flipped
        // or missing tag, or a read failure, yields 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns the MediaStore orientation column for uri: 0 when the query returns no cursor, -1
     * when the cursor holds anything other than exactly one row, and the stored value otherwise.
     */
    public static int getOrientation(Uri uri, Context context) {
        int orientation = 0;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() != 1) {
                cursor.close();
                return -1;
            }
            cursor.moveToFirst();
            orientation = cursor.getInt(0);
            cursor.close();
        }
        return orientation;
    }

    // 将照片旋转到正确的方向
    private static Bitmap rotateBitmap(int anticlockwise, Bitmap bitmap) {
        // Returns a filtered bitmap sized to the rotated bounds; for example, 90 degrees turns
        // 4000x3000 into 3000x4000. The source bitmap is not recycled.
        Matrix matrix = new Matrix();
        matrix.postRotate(anticlockwise);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * 视频剪切，生成默认的缩略图
     */

    public static Bitmap operateDefaultVideoThumb(Bitmap thumb) {

        // Cuts a centred 9:16 region from the frame and scales it; a null thumb is returned as
        // null. Example: 1920x1080 gives a crop 607 pixels wide starting at x 656.
        if (thumb != null) {
            Bitmap rectBitmap;
            int width = thumb.getWidth();
            int height = thumb.getHeight();

            // A frame taller than 9:16 keeps its full width and is cropped around its vertical
            // centre; otherwise it keeps its full height and is cropped around its horizontal
            // centre.
            if (height * 1.0 / width >= 16.0f / 9) {
                float tmpHeight = 16 * width * 1.0f / 9;
                rectBitmap = Bitmap.createBitmap(thumb, 0, (int) ((height - tmpHeight) / 2.0f), width, (int) tmpHeight);
            } else {
                float tmpWidth = 9 * height * 1.0f / 16;
                rectBitmap = Bitmap.createBitmap(thumb, (int) ((width * 1.0f - tmpWidth) / 2.0f), 0, (int) tmpWidth, height);
            }
            // Crops up to 540 wide are scaled to 540x960 and wider ones to 360x640, so the
            // 607-wide example ends at 360x640. Neither the crop nor the frame passed in is
            // recycled.
            if (rectBitmap.getWidth() <= MIN_VIDEO_WIDTH) {
                thumb = ImageUtils.scale(rectBitmap, MIN_VIDEO_WIDTH, MIN_VIDEO_HEIGHT);
            } else {
                thumb = ImageUtils.scale(rectBitmap, MIN_WIDTH, MIN_HEIGHT);
            }

        }

        return thumb;
    }

    /**
     * Decodes the file at path downsampled by size. BitmapFactory treats values below 1 as 1 and
     * rounds others down to a power of two, so size 3 decodes at half width and height.
     */
    public static Bitmap thumbBitmap(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = size;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565; //设置必须配置565，8888耗费内存
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Re-encodes the bitmap as JPEG in memory, recycles it, then decodes the bytes again with a
     * sample size, so the caller's bitmap cannot be used afterwards.
     */
    public static Bitmap thumbBitmap(Bitmap bitmap, int reqW, int reqH, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] bytes = baos.toByteArray();
        bitmap.recycle();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只得到图片的width和height
        BitmapFactory.decodeByteArray(bytes,
                0, bytes.length, options);

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        // With both requested sizes set, the smaller of the two ratios wins. Example: 1080x1920
        // with 360x640 gives 3, which the decoder rounds down to 2 for a 540x960 result. If either
        // size is 0, size is used.
        if (reqW != 0 && reqH != 0) {
            options.inSampleSize = Math.min(outWidth / reqW, outHeight / reqH);
        } else {
            options.inSampleSize = size;
        }
        options.inJustDecodeBounds = false;//使你可以解码图像并为其在内存中分配存储空间。
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeByteArray(bytes,
                0, bytes.length, options);
    }

    /**
     * Returns the story/thumb folder under the external cache directory, creating it and any
     * parents if missing.
     */
    public static File getThumbCacheDir(Context context) {
        File thumbDir = new File(context.getExternalCacheDir().getAbsolutePath() + "/story/thumb");
        if (!thumbDir.exists()) {
            thumbDir.mkdirs();
        }
        return thumbDir;
    }

    /**
     * Builds a path for fileName inside the same thumb folder; only the folder is created, not the
     * file.
     */
    public static String getThumbFilePath(Context context, String fileName) {
        File thumbDir = new File(context.getExternalCacheDir().getAbsolutePath() + "/story/thumb");
        if (!thumbDir.exists()) {
            thumbDir.mkdirs();
        }
        return new File(thumbDir, fileName).getAbsolutePath();
    }

    public static String getGifDir(Context context, String fileName) {
        return getGifDir(context, fileName, false);
    }

    /**
     * Returns a per-name folder under story/gif in the external cache. mirror adds the suffix
     * "mirror" so mirrored frames get their own folder; for example, "abc" becomes "abcmirror".
     * Both levels are created when missing.
     */
    public static String getGifDir(Context context, String fileName, boolean mirror) {
        File gifRootDir = new File(context.getExternalCacheDir().getAbsolutePath() + "/story/gif/"); // 用来保存 gif 序列帧图片
        if (!gifRootDir.exists()) {
            gifRootDir.mkdirs();
        }
        if (mirror) {
            fileName += "mirror";
        }

        File gifDir = new File(gifRootDir, fileName);
        if (!gifDir.exists()) {
            gifDir.mkdirs();
        }
        return gifDir.getAbsolutePath();
    }

    /**
     * 存储IO的地方，开子线程执行，不能阻塞UI线程
     */
    public static String saveThumbToFile(Context context, Bitmap bitmap) {

        // Writes the bitmap as a quality-90 JPEG into the thumb folder, named from a random UUID
        // plus the current time in milliseconds with no extension. The bitmap is recycled in
        // finally even when writing fails, and the path is returned either way.
        File thumbCacheDir = getThumbCacheDir(context);

        File desFile = new File(thumbCacheDir, UUID.randomUUID().toString() + System.currentTimeMillis());

        // Compression happens in memory first, so the file stream only receives finished bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte bytes[] = out.toByteArray();

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(desFile));
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (!bitmap.isRecycled())
                    bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return desFile.getAbsolutePath();
    }

    /**
     * 存储IO的地方，开子线程执行，不能阻塞UI线程
     */
    public static File saveBitmapToPhoto(Context context, Bitmap bitmap) {
        // Uses the same write pattern into a new StoryFileCreator photo file; the bitmap is always
        // recycled, and the file is returned even if the write failed.
        File desFile = StoryFileCreator.createPhotoFile(context);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte bytes[] = out.toByteArray();

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(desFile));
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (!bitmap.isRecycled())
                    bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return desFile;
    }

    /**
     * 存储IO的地方，开子线程执行，不能阻塞UI线程
     */
    public static File saveBitmapToPhoto(Activity context, Bitmap bitmap, String photoName) {
        // Works like the two-argument version, but StoryFileCreator names the file from photoName.
        File desFile = StoryFileCreator.createPhotoFile(context, photoName);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte bytes[] = out.toByteArray();

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(desFile));
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (!bitmap.isRecycled())
                    bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return desFile;
    }

    /**
     * 存储IO的地方，开子线程执行，不能阻塞UI线程
     */
    public static String saveThumbToFile(Context context, Bitmap bitmap, String path) {
        // The thumb cache is keyed by the MD5 of path plus ".png". When that file exists, its path
        // is returned at once and the bitmap is not recycled, so the caller still owns it.
        // Otherwise the bitmap is written as a JPEG under a fresh random name in the same folder
        // and recycled, and that path is returned.
        String fileName = PhotoUtils.getThumbFilePath(context, MD5Util.getMd5Value(path)) + ".png";
        File thumbFile = new File(fileName);
        if (thumbFile.exists()) {
            return thumbFile.getAbsolutePath();
        }

        File thumbCacheDir = PhotoUtils.getThumbCacheDir(context);
        File desFile = new File(thumbCacheDir, UUID.randomUUID().toString() + System.currentTimeMillis());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte bytes[] = out.toByteArray();

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(desFile));
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (!bitmap.isRecycled())
                    bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return desFile.getAbsolutePath();
    }

    /**
     * Saves the first GIF frame as a new photo file and returns its path, or "" when the GIF
     * cannot be read. The drawable is recycled after saving; the frame bitmap is not.
     */
    public static String saveGifCover(Context context, String path) {
        try {
            GifDrawable gifDrawable = new GifDrawable(path);
            Bitmap bitmap = gifDrawable.seekToFrameAndGet(0);
            File desFile = StoryFileCreator.createPhotoFile(context);
            ImageUtils.saveBitmap(bitmap, desFile);
            gifDrawable.recycle();

            return desFile.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    private static boolean between(double value, double max, double min) {
        return value <= max && value >= min;
    }

    /**
     * Writes the bitmap as a quality-90 JPEG to the given path. Unlike the other save helpers, it
     * recycles the bitmap only after a successful write; on failure the bitmap stays valid for the
     * caller.
     */
    public static void saveThumb(String path, Bitmap bitmap) {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte bytes[] = out.toByteArray();

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(new File(path)));
            bos.write(bytes);
            bos.flush();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
