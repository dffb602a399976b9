/*
 * Decodes the first frame of a GIF file on the AsyncTask worker thread and then sets it on the
 * given ImageView on the main thread. execute takes the file path as its first argument. If the
 * file cannot be opened, or the activity is finishing by then, the image is left as it was.
 */
package com.pelvetor.ayouvideo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Shows the first frame of a GIF file in an ImageView, decoded in the background.
 */
public class GifAsyncTask extends AsyncTask<String, Void, Bitmap> {

    private final Activity mActivity;
    private final ImageView mImageView;

    public GifAsyncTask(Activity activity, ImageView imageView) {
        mActivity = activity;
        mImageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            // params[0] is the GIF file path; calling execute with no arguments would fail here.
            GifDrawable gifDrawable = new GifDrawable(params[0]);
            try {
                return gifDrawable.seekToFrameAndGet(0);
            } finally {
                // Released in finally, so the decoder is freed even when seeking to the frame
                // throws.
                gifDrawable.recycle();
            }
        } catch (IOException e) {
            // An unreadable file yields null, and onPostExecute then leaves the ImageView
            // untouched.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null && mActivity != null && !mActivity.isFinishing()) {
            mImageView.setImageBitmap(bitmap);
        }
    }
}
