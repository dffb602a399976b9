/*
 * Turns the outcome of a Umeng share into a short toast for success, failure or cancellation.
 */
package com.pelvetor.ayouvideo.data.share;

import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AYOUUmengShareListener implements UMShareListener {

    /**
     * Left empty, so starting a share shows nothing and only the three outcome callbacks give
     * feedback.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        AYUIToastHelper.toast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        AYUIToastHelper.toast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        AYUIToastHelper.toast("分享取消");

    }
}
