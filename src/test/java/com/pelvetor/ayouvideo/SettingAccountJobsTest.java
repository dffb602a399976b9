/*
 * Drives the account and security settings screens of a logged-in seeded user against the local
 * server, checking both what the screens show and what the server then reports. Screen chains are
 * walked by hand: opened builds each next activity from the intent the previous one started, and
 * results are passed back with receiveResult, because Robolectric neither launches started
 * activities nor returns their results. SMS codes come from the server's record of the last code
 * it sent, and binding state is read back through the same API the app uses.
 */
package com.pelvetor.ayouvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouvideo.bean.user.ThirdBindBean;
import com.pelvetor.ayouvideo.data.docin.DocinProvider;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.login.ui.DocinLoginActivity;
import com.pelvetor.ayouvideo.feature.setting.AccountSafeActivity;
import com.pelvetor.ayouvideo.feature.setting.ChangePhoneCodeActivity;
import com.pelvetor.ayouvideo.feature.setting.ChangePhoneInputNewActivity;
import com.pelvetor.ayouvideo.feature.setting.ChangePhoneVerNewActivity;
import com.pelvetor.ayouvideo.feature.setting.ChangePwdInputNewActivity;
import com.pelvetor.ayouvideo.feature.setting.ChangePwdVerNewActivity;
import com.pelvetor.ayouvideo.feature.setting.ThirdBindActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: account and security, changing the phone and the password, third-party binding. */
@RunWith(RobolectricTestRunner.class)
public class SettingAccountJobsTest extends ServerTestSupport {

    /** Builds the activity the given one started last, with its intent. */
    static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // Consumes the oldest started intent, so successive calls walk a screen's starts in order;
        // if nothing was started the intent is null and the next line throws a
        // NullPointerException rather than failing an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the returned screen has already sent any
        // requests its onCreate or onResume make.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }



    /**
     * Sets the text directly, which fires the view's text watchers; the code screens submit a
     * complete code on their own, so no button is pressed after typing one.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Sends the SMS code from the screen's send button and types the code the server sent into the code boxes. */
    void sendAndEnterCode(Activity a, String phone) {
        click(a.findViewById(R.id.text_send));
        // The send request runs off the main thread, so the test polls the server until it has
        // recorded a code for this number instead of reading it straight after the click.
        idleUntil(() -> server.lastSmsCode(phone) != null);
        type(a, R.id.edit_text_view, server.lastSmsCode(phone));
    }

    static String bindState(String type) {
        // Returns the nickname of the bound account, or null when that login type is unbound, so
        // callers can compare against the expected display name; a type the server does not list
        // fails with an AssertionError naming it.
        for (ThirdBindBean b : HttpServiceFactory.getApiInstance().bind_list(new RequestBodyGenerater.Builder().build())
                .blockingFirst().getData().getBind_list())
            if (b.getLogin_type().equals(type)) return b.hasBind() ? b.getNickname() : null;
        throw new AssertionError(type);
    }

    @Test
    public void accountSafeShowsTheMaskedPhoneAndOpensItsPages() {
        logIn();
        AccountSafeActivity a = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        View mobile = a.findViewById(R.id.aiv_mobile);
        assertEquals("手机号", ((TextView) mobile.findViewById(R.id.aiv_title)).getText().toString());
        // The seeded number is shown with its middle four digits replaced by asterisks.
        assertEquals("138****8000", ((TextView) mobile.findViewById(R.id.aiv_account_single)).getText().toString());
        click(a.findViewById(R.id.aiv_mobile));
        // Each row's click is checked right after it, so each opened call consumes exactly the
        // intent that row started.
        assertNotNull(opened(a, ChangePhoneCodeActivity.class));
        click(a.findViewById(R.id.aiv_password));
        assertNotNull(opened(a, ChangePwdInputNewActivity.class));
        click(a.findViewById(R.id.aiv_third_bind));
        assertNotNull(opened(a, ThirdBindActivity.class));
    }

    @Test
    public void phoneIsChangedInThreeStepsAndTheResultClosesThemAll() {
        logIn();
        ChangePhoneCodeActivity code = Robolectric.buildActivity(ChangePhoneCodeActivity.class).setup().get();
        click(code.findViewById(R.id.text_send));
        idleUntil(() -> server.lastSmsCode("13800138000") != null);
        // A wrong six-digit code goes in first so the server's error toast is seen before the
        // right code is typed.
        type(code, R.id.edit_text_view, "000000");
        idleUntil(() -> "验证码错误或已过期".equals(lastToast()));
        type(code, R.id.edit_text_view, server.lastSmsCode("13800138000"));
        // peekNextStartedActivity leaves the intent queued, so opened on the next line can still
        // consume it.
        idleUntil(() -> shadowOf(code).peekNextStartedActivity() != null);

        ChangePhoneInputNewActivity input = opened(code, ChangePhoneInputNewActivity.class);
        type(input, R.id.edit_phone, "13800138000");
        click(input.findViewById(R.id.text_next));
        // No idle wait is needed here: the same-number check is made on the screen before any
        // request, so the toast is already shown after the click.
        assertEquals("新手机号不能与原手机号相同", lastToast());
        type(input, R.id.edit_phone, "13912345678");
        click(input.findViewById(R.id.text_next));

        ChangePhoneVerNewActivity verify = opened(input, ChangePhoneVerNewActivity.class);
        sendAndEnterCode(verify, "13912345678");
        idleUntil(verify::isFinishing);
        assertEquals("更换成功", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The new number is written into the locally stored user as well as on the server.
        assertEquals("13912345678", UserSp.getUserInfo().getPhone_number());
        // Logging in with the new number and the unchanged password shows the server moved the
        // account itself, not just a profile field.
        assertEquals("13912345678", logIn("13912345678", "ayou123456").getPhone_number());

        // The three screens close as a chain: verify's RESULT_OK makes input finish, and whatever
        // result input then set is handed on to code, which must finish too.
        shadowOf(input).receiveResult(verify.getIntent(), Activity.RESULT_OK, null);
        assertTrue(input.isFinishing());
        shadowOf(code).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), null);
        assertTrue(code.isFinishing());
    }

    @Test
    public void passwordChangeRefusesAShortPasswordThenTakesTheSmsCode() {
        logIn();
        ChangePwdInputNewActivity input = Robolectric.buildActivity(ChangePwdInputNewActivity.class).setup().get();
        type(input, R.id.edit_pwd, "12345");
        click(input.findViewById(R.id.text_next));
        // Five characters are rejected on the screen with an inline tip rather than a toast, and
        // no next screen is started.
        assertEquals(View.VISIBLE, input.findViewById(R.id.text_password_tip).getVisibility());
        assertEquals("密码不能少于6位", ((TextView) input.findViewById(R.id.text_password_tip)).getText().toString());
        type(input, R.id.edit_pwd, "newpass888");
        click(input.findViewById(R.id.text_next));

        ChangePwdVerNewActivity verify = opened(input, ChangePwdVerNewActivity.class);
        sendAndEnterCode(verify, "13800138000");
        idleUntil(verify::isFinishing);
        assertEquals("修改成功", lastToast());
        // Logging in with the new password succeeds only if the server stored it after the code
        // was accepted.
        assertNotNull(logIn("13800138000", "newpass888"));
    }

    @Test
    public void wechatIsBoundAndQqUnboundFromTheirRows() {
        logIn();
        ThirdBindActivity a = Robolectric.buildActivity(ThirdBindActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The bind list loads in the background; four children means it has arrived and been laid
        // out. The checks below rely on row 0 being QQ, row 1 WeChat and row 3 Docin.
        idleUntil(() -> list.getChildCount() == 4);

        click(list.getChildAt(1));
        // Each bind or unbind asks for confirmation in a dialog before any request is made.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ayou_alert_confirm));
        idleUntil(() -> "weixin user".equals(((TextView) list.getChildAt(1).findViewById(R.id.text_third_bind_state)).getText().toString()));
        assertEquals("weixin user", bindState("wechat"));

        click(list.getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ayou_alert_confirm));
        // Confirming on the QQ row unbinds it, and the row then shows the unbound label.
        idleUntil(() -> "未绑定".equals(((TextView) list.getChildAt(0).findViewById(R.id.text_third_bind_state)).getText().toString()));
        assertEquals(null, bindState("qq"));
    }

    @Test
    public void docinIsBoundWithTheCodeFromItsWebLogin() throws Exception {
        logIn();
        ThirdBindActivity a = Robolectric.buildActivity(ThirdBindActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getChildCount() == 4);
        click(list.getChildAt(3));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ayou_alert_confirm));
        // The Docin row binds through a web login started for a result, not by a direct request.
        Intent web = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DocinLoginActivity.class.getName(), web.getComponent().getClassName());

        // The web login the WebView would show: its redirect carries the code.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "docin/authorize?redirect_uri=https://app.example/cb&name="
                + URLEncoder.encode("豆丁读者", "UTF-8")).openConnection();
        // Redirects are not followed so the Location header, whose query carries the authorization
        // code, can be read; the name parameter sets the nickname the server later binds.
        c.setInstanceFollowRedirects(false);
        String code = android.net.Uri.parse(c.getHeaderField("Location")).getQueryParameter("code");
        // Hands the code back as the web screen would, which makes the bind screen send it to the
        // server and refresh the row.
        shadowOf(a).receiveResult(web, Activity.RESULT_OK, new Intent().putExtra(DocinLoginActivity.EXT_RESULT, code));
        idleUntil(() -> "豆丁读者".equals(((TextView) list.getChildAt(3).findViewById(R.id.text_third_bind_state)).getText().toString()));
        assertEquals("豆丁读者", bindState("docin"));
    }
}
