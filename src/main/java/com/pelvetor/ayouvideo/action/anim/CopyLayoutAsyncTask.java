/*
 * Saves a bitmap of a list item off the UI thread, then hands AnimData, now holding the item's
 * on-screen bounds and the saved file path, to StoryPlayPreviewActivity.newIntent. onPreExecute
 * measures the item on the UI thread, doInBackground passes only the first Bitmap to
 * PictureUtils.saveAnimCache, and onPostExecute stores both results before that call.
 */
package com.pelvetor.ayouvideo.action.anim;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.View;

import com.pelvetor.ayouvideo.feature.play.StoryPlayPreviewActivity;
import com.pelvetor.ayouvideo.util.PictureUtils;

public class CopyLayoutAsyncTask extends AsyncTask<Bitmap, Void, String> {

    private Activity activity;
    private View itemView;
    private AnimData animData;
    private Rect rect;

    public CopyLayoutAsyncTask(Activity activity, View itemView, AnimData animData) {
        this.activity = activity;
        this.itemView = itemView;
        this.animData = animData;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Example: an item at screen (40, 300) measuring 200 by 150 gives Rect(40, 300, 240, 450).
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        //Item视图宽高
        int width = itemView.getMeasuredWidth();
        int height = itemView.getMeasuredHeight();
        int right = left + width;
        int bottom = top + height;
        rect = new Rect(left, top, right, bottom);
    }

    @Override
    protected String doInBackground(Bitmap... params) {
        //保存Item视图
        return PictureUtils.saveAnimCache(activity, params[0]);
    }

    @Override
    protected void onPostExecute(String savePath) {
        super.onPostExecute(savePath);
        animData.setRect(rect);
        animData.setItemCoverPath(savePath);
        StoryPlayPreviewActivity.newIntent(activity, animData);
    }
}
