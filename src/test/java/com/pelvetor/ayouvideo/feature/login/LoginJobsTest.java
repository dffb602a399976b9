/*
 * Tests logging in, registering, resetting the password and third-party login against the test
 * server of ServerTestSupport. The tests type into the login pager's pages through page and click,
 * then wait for a toast with awaitToast or for the screen to finish. SMS and image codes are read
 * back from server, so no real message is needed. assertLoggedIn checks the result code, the
 * stored user and the sticky LoginSuccessEvent. The third-party buttons lead through next to
 * BindPhoneActivity, whose intent carries a ThirdLoginModel.
 */
package com.pelvetor.ayouvideo.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.ServerTestSupport;
import com.pelvetor.ayouvideo.bean.login.ThirdLoginModel;
import com.pelvetor.ayouvideo.data.eventbus.LoginSuccessEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.home.ui.MainActivity;
import com.pelvetor.ayouvideo.feature.login.dialog.InputGraphVerCodeDialog;
import com.pelvetor.ayouvideo.feature.login.ui.BindPhoneActivity;
import com.pelvetor.ayouvideo.feature.login.ui.DocinLoginActivity;
import com.pelvetor.ayouvideo.feature.login.ui.LoginActivity;
import com.pelvetor.ayouvideo.feature.login.ui.ResetPwdActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Logging in, registering and resetting the password from the login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends ServerTestSupport {
    /**
     * A phone that the server already has registered, with password ayou123456 as the password and
     * binding tests use it; resetForgottenPassword changes that password within its own test.
     */
    static final String SEEDED = "13800138000";
    /**
     * The number of toasts that awaitToast has already handed out; JUnit makes a new instance for
     * each test, so it starts at 0.
     */
    private int toastsSeen;

    static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** A view of the login pager's page (0 quick login, 1 account login, 2 register). */
    static View page(LoginActivity a, int page, int id) {
        // A fragment's getView() is non-null only once its view exists, so the page must already
        // be attached to the pager when this is called.
        ViewPager pager = a.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id);
    }

    static void type(View v, String text) {
        ((EditText) v).setText(text);
    }


    /**
     * Joins the text of a TextView and of every descendant, depth first; a view that is neither
     * gives "", so a custom toast layout with an icon and a label "验证码已发送" reads as "验证码已发送".
     */
    static String text(View v) {
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /**
     * Waits for a toast newer than the last one returned, then records the new count; if two
     * toasts arrive before polling sees them, only the latest is returned.
     */
    String awaitToast() {
        idleUntil(() -> ShadowToast.shownToastCount() > toastsSeen);
        toastsSeen = ShadowToast.shownToastCount();
        return text(ShadowToast.getLatestToast().getView());
    }

    /** Waits for the screen the activity starts and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // peekNextStartedActivity leaves the intent in place, and getNextStartedActivity then
        // takes it, so a second call to next waits for the following start, as the loop in the
        // third-party test needs.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the screen started some other activity, before that activity is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void assertLoggedIn(Activity a, String phone) {
        // A successful login finishes the screen; removing the sticky event both proves it was
        // posted and keeps it from reaching a later check.
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(phone, UserSp.getUserInfo().getPhone_number());
        assertNotNull(EventBus.getDefault().removeStickyEvent(LoginSuccessEvent.class));
    }

    @Test
    public void quickLoginWithSmsCode() {
        LoginActivity a = open();
        type(page(a, 0, R.id.edit_phone), "13900001111");
        click(page(a, 0, R.id.tv_send_sms));
        assertEquals("验证码已发送", awaitToast());
        type(page(a, 0, R.id.edit_sms), "000000");
        click(page(a, 0, R.id.btn_login));
        assertEquals("验证码错误或已过期", awaitToast());
        // lastSmsCode gives the code the server sent to this phone, so the right code follows the
        // wrong "000000" one.
        type(page(a, 0, R.id.edit_sms), server.lastSmsCode("13900001111"));
        click(page(a, 0, R.id.btn_login));
        assertLoggedIn(a, "13900001111");
    }

    @Test
    public void passwordLoginTellsEmptyPhoneAndWrongPassword() {
        LoginActivity a = open();
        // Each click on menu_login moves the pager one page on: once to account login, as here,
        // and twice to register.
        click(a.findViewById(R.id.menu_login));
        click(page(a, 1, R.id.btn_login));
        assertEquals("请输入手机号", awaitToast());
        type(page(a, 1, R.id.edit_phone), SEEDED);
        type(page(a, 1, R.id.edit_pwd), "wrong-password");
        click(page(a, 1, R.id.btn_login));
        assertEquals("手机号或密码错误", awaitToast());
        type(page(a, 1, R.id.edit_pwd), "ayou123456");
        click(page(a, 1, R.id.btn_login));
        assertLoggedIn(a, SEEDED);
    }

    @Test
    public void registerWithSmsCodeAndPassword() {
        // MainActivity is built before the login so that, after registering, its tab 2 list can be
        // checked for the 社区公约更新 notice shown to the new account.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity a = open();
        click(a.findViewById(R.id.menu_login));
        click(a.findViewById(R.id.menu_login));
        type(page(a, 2, R.id.edit_phone), "13900002222");
        click(page(a, 2, R.id.tv_send_sms));
        assertEquals("验证码已发送", awaitToast());
        type(page(a, 2, R.id.edit_sms), server.lastSmsCode("13900002222"));
        type(page(a, 2, R.id.edit_pwd), "newpass123");
        click(page(a, 2, R.id.btn_register));
        idleUntil(a::isFinishing);
        assertEquals("13900002222", UserSp.getUserInfo().getPhone_number());
        main.findViewById(R.id.ayouui_nav_tab_2).performClick();
        idleUntil(() -> text(main.findViewById(R.id.recyclerview_system_inform)).contains("社区公约更新"));
        // Logging in again with the new password through the API shows that the server stored the
        // account with it.
        assertEquals("13900002222", logIn("13900002222", "newpass123").getPhone_number());
    }

    @Test
    public void throttledSmsIsResentWithTheImageCode() {
        String phone = "13900003333";
        for (int i = 0; i < 2; i++) // the sends the server lets through before it wants an image code
            HttpServiceFactory.getApiInstance().sendSms(new RequestBodyGenerater.Builder()
                    .put("use_type", "quick_login").put("phone_number", phone).build()).blockingFirst();
        LoginActivity a = open();
        type(page(a, 0, R.id.edit_phone), phone);
        click(page(a, 0, R.id.tv_send_sms));
        // Instead of a toast, the throttled send opens the image-code dialog; the test then waits
        // for the image itself before typing.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof InputGraphVerCodeDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        idleUntil(() -> ((ImageView) d.findViewById(R.id.graph_ver)).getDrawable() != null);
        // lastCaptcha gives the code the server drew for this phone.
        type(d.findViewById(R.id.edit_ver), server.lastCaptcha(phone));
        click(d.findViewById(R.id.confirm_action));
        assertEquals("验证码已发送", awaitToast());
        // A non-null code shows that the resend with the image code reached the server.
        assertNotNull(server.lastSmsCode(phone));
    }

    @Test
    public void resetForgottenPassword() {
        LoginActivity a = open();
        click(a.findViewById(R.id.menu_login));
        type(page(a, 1, R.id.edit_phone), SEEDED);
        click(page(a, 1, R.id.tv_reset_pwd));
        // The phone typed on page 1 is carried into the reset screen, as the next assertion
        // checks.
        ResetPwdActivity r = next(a, ResetPwdActivity.class);
        assertEquals(SEEDED, ((EditText) r.findViewById(R.id.edit_phone)).getText().toString());
        click(r.findViewById(R.id.tv_send_sms));
        assertEquals("验证码已发送", awaitToast());
        type(r.findViewById(R.id.edit_sms), server.lastSmsCode(SEEDED));
        type(r.findViewById(R.id.edit_pwd), "newpwd888");
        click(r.findViewById(R.id.btn_reset));
        idleUntil(r::isFinishing);
        assertEquals(SEEDED, logIn(SEEDED, "newpwd888").getPhone_number());
    }

    @Test
    public void qqWechatAndWeiboEachLeadANewAccountToPhoneBinding() {
        LoginActivity a = open();
        List<String> types = new ArrayList<>();
        // Each click ends in BindPhoneActivity because these third-party accounts are new; next
        // takes each intent, so every pass waits for its own start.
        for (int id : new int[]{R.id.iv_qq, R.id.iv_wechat, R.id.iv_sina}) {
            click(a.findViewById(id));
            BindPhoneActivity b = next(a, BindPhoneActivity.class);
            // The "data" extra is the ThirdLoginModel whose type is collected; the sina button
            // gives "weibo".
            types.add(((ThirdLoginModel) b.getIntent().getSerializableExtra("data")).getLoginType());
        }
        assertEquals(Arrays.asList("qq", "wechat", "weibo"), types);
    }

    @Test
    public void docinLoginFollowsTheOAuthRedirectToPhoneBinding() throws Exception {
        LoginActivity a = open();
        click(a.findViewById(R.id.iv_docin));
        DocinLoginActivity d = next(a, DocinLoginActivity.class);
        WebView web = d.findViewById(R.id.webView);
        String authorize = shadowOf(web).getLastLoadedUrl();
        assertTrue(authorize, authorize.startsWith(server.baseUrl() + "docin/"));
        // the OAuth page signs the user in and redirects to redirect_uri with the code
        HttpURLConnection c = (HttpURLConnection) new URL(authorize + "&name=docfan").openConnection();
        // With redirects off, the Location header, the redirect_uri carrying the code, can be
        // handed to the WebViewClient as the WebView would navigate to it.
        c.setInstanceFollowRedirects(false);
        // getHeaderField sends the request and gives the redirect target, and name=docfan becomes
        // the nickname checked below.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
        assertTrue(d.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so the Docin
        // screen's result code and data are handed to the login screen here.
        shadowOf(a).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        ThirdLoginModel m = (ThirdLoginModel) next(a, BindPhoneActivity.class).getIntent().getSerializableExtra("data");
        assertEquals("docin", m.getLoginType());
        assertEquals("docfan", m.getNickname());
    }

    @Test
    public void bindingANewPhoneFinishesThirdPartyLoginAndTheNextOneLogsInDirectly() {
        BindPhoneActivity b = next(clickOn(open(), R.id.iv_wechat), BindPhoneActivity.class);
        String phone = "13900004444";
        type(b.findViewById(R.id.edit_phone), phone);
        // The bind button appears only after the phone is checked; for a new number the SMS code
        // row shows as well, unlike the registered number in the next test.
        idleUntil(() -> b.findViewById(R.id.btn_bind).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, b.findViewById(R.id.vercode_container).getVisibility());
        click(b.findViewById(R.id.tv_send_sms));
        assertEquals("验证码已发送", awaitToast());
        type(b.findViewById(R.id.edit_sms), server.lastSmsCode(phone));
        type(b.findViewById(R.id.edit_pwd), "wxpass123");
        click(b.findViewById(R.id.btn_bind));
        assertLoggedIn(b, phone);
        assertEquals("weixin user", UserSp.getUserInfo().getNickname());
        // After clearing the stored user, a second wechat tap logs in on the login screen itself,
        // with no binding step, because the account is now bound to the phone.
        UserSp.clear();
        assertLoggedIn(clickOn(open(), R.id.iv_wechat), phone);
    }

    @Test
    public void bindingARegisteredPhoneAsksOnlyForItsPassword() {
        BindPhoneActivity b = next(clickOn(open(), R.id.iv_sina), BindPhoneActivity.class);
        type(b.findViewById(R.id.edit_phone), SEEDED);
        // Typing a registered phone is enough to bring this toast, and the code row is hidden, so
        // only the password is asked for.
        assertEquals("该手机号已注册，请直接输入密码", awaitToast());
        assertEquals(View.GONE, b.findViewById(R.id.vercode_container).getVisibility());
        type(b.findViewById(R.id.edit_pwd), "wrong-password");
        click(b.findViewById(R.id.btn_bind));
        assertEquals("手机号或密码错误", awaitToast());
        type(b.findViewById(R.id.edit_pwd), "ayou123456");
        click(b.findViewById(R.id.btn_bind));
        assertLoggedIn(b, SEEDED);
    }

    /**
     * Returns the activity it clicked on so that the call can be passed straight into next or
     * assertLoggedIn.
     */
    static LoginActivity clickOn(LoginActivity a, int id) {
        click(a.findViewById(id));
        return a;
    }
}
