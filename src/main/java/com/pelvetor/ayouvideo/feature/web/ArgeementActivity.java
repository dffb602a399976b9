/*
 * Shows an agreement page in the shared web view screen, with custom enter and exit animations,
 * Slidr slide-to-dismiss attached, and page timing sent to the analytics agent. Its web view
 * client intercepts every navigation. The one agreed privacy-policy link opens PrivacyActivity on
 * a fixed page, and any other link is not loaded.
 */
package com.pelvetor.ayouvideo.feature.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvetor.ayouvideo.R;
import com.r0adkll.slidr.Slidr;
import com.umeng.analytics.MobclickAgent;

public class ArgeementActivity extends WebViewActivity {
    /**
     * Takes an Activity rather than a plain Context, because the enter transition must be applied
     * on the calling activity right after startActivity.
     */
    public static void newIntent(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, ArgeementActivity.class);
        intent.putExtra(EXT_TITLE, title);
        intent.putExtra(EXT_URL, url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.anim_stay);

    }
    @Override
    protected void init() {
        super.init();
        Slidr.attach(this,config);
    }
    @Override
    protected void loadData() {
        super.loadData();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //约定好隐私政策关键字为-->  docinayou://privacypolicy
                if (url.equals("docinayou://privacypolicy")) {
                    //跳转至隐私协议的界面
                    PrivacyActivity.newIntent(ArgeementActivity.this,
                            "AYOU隐私政策",
                            "https://app.example/app/page/index.html#/privacy-agreement");
                }
                //url返回为true，则说明拦截此url，如果返回为false，则表示允许其跳转，所以此处也可以通过判断url做一些相应的逻辑，根据逻辑确定是否允许跳转。
                return true;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The start and end calls use the same page name, so the analytics agent can pair them
        // into one visit.
        MobclickAgent.onPageStart("用户服务协议页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户服务协议页面");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.right_out);
    }
}
