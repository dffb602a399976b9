/*
 * Drives MainActivity under Robolectric against a local test server held by the base class. It
 * checks tab switching and login gating, double-back exit, device-token registration on login and
 * logout, the home feed and its retry view, and the update dialog's download. Tests wait on
 * asynchronous work by polling with idleUntil. Some tests stop the server and restart it on the
 * same port before they end. Toasts, dialogs and started activities are read through Robolectric
 * shadows.
 */
package com.pelvetor.ayouvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvetor.ayouui.greendao.dao.StoryReadInfo;
import com.pelvetor.ayouui.greendao.manager.StoryReadDaoManager;
import com.pelvetor.ayouvideo.action.anim.AnimData;
import com.pelvetor.ayouvideo.data.eventbus.LoginSuccessEvent;
import com.pelvetor.ayouvideo.data.eventbus.LogoutEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.home.ui.MainActivity;
import com.pelvetor.ayouvideo.feature.login.ui.LoginActivity;
import com.pelvetor.ayouvideo.feature.play.StoryPlayPreviewActivity;
import com.pelvetor.ayouvideo.server.AyouServer;

import java.io.File;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The main screen: tabs and exit, the home feed and the update at start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest extends ServerTestSupport {

    @Test
    public void tabsAskForLoginAndBackTwiceExits() {
        // setup takes the activity through create, start and resume, so the pager and tabs exist
        // before any click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // With no user logged in, tab 2 is expected to start LoginActivity and leave the pager on
        // page 0; tab 1 needs no login and moves the pager to page 1.
        main.findViewById(R.id.ayouui_nav_tab_2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.ayouui_nav_tab_1).performClick();
        assertEquals(1, pager.getCurrentItem());

        main.onBackPressed();
        StringBuilder toast = new StringBuilder();
        // The toast text is gathered from the toast's view tree into the builder and trimmed
        // before it is compared.
        AyouConsoleSession.texts(ShadowToast.getLatestToast().getView(), toast);
        assertEquals(main.getString(R.string.again_exit_ayou), toast.toString().trim());
        // Idling the main looper for 2100 ms lets the double-back window lapse, so the next back
        // press only shows the toast again; the press right after it falls inside the window and
        // finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginAndLogoutRegisterTheDeviceToken() {
        // The server is later expected to hold this exact value for the user, so the token has to
        // be set before the login event is posted.
        AYOUApplication.UM_TOKEN = "device-1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        String userId = logIn().getUser_id();
        // A sticky post reaches a subscriber even if it registers after the post; the activity
        // then registers the token, and the test polls the server until it has the token.
        EventBus.getDefault().postSticky(new LoginSuccessEvent());
        idleUntil(() -> "device-1".equals(server.deviceToken(userId)));
        main.findViewById(R.id.ayouui_nav_tab_3).performClick();
        assertEquals(3, pager.getCurrentItem());

        // Preferences are cleared before LogoutEvent, so the activity sees a logged-out user; the
        // server entry should then drop to null and the pager should go back to page 0.
        UserSp.clear();
        EventBus.getDefault().postSticky(new LogoutEvent());
        idleUntil(() -> server.deviceToken(userId) == null);
        assertEquals(0, pager.getCurrentItem());
        // Clicking a login-gated tab while logged out leaves the first tab's child selected.
        main.findViewById(R.id.ayouui_nav_tab_2).performClick();
        assertTrue(((ViewGroup) main.findViewById(R.id.ayouui_nav_tab_0)).getChildAt(0).isSelected());
    }

    @Test
    public void homeShowsSectionsAndACardOpensThePreview() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView home = main.findViewById(R.id.recyclerivew_home);
        // The home list fills from the server asynchronously, so the test waits until the first
        // story card's title view exists.
        idleUntil(() -> home.findViewById(R.id.text_title_home_story) != null);
        assertEquals("热门故事", ((TextView) home.findViewById(R.id.text_title_home)).getText().toString());
        View card = ((RecyclerView) home.findViewById(R.id.recyclerview_home)).getChildAt(0);
        TextView views = card.findViewById(R.id.text_skip_times_home_story);
        assertEquals("猫咪的一天", ((TextView) card.findViewById(R.id.text_title_home_story)).getText().toString());
        // Until a local read row exists for the story, the view count shown is the one from the
        // server feed.
        assertEquals("510 浏览", views.getText().toString());

        card.performClick();
        // peekNextStartedActivity waits without taking the intent; getNextStartedActivity takes it
        // afterwards.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryPlayPreviewActivity.class.getName(), preview.getComponent().getClassName());
        AnimData data = preview.getParcelableExtra("AnimData");
        assertEquals("猫咪的一天", data.getTitle());

        // the preview records the story's count in the local read table; back home the card shows it
        StoryReadInfo read = new StoryReadInfo();
        read.setStory_id(data.getStoryId());
        read.setSkipCount(999);
        StoryReadDaoManager.insert(read);
        // Pausing and resuming simulates coming back from the preview; the card must then show the
        // local 999 in place of the server's 510.
        controller.pause().resume();
        idleUntil(() -> views.getText().toString().equals("999 浏览"));
    }

    @Test
    public void homeWithoutServerShowsRetryThatLoads() throws Exception {
        // The port is saved so the server can be restarted at the address the app already uses.
        int port = server.port();
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View retry = main.findViewById(R.id.id_no_network_retry_view);
        // With the server down, the home load fails and the no-network view becomes visible.
        idleUntil(() -> retry.getVisibility() == View.VISIBLE);

        server = AyouServer.start(port);
        // The click goes to the retry view inside the error layout; after the reload, story cards
        // exist and the no-network view is gone.
        main.findViewById(R.id.id_error_retry_view).performClick();
        idleUntil(() -> main.findViewById(R.id.text_title_home_story) != null);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void updateDialogDownloadsTheApkAndOpensTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // free storage for the APK
        Robolectric.buildActivity(MainActivity.class).setup();
        // The update check runs at start, so the test waits for the dialog that offers version
        // 2.3.0.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.3.0", shadowOf(dialog).getTitle().toString());
        // The neutral button starts the APK download.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // A one-element array lets the lambda pass out the intent it finds, because a lambda can
        // only capture effectively final locals.
        Intent[] install = new Intent[1];
        idleUntil(() -> {
            // Started services are run by hand in each poll because Robolectric does not run them;
            // the download has to finish before the installer intent appears.
            runStartedServices();
            install[0] = shadowOf(app).getNextStartedActivity();
            return install[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer gets the APK through the app's FileProvider authority, and the file must
        // exist with content under the external cache at apk/AYOU_2.3.0.apk.
        assertEquals("com.pelvetor.ayouvideo.fileprovider", install[0].getData().getAuthority());
        assertTrue(new File(app.getExternalCacheDir(), "apk/AYOU_2.3.0.apk").length() > 0);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download is expected to have created the notification channel with id default.
        assertNotNull(nm.getNotificationChannel("default"));
    }

    @Test
    public void updateDownloadCutOffIsReported() throws Exception {
        // Registers 1 << 20 = 1048576 total blocks and 1 << 19 = 524288 free and available blocks
        // for the root path, as in the install test.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        int port = server.port();
        server.stop(); // the network goes before the download starts
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Each poll runs the pending services, so the failed download gets the chance to post its
        // failure toast.
        idleUntil(() -> {
            runStartedServices();
            return lastToast().equals("下载失败");
        });
        // Restarting on the saved port leaves a running server behind, as the test found it.
        server = AyouServer.start(port);
    }
}
