/*
 * Reads the duration and the first keyframe of video files with MediaMetadataRetriever and turns
 * that keyframe into JPEG files created by StoryFileCreator.createPhotoFile. getVideoThumb is the
 * shared frame source for the save methods. It returns null for a missing file, and each save
 * method then returns null, throws, or hands the frame to PhotoUtils before compressing. Each
 * retriever is released in a finally block, so native resources are freed even when setDataSource
 * throws.
 */
package com.pelvetor.ayouvideo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.pelvetor.ayouvideo.bean.story.VideoBean;
import com.pelvetor.ayouvideo.feature.make.bean.CropFileBean;
import com.pelvetor.ayouvideo.feature.make.utils.PhotoUtils;
import com.pelvetor.ayouvideo.feature.make.utils.StoryFileCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class MediaFileUtils {

    /**
     * Returns the duration metadata in milliseconds. When the source has no duration,
     * extractMetadata yields null and Long.parseLong throws NumberFormatException.
     */
    public static long getMediaDuration(String url) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        String duration;
        try {
            metadataRetriever.setDataSource(url);
            duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try { metadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        return Long.parseLong(duration);
    }

    /**
     * Reads path, duration and the sync frame nearest time 0 in one retriever session, so the file
     * is opened only once. A missing duration fails the same way as in getMediaDuration.
     */
    public static VideoBean getVideoInfo(String path) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        String duration;
        Bitmap bitmap;
        try {
            metadataRetriever.setDataSource(path);
            duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            bitmap = metadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            try { metadataRetriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        return new VideoBean(path, Long.parseLong(duration), bitmap);
    }

    /**
     * Uses the platform thumbnail generator at MINI_KIND instead of the retriever, and does not
     * check first that the file exists.
     */
    public static Bitmap getVideoBiggestThumb(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    public static Bitmap getVideoThumb(String path) {
        // A missing file returns null before setDataSource can throw, so callers can test for null
        // instead of catching an exception.
        if (!new File(path).exists()) {
            return null;
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap;
        try {
            media.setDataSource(path);
            bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } finally {
            try { media.release(); } catch (IOException e) { e.printStackTrace(); }
        }
        return bitmap;
    }

    /**
     * Writes the first keyframe as JPEG at quality 80 and returns null when there is no frame.
     * After an IOException it still returns the file, which may then be empty or partial.
     */
    public static File saveVideoThumbToFile(Context context, String path) {
        Bitmap bitmap = getVideoThumb(path);
        if(bitmap == null) return null;
        File thumbFile = StoryFileCreator.createPhotoFile(context);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(thumbFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try { outputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
        return thumbFile;
    }
    /**
     * Unlike the two-argument version, a missing file or an absent frame makes requireNonNull
     * throw NullPointerException. The bitmap returned by PhotoUtils.thumbBitmap is recycled in
     * finally, so it must not be used after this method returns.
     */
    public static File saveVideoThumbToFile(Context context, String path,int sizeType) {
        Bitmap bitmap = PhotoUtils.thumbBitmap(Objects.requireNonNull(getVideoThumb(path)), 0, 0, sizeType);
        if(bitmap == null) return null;
        File thumbFile = StoryFileCreator.createPhotoFile(context);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(thumbFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (outputStream != null) {
                try { outputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            if (!bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
        return thumbFile;
    }

    /**
     * Scales the first keyframe to 360 wide when its height/width ratio is above 16:9, and
     * otherwise to 640 high, then saves it as JPEG at quality 90. Example: 720x1600 gives 2.22 >
     * 1.78, so the cover is 360x800 with scale 0.5. A 1080x1920 frame is exactly 16:9, takes the
     * else branch and gives 360x640 with scale 640/1920 = 0.333.
     */
    public static CropFileBean saveCropCover(Context context, String path) {
        CropFileBean cropFileBean =new CropFileBean();
        Bitmap originalBitmap = getVideoThumb(path);
        if(null==originalBitmap)return null;
        float originalWidth = originalBitmap.getWidth();
        float originalHeight = originalBitmap.getHeight();
        Bitmap bitmap;
        if (originalHeight * 1.0f / originalWidth > PictureUtils.STANDARD_16_9) {
            bitmap = Bitmap.createScaledBitmap(originalBitmap, PictureUtils.SIZE_360, (int) (originalHeight * PictureUtils.SIZE_360 / originalWidth), false);
            // The stored factor is new size divided by original size, so original-frame
            // coordinates times this factor land on the saved cover.
            cropFileBean.setScaleTimes(PictureUtils.SIZE_360 / originalWidth);
        } else {
            bitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (originalWidth * PictureUtils.SIZE_640 / originalHeight), PictureUtils.SIZE_640, false);
            cropFileBean.setScaleTimes(PictureUtils.SIZE_640 / originalHeight);
        }
        // createScaledBitmap can return the source itself when the size does not change, so the
        // original is recycled only when a new bitmap was made.
        if (!originalBitmap.isRecycled()&&originalBitmap!=bitmap){
            originalBitmap.recycle();
        }
        File thumbFile = StoryFileCreator.createPhotoFile(context);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(thumbFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            if (!bitmap.isRecycled()){
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (bitmap != null&&!bitmap.isRecycled()){
                bitmap.recycle();
            }
        } finally {
            if (outputStream != null) {
                try { outputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
        // The file is set even after a failed write, so a non-null result does not promise a
        // complete image.
        cropFileBean.setFile(thumbFile);
        return cropFileBean;
    }

    /**
     * The frame, which is null for a missing file, goes straight to
     * PhotoUtils.operateDefaultVideoThumb. Only a null result from that call leads to a null
     * return.
     */
    public static File saveVideoCover(Context context, String path) {
        Bitmap bitmap = PhotoUtils.operateDefaultVideoThumb(getVideoThumb(path));
        if(null==bitmap)return null;
        File thumbFile = StoryFileCreator.createPhotoFile(context);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(thumbFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try { outputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
        return thumbFile;
    }
}
