/*
 * Opens a page in the shared web view screen with default transitions and without the link
 * interception the agreement screen adds. It reports how long the page is visible to the analytics
 * agent by starting the page in onResume and ending it in onPause.
 */
package com.pelvetor.ayouvideo.feature.web;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

public class PrivacyActivity extends WebViewActivity {
    public static void newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(EXT_TITLE, title);
        intent.putExtra(EXT_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("隐私政策页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("隐私政策页面");
    }
}
