package com.pelvetor.ayouvideo.feature.make.callback;

import android.graphics.Bitmap;

/**
 * Callback reporting the start, each delivered bitmap, and the end of a load.
 */
public interface LoadGifCallBack {
    void onStart();

    void onBitmapBack(Bitmap bitmap);

    void onFinish();
}
