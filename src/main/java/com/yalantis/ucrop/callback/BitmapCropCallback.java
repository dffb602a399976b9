/*
 * Callback interface for crop results. GestureCropImageView reports a finished crop with its
 * offset and size, or a failure, and for GIF output it reports the start and destination first.
 */
package com.yalantis.ucrop.callback;

import android.net.Uri;

/**
 * 裁剪结果回调：图片只回调 onBitmapCropped / onCropFailure，GIF 另有开始与进度
 */
public interface BitmapCropCallback {

    void onLoadingFirst(int totalGifNum);

    void onGifStart(int maxProgress, Uri destinationUri);

    void onOutImgDir(String path);

    void onGifProgress(int index, int totalGifNum, int targetSizeX, int targetSizeY, int progress);

    /**
     * offset 与 targetSize 都是原图上的像素
     */
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int targetSizeX, int targetSizeY);

    void onCropFailure(Throwable t);
}
