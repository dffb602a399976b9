/*
 * Exercises the general settings screens against the local server and checks effects outside the
 * screens: files on disk, the stored user and play preferences, sticky events, the OS notification
 * flag, the clipboard and outgoing intents. Each test builds its screen with setup, acts through
 * clicks, and where a request runs in the background polls with idleUntil until the screen or the
 * server reports the new state. Tests that need other seeded users log in with their own
 * credentials; the cache, play, feedback and about tests run logged out.
 */
package com.pelvetor.ayouvideo;

import static com.pelvetor.ayouvideo.SettingAccountJobsTest.click;
import static com.pelvetor.ayouvideo.SettingAccountJobsTest.lastToast;
import static com.pelvetor.ayouvideo.SettingAccountJobsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.pelvetor.ayouvideo.bean.PlayOptions;
import com.pelvetor.ayouvideo.bean.account.SettingState;
import com.pelvetor.ayouvideo.data.eventbus.LogoutEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.StateSp;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.setting.AboutActivity;
import com.pelvetor.ayouvideo.feature.setting.BlackListActivity;
import com.pelvetor.ayouvideo.feature.setting.CooperationActivity;
import com.pelvetor.ayouvideo.feature.setting.PlayOptionsActivity;
import com.pelvetor.ayouvideo.feature.setting.PlaySettingActivity;
import com.pelvetor.ayouvideo.feature.setting.PrivateSettingActivity;
import com.pelvetor.ayouvideo.feature.setting.PushSettingActivity;
import com.pelvetor.ayouvideo.feature.setting.SettingActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.service.HttpHelper;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Settings: cache, logout, privacy, blacklist, notifications, play settings, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest extends ServerTestSupport {

    /**
     * Setting items show their value in a child message view; this reads it from the item with the
     * given id.
     */
    static String message(SettingActivity a, int item) {
        return ((TextView) a.findViewById(item).findViewById(R.id.siv_message)).getText().toString();
    }

    /**
     * Reads the notification settings as the server holds them, independent of what the switches
     * show.
     */
    static SettingState pushState() {
        return HttpServiceFactory.getApiInstance().getInformSetting(new RequestBodyGenerater.Builder().build()).blockingFirst().getData();
    }

    @Test
    public void cacheSizeIsShownAndClearedNextToTheVersion() throws Exception {
        File thumbs = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "story/thumb");
        thumbs.mkdirs();
        File thumb = new File(thumbs, "1.jpg");
        // Three mebibytes of zeros (3 × 1024 × 1024 = 3145728 bytes) in the thumbnail cache, which
        // the screen is expected to report as 3M.
        Files.write(thumb.toPath(), new byte[3 * 1024 * 1024]);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The size is computed in the background, so the label is polled until it reads 3M.
        idleUntil(() -> "3M".equals(message(a, R.id.siv_clear_buffer)));
        assertEquals("2.2.3", message(a, R.id.siv_about));

        click(a.findViewById(R.id.siv_clear_buffer));
        idleUntil(() -> "缓存已清除".equals(lastToast()));
        // After clearing, the label is rewritten to zero and the file on disk is gone.
        assertEquals("0M", message(a, R.id.siv_clear_buffer));
        assertFalse(thumb.exists());
    }

    @Test
    public void logoutClearsTheUserAndLoggedOutEntriesDoNothing() {
        logIn();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a.findViewById(R.id.tv_exit_login));
        // Logout goes through a confirmation dialog; confirming clears the stored user, posts a
        // sticky LogoutEvent and closes the screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ayou_alert_confirm));
        assertFalse(UserSp.isUserLogin());
        // removeStickyEvent both proves the event was posted and takes it off the bus so it cannot
        // reach later subscribers.
        assertNotNull(EventBus.getDefault().removeStickyEvent(LogoutEvent.class));
        assertTrue(a.isFinishing());

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(again.findViewById(R.id.siv_account_safe));
        click(again.findViewById(R.id.siv_private_setting));
        // While logged out, the account and privacy rows start nothing, so the queue of started
        // activities stays empty.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void subscriptionsAreMadePublicWithTheSwitchAndTheBlacklistOpens() {
        // Uses the third seeded user, whose subscriptions the test expects to start hidden, so one
        // click turns them public; were they already public the poll below would time out.
        logIn("13800138002", "seed-user-3-pw");
        PrivateSettingActivity a = Robolectric.buildActivity(PrivateSettingActivity.class).setup().get();
        SwitchCompat publicSwitch = a.findViewById(R.id.switch_subscribe);
        click(publicSwitch);
        // The switch sends its request in the background; the test polls the server until the flag
        // is set.
        idleUntil(() -> HttpServiceFactory.getApiInstance().getSubscribePublicState(new RequestBodyGenerater.Builder().build())
                .blockingFirst().getData().isShow_subscribed());
        click(a.findViewById(R.id.aiv_blacklist));
        assertNotNull(opened(a, BlackListActivity.class));
    }

    @Test
    public void blacklistedUserIsUnblockedAndBlockedAgain() {
        logIn("13800138003", "seed-user-4-pw");
        // The fourth seeded user has exactly one blacklisted user.
        RecyclerView list = Robolectric.buildActivity(BlackListActivity.class).setup().get().findViewById(R.id.recyclerivew_blacklist);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("山海小记", ((TextView) list.getChildAt(0).findViewById(R.id.text_username)).getText().toString());

        // Unblocking keeps the row in place: its button text flips to the add label, so the same
        // button can put the user back.
        click(list.getChildAt(0).findViewById(R.id.text_block_state));
        idleUntil(() -> "已移出黑名单".equals(lastToast()));
        RequestBodyGenerater.Builder page = new RequestBodyGenerater.Builder().put("page_num", 1);
        // The server's list, read directly, is empty after the unblock.
        assertTrue(HttpServiceFactory.getApiInstance().getBlackUserList(page.build()).blockingFirst().getData().getList().isEmpty());
        idleUntil(() -> "加入黑名单".equals(((TextView) list.getChildAt(0).findViewById(R.id.text_block_state)).getText().toString()));

        click(list.getChildAt(0).findViewById(R.id.text_block_state));
        idleUntil(() -> "已加入黑名单".equals(lastToast()));
        // After blocking again the server lists one user, matching the row.
        assertEquals(1, HttpServiceFactory.getApiInstance().getBlackUserList(page.build()).blockingFirst().getData().getList().size());
    }

    @Test
    public void pushSwitchEditsItsFieldAndTheMainSwitchFollowsTheOs() {
        logIn();
        ActivityController<PushSettingActivity> c = Robolectric.buildActivity(PushSettingActivity.class).setup();
        PushSettingActivity a = c.get();
        SwitchCompat fans = a.findViewById(R.id.switch_push_fans);
        // The switches are set only after the settings arrive from the server, so the test waits
        // for the fans switch to turn on.
        idleUntil(fans::isChecked);
        click(fans);
        idleUntil(() -> !pushState().isMsg_push_subscribed());
        // Only the edited field changes; the system push flag stays on.
        assertTrue(pushState().isMsg_push_system());

        click(a.findViewById(R.id.switch_push_main));
        // The main switch changes no setting itself; it opens the OS app details page for this
        // package.
        Intent os = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, os.getAction());
        assertEquals("package:com.pelvetor.ayouvideo", os.getDataString());
        shadowOf(a.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // The main switch is re-read from the OS notification flag when the screen resumes, and
        // while notifications are off the system switch is disabled.
        c.pause().resume();
        assertFalse(((SwitchCompat) a.findViewById(R.id.switch_push_main)).isChecked());
        assertFalse(a.findViewById(R.id.switch_push_system).isEnabled());
    }

    @Test
    public void pushSwitchKeepsItsSavedStateWhenALaterEditFails() {
        logIn();
        PushSettingActivity a = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        SwitchCompat fans = a.findViewById(R.id.switch_push_fans);
        idleUntil(fans::isChecked);
        click(fans);
        // the app's own answer is read too before the server goes, so only the later edit fails
        idleUntil(() -> !pushState().isMsg_push_subscribed()
                && ((OkHttpClient) HttpHelper.get().callFactory()).dispatcher().runningCallsCount() == 0);
        // Stopping the server here makes only the collect edit fail; fans must keep the off state
        // it saved rather than fall back to what it showed before.
        server.stop();
        click(a.findViewById(R.id.switch_push_collect));
        idleUntil(() -> "网络连接失败".equals(lastToast()));
        // The failed edit shows the network error toast and leaves the fans switch unchecked.
        assertFalse(fans.isChecked());
    }

    @Test
    public void playSettingsAreSavedWhenTheirPagesPause() {
        ActivityController<PlaySettingActivity> c = Robolectric.buildActivity(PlaySettingActivity.class).setup();
        TextView option = c.get().findViewById(R.id.text_play_option);
        // Before any pick the option label shows 1080P.
        assertEquals("1080P", option.getText().toString());
        click(c.get().findViewById(R.id.switch_wifi));
        click(c.get().findViewById(R.id.play_option_container));
        assertEquals(PlayOptionsActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // The only-WiFi choice reaches StateSp when the page pauses, not when the switch is
        // clicked.
        c.pause();
        assertTrue(StateSp.isOnlyWifi());

        ActivityController<PlayOptionsActivity> options = Robolectric.buildActivity(PlayOptionsActivity.class).setup();
        // Row 2 is the high option; the pick is saved when the options page pauses and shown when
        // the settings page resumes.
        click(((RecyclerView) options.get().findViewById(R.id.recycler_view)).getChildAt(2));
        options.pause();
        c.resume();
        assertEquals("高清", option.getText().toString());
        // leaving the page without a pick keeps the saved one
        Robolectric.buildActivity(PlayOptionsActivity.class).setup().pause();
        // The second options page, paused without a pick, leaves OPTIONS_HIGH in place.
        assertEquals(PlayOptions.OPTIONS_HIGH, StateSp.getPlayOptionsType());
    }

    @Test
    public void feedbackOpensTheFeedbackScreen() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a.findViewById(R.id.siv_feedback));
        // The feedback row opens the feedback SDK's own screen.
        assertNotNull(opened(a, FeedbackActivity.class));
    }

    @Test
    public void aboutCopiesDialsRatesAndOpensCooperation() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(a.findViewById(R.id.text_copy_email));
        // The email is copied as the first item of the primary clip.
        assertEquals("contact@app.example", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        click(a.findViewById(R.id.phone_container));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialing uses ACTION_DIAL, which opens the dialer with the number without placing the
        // call.
        assertEquals("tel:400-000-0000", dial.getDataString());
        click(a.findViewById(R.id.text_app_store));
        // Rating opens this package's store page through a market URI.
        assertEquals("market://details?id=com.pelvetor.ayouvideo", shadowOf(a).getNextStartedActivity().getDataString());
        click(a.findViewById(R.id.text_cooperation));
        assertNotNull(opened(a, CooperationActivity.class));
    }
}
