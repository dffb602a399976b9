/*
 * Runs a web authorization step in a JavaScript-enabled WebView and hands the resulting code back
 * to the activity that started it. newIntent starts it for result with REQUEST_DOCIN. init
 * installs a WebViewClient, and loadData opens the authorize URL. Every navigation passes through
 * shouldOverrideUrlLoading: a URL with a non-empty code query parameter ends the activity with
 * RESULT_OK and the code under EXT_RESULT, and any other URL is loaded in place. Closing through
 * the nav icon finishes without setting a result, which Android reports to the caller as
 * cancelled.
 */
package com.pelvetor.ayouvideo.feature.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.data.docin.DocinProvider;
import com.pelvetor.ayouvideo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class DocinLoginActivity extends ToolbarActivity {
    private static final String TAG = "DocinLoginActivity";
    /**
     * Intent extra key under which the code is returned; callers should read it through this
     * constant.
     */
    public static final String EXT_RESULT = "code";
    /**
     * The caller's onActivityResult must match this request code, 67, to receive the code.
     */
    public static final int REQUEST_DOCIN = 67;

    @BindView(R.id.webView)
    WebView mWebView;

    public static void newIntent(Activity activity) {
        Intent intent = new Intent(activity, DocinLoginActivity.class);
        activity.startActivityForResult(intent, REQUEST_DOCIN);
        activity.overridePendingTransition(R.anim.arrow_up, R.anim.arrow_down);
    }

    @Override
    protected void init() {
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(TAG, "shouldOverrideUrlLoading");
                // Example: a redirect to .../test_third_callback?code=abc&state=app yields "abc"
                // and closes the page. A URL without code gives null here, which isEmpty treats
                // the same as an empty value.
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                if (!TextUtils.isEmpty(code)) {
                    Intent intent = new Intent();
                    intent.putExtra(EXT_RESULT, code);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    view.loadUrl(url);
                }
                // Returning true in both branches stops the WebView from navigating on its own;
                // the else branch loads the URL explicitly instead.
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        };
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Without this client the WebView would follow redirects by its default handling, and the
        // code would never be read.
        mWebView.setWebViewClient(webViewClient);
    }

    @Override

    protected void loadData() {
        // The URL requests response_type=code with redirect_uri set to the callback, which is why
        // the redirect carries the code parameter checked above.
        mWebView.loadUrl(DocinProvider.host("https://auth.example/app/oauth2/authorize?client_id=YOUR_CLIENT_ID&response_type=code&scope=get_user_info&state=app&redirect_uri=https://app.example/api/test_third_callback&platform=android"));
    }

    @Override
    protected void onNavBackClick() {
        finish();
        // Applies no enter animation and arrow_down on exit, matching the transition used in
        // newIntent.
        overridePendingTransition(0, R.anim.arrow_down);
    }

    @Override

    protected void onResume() {
        super.onResume();
        // Timing starts here and ends in onPause under the same page name; the two strings must
        // stay equal for the pair to match.
        MobclickAgent.onPageStart("第三方登录绑定手机号页面");
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("第三方登录绑定手机号页面");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_docin_login;
    }

    @Override
    protected int getNavBackIcon() {
        return R.drawable.icon_close_x;
    }

    @Override
    protected String getToolbarTitle() {
        return "豆丁登录";
    }
}
