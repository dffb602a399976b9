/*
 * Produces a cover image file for a media item in the background, then reports its path and shows
 * it. doInBackground names the output with EncryUtils.getMd5Value of originPath and reuses a file
 * already at that location. Otherwise it takes the first GIF frame, a video thumbnail or a decoded
 * still image. onPostExecute hands the result path to the callback, then loads it into the
 * ImageView only while the activity is still alive. An empty string marks every failure or skipped
 * case.
 */
package com.pelvetor.ayouvideo.feature.make.callback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.feature.make.utils.PhotoUtils;
import com.pelvetor.ayouvideo.feature.make.utils.StoryFileCreator;
import com.pelvetor.ayouvideo.util.EncryUtils;
import com.pelvetor.ayouvideo.util.MediaFileUtil;
import com.pelvetor.ayouvideo.util.MediaFileUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Runs with one parameter, the source path to read; originPath only decides the cache file name.
 */
public class CoverAsyncTask extends AsyncTask<String, Void, String> {

    private Activity context;
    private ImageView img;
    private String originPath;
    /**
     * False when built with the four-argument constructor, which selects rounded-corner loading.
     */
    private boolean mNoCircle;
    private OnFrameCallBack callBack;

    public CoverAsyncTask(Activity context, ImageView img, String originPath, OnFrameCallBack callBack) {
        this.context = context;
        this.img = img;
        this.originPath = originPath;
        this.callBack = callBack;
    }

    public CoverAsyncTask(Activity context, ImageView img, String originPath, boolean mNoCircle, OnFrameCallBack callBack) {
        this.context = context;
        this.img = img;
        this.originPath = originPath;
        this.mNoCircle = mNoCircle;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... params) {
        String path = params[0];
        // The name depends on originPath rather than path, so items sharing an origin share one
        // cover file.
        String frameName = EncryUtils.getMd5Value(originPath);
        // With no activity, or one that is finishing, nothing is created and the result falls
        // through to "".
        if (null != context && !context.isFinishing()) {
            File file = StoryFileCreator.createPhotoFile(context, frameName);
            if (null == file) {
                return "";
            }
            // An existing file is returned as is, without decoding the source again.
            if (file.exists()) {
                return file.getAbsolutePath();
            } else if (path.toLowerCase().endsWith(".gif")) {
                try {
                    GifDrawable gifFromFile = new GifDrawable(path);
                    // Only frame 0 of the animation becomes the cover.
                    Bitmap frame = gifFromFile.seekToFrameAndGet(0);
                    gifFromFile.recycle();
                    Bitmap bitmap = PhotoUtils.operateDefaultVideoThumb(frame);
                    File gifFile = PhotoUtils.operateBitmap(bitmap, context,frameName);
                    if (gifFile == null) {
                        return "";
                    }
                    return gifFile.getAbsolutePath();
                } catch (IOException e) {
                    // After a read failure the method falls through to the final return of "".
                    e.printStackTrace();
                }
            } else if (MediaFileUtil.isVideoFileType(path)) {
                // Video thumbnails are written by MediaFileUtils, not under frameName.
                File videoThumb = MediaFileUtils.saveVideoThumbToFile(context, path);
                return videoThumb == null ? "" : videoThumb.getAbsolutePath();
            } else {
                Bitmap bitmap;
                // Any exception thrown while decoding turns into an empty result.
                try {
                    bitmap = BitmapFactory.decodeFile(path);
                } catch (Exception e) {
                    return "";
                }

                File coverFile = PhotoUtils.operateBitmap(
                        PhotoUtils.operateDefaultVideoThumb(bitmap), context,frameName);
                if (coverFile == null) {
                    return "";
                }
                return coverFile.getAbsolutePath();
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        // The callback runs before the activity check, so it also receives "" and also fires after
        // the activity has finished; callBack must not be null.
        callBack.onFrameCallBack(path);
        if (null != context && !context.isFinishing()) {
            if (mNoCircle) {
                Glide.with(context).load(path).into(img);
            } else {
                // Corners are rounded by 10dp, converted to pixels for the current display.
                ImageLoader.loadImageCorners(context, path, img, QMUIDisplayHelper.dpToPx(10));
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public interface OnFrameCallBack {
        void onFrameCallBack(String path);
    }
}
