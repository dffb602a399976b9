/*
 * Checks the URL and user agent that the agreement and privacy pages hand to their WebView. Each
 * test clicks a link on a real screen, takes the Intent that screen started from its Robolectric
 * shadow, and builds the target through open. The WebView is then inspected through its shadow.
 * The second test also calls the page's WebViewClient directly, to see which URLs it takes over
 * and which one starts the privacy screen.
 */
package com.pelvetor.ayouvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvetor.ayouvideo.feature.login.ui.LoginActivity;
import com.pelvetor.ayouvideo.feature.setting.SettingActivity;
import com.pelvetor.ayouvideo.feature.web.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Web pages and the agreement / privacy pages: the URL and user agent the WebView gets. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest extends ServerTestSupport {

    /**
     * Class.forName gives a Class<?>, so the cast is unchecked; resolving the class from the
     * intent's component lets a test follow whichever activity the app started, and an intent
     * without a component fails here.
     */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void agreementFromLoginLoadsWithTheAppUserAgent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_copyright).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the assertNull
        // further down sees only starts made after that point.
        Activity page = open(shadowOf(login).getNextStartedActivity());
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://app.example/app/page/index.html#/agreement?platform=android", shadowOf(web).getLastLoadedUrl());
        // The WebView's own user agent is kept, with a space and AYOUApplication.UA added, so only
        // the ending is compared.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" " + AYOUApplication.UA));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("AYOU用户协议", ((TextView) page.findViewById(R.id.title_actionbar)).getText().toString());
    }

    @Test
    public void privacyLinkInTheAgreementOpensThePrivacyPage() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.siv_agreement).performClick();
        Activity agreement = open(shadowOf(setting).getNextStartedActivity());
        WebView web = agreement.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A true return means the client handles this outside link itself instead of letting the
        // WebView load it, and the assertNull below shows it starts no screen.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/"));
        assertNull(shadowOf(agreement).getNextStartedActivity());

        client.shouldOverrideUrlLoading(web, "docinayou://privacypolicy");
        Activity privacy = open(shadowOf(agreement).getNextStartedActivity());
        assertTrue(privacy instanceof PrivacyActivity);
        WebView privacyWeb = privacy.findViewById(R.id.webView);
        // Unlike the agreement URL, this one carries no platform query.
        assertEquals("https://app.example/app/page/index.html#/privacy-agreement", shadowOf(privacyWeb).getLastLoadedUrl());
        assertTrue(privacyWeb.getSettings().getUserAgentString().endsWith(" " + AYOUApplication.UA));
    }
}
