/*
 * Shows a titled page in a web view. The launching intent carries a title and a URL under two
 * shared extra keys; init reads them and configures the view, and loadData then puts the title on
 * the toolbar and loads the URL. Subclasses reuse the keys and this lifecycle and add their own
 * transitions or link handling.
 */
package com.pelvetor.ayouvideo.feature.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.pelvetor.ayouvideo.AYOUApplication;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;

public class WebViewActivity extends ToolbarActivity {

    /**
     * Protected so that subclasses' own newIntent methods write the same keys that init reads. Any
     * other key would leave the field null.
     */
    protected static final String EXT_TITLE = "EXT_TITLE";

    protected static final String EXT_URL = "EXT_URL";

    protected String mTitle;

    protected String mUrl;

    @BindView(R.id.webView)
    WebView mWebView;

    public static void newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXT_TITLE, title);
        intent.putExtra(EXT_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }


    @Override
    protected void init() {
        mTitle = getIntent().getStringExtra(EXT_TITLE);
        mUrl = getIntent().getStringExtra(EXT_URL);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Appends the app's token to the platform's default user agent instead of replacing it,
        // separated by one space.
        webSettings.setUserAgentString(
                webSettings.getUserAgentString() + " " + AYOUApplication.UA);
    }

    @Override
    protected void loadData() {
        setToolbarTitle(mTitle);

        mWebView.loadUrl(mUrl);
    }
}
