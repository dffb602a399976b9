/*
 * Builds the web-link payload handed to the Umeng share SDK. WebBuilder collects a link, title,
 * description and thumbnail through chained setters, each returning the same builder, and create()
 * turns them into one UMWeb. setThumbUrl needs the builder's Context, so it must be given at
 * construction.
 */
package com.pelvetor.ayouvideo.data.share;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.pelvetor.ayouvideo.util.LogUtils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class AYOUShare {

    public static String createShareUrl(String userID) {
        return "http://article-host.example:8081:8081/article/detail/MFlJaExrY3BwM0c4WmsrQXBOSlpZQ0VRTXBzRGhuTjM=";
    }

    public static class WebBuilder {
        private Context mContext;
        private String mUrl;
        private String mTitle;
        private String mDescription;
        private UMImage mThumb;

        public WebBuilder(Context context) {
            mContext = context;
        }

        public WebBuilder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public WebBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public WebBuilder setDescription(String description) {
            mDescription = description;
            return this;
        }

        /**
         * If UMImage construction throws, the exception is only printed and mThumb keeps its
         * earlier value, which is null if it was never set.
         */
        public WebBuilder setThumbUrl(String url) {
            try {
                mThumb = new UMImage(mContext, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public UMWeb create() {
            UMWeb web = new UMWeb(mUrl);
            web.setTitle(mTitle);
            web.setThumb(mThumb);
            // TextUtils.isEmpty treats null and "" alike, so both get the fixed fallback text;
            // otherwise markup is stripped, so <b>Hi</b> becomes Hi.
            if (!TextUtils.isEmpty(mDescription)) {
                LogUtils.i("AYOUSHARE", mDescription);
                web.setDescription(Html.fromHtml(mDescription).toString());
            } else {
                web.setDescription("AYOU视频");
            }
            return web;
        }

    }
}
