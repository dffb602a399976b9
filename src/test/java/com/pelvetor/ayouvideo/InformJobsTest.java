/*
 * Drives MainActivity and the notice screens against the test server and checks the messages tab's
 * badges, lists, navigation and read state. othersAct logs in as two other seeded accounts through
 * as() and makes a subscription and a like aimed at user 10001. The tests then log in, start
 * MainActivity and wait for badges or rows to show, because the data arrives asynchronously.
 * Results are checked in the UI, in the started intents, in the local greenDAO records and in the
 * server counts from serverCount. The controller is kept in main so that closeMain can pause, stop
 * and destroy whatever activity a test started.
 */
package com.pelvetor.ayouvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvetor.ayouui.greendao.dao.InformRecord;
import com.pelvetor.ayouui.greendao.manager.InformRecordManager;
import com.pelvetor.ayouui.greendao.manager.MsgDetailManager;
import com.pelvetor.ayouvideo.action.anim.AnimData;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.eventbus.LoginSuccessEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.home.ui.MainActivity;
import com.pelvetor.ayouvideo.feature.inform.SystemInformDetailActivity;
import com.pelvetor.ayouvideo.feature.inform.bean.MsgCount;
import com.pelvetor.ayouvideo.feature.login.ui.LoginActivity;
import com.pelvetor.ayouvideo.feature.play.StoryPlayPreviewActivity;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;
import com.pelvetor.ayouvideo.http.api.AyouApi;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.EncryUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The messages tab, system notices, interaction notices, a push notification opened. */
@RunWith(RobolectricTestRunner.class)
public class InformJobsTest extends ServerTestSupport {
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) main.pause().stop().destroy();
    }

    static AyouApi api() {
        return HttpServiceFactory.getApiInstance();
    }

    /**
     * Each call logs in again with a blocking request and returns a fresh builder that already
     * carries that token; callers add their own fields and build.
     */
    static RequestBodyGenerater.Builder as(String phone, String pwd) {
        String token = api().login(new RequestBodyGenerater.Builder().put("phone_number", phone)
                .put("pwd", EncryUtils.getMd5Value(pwd)).build()).blockingFirst().getData().getAccessToken();
        return new RequestBodyGenerater.Builder().needAccessToken(token);
    }

    /** 厨房日常 (10003) subscribes to the main user, 山海小记 (10002) rates the main user's story 20006. */
    static void othersAct() {
        api().subscribeUser(as("13800138002", "seed-user-3-pw").put("action", "add").put("user_id", "10001").build()).blockingFirst();
        api().evaluateStory(as("13800138001", "seed-user-2-pw").put("story_id", "20006").put("rate_type", "like").build()).blockingFirst();
    }

    static MsgCount serverCount() {
        // Builds the request without an access token.
        return api().getMessageCount(new RequestBodyGenerater.Builder().build()).blockingFirst().getData();
    }

    MainActivity startMain(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main.get();
    }

    /**
     * A hidden badge yields "" rather than its leftover text, so an assertion of "" means the
     * badge is not shown.
     */
    static String badge(View tab, int id) {
        TextView badge = tab.findViewById(id);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    static String tabBadge(MainActivity a, int pos) {
        return badge(((TabLayout) a.findViewById(R.id.tablayout_inform)).getTabAt(pos).getCustomView(), R.id.text_state_tab_inform);
    }

    /** The row of a list whose text view textId shows text, or null. */
    static View row(MainActivity a, int listId, int textId, String text) {
        // Only the children currently laid out are searched, so a row that is not yet bound or is
        // off screen gives null; callers wait for non-null first.
        ViewGroup list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void messagesTabShowsUnreadCountsAndEnteringReadsTheInteractions() {
        othersAct();
        logIn();
        MainActivity a = startMain(new Intent());
        // Tab 1 is waited on because the counts load asynchronously; once it shows, tab 0 and the
        // bottom badge are expected to be loaded as well.
        idleUntil(() -> "2".equals(tabBadge(a, 1)));
        assertEquals("2", tabBadge(a, 0));
        // The bottom badge holds the sum of the tabs: 2 system plus 2 interaction gives 4.
        assertEquals("4", badge(a.findViewById(R.id.ayouui_nav_tab_2), R.id.ayouui_nav_badge));

        a.findViewById(R.id.ayouui_nav_tab_2).performClick();
        // Entering drops the bottom badge from 4 to 2, since only the interaction count is
        // cleared; the server's interact count confirms the clearing reached the server.
        idleUntil(() -> "2".equals(badge(a.findViewById(R.id.ayouui_nav_tab_2), R.id.ayouui_nav_badge)));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("", tabBadge(a, 1));
        assertEquals(0, serverCount().getInteract_msg_count());
    }

    @Test
    public void messagesTabAsksALoggedOutUserToLogInFirst() {
        MainActivity a = startMain(new Intent());
        a.findViewById(R.id.ayouui_nav_tab_2).performClick();
        // With no user logged in, the click starts LoginActivity and the main pager stays on page
        // 0 instead of switching to page 2.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void systemNoticeOpensItsDetailAndIsMarkedReadLocallyAndOnTheServer() {
        logIn();
        MainActivity a = startMain(new Intent());
        a.findViewById(R.id.ayouui_nav_tab_2).performClick();
        idleUntil(() -> row(a, R.id.recyclerview_system_inform, R.id.text_title_sii, "社区公约更新") != null);
        row(a, R.id.recyclerview_system_inform, R.id.text_title_sii, "社区公约更新").performClick();

        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SystemInformDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The record sent in the "data" extra supplies the msg_id used below to find the local
        // read mark.
        InformRecord record = (InformRecord) detail.getSerializableExtra("data");
        SystemInformDetailActivity d = Robolectric.buildActivity(SystemInformDetailActivity.class, detail).setup().get();
        assertEquals("请文明发布，尊重原创。", ((TextView) d.findViewById(R.id.text_desc_sid)).getText().toString());
        // Reading is checked in two local stores: a MsgDetailManager entry for this msg_id and
        // exactly one system record for the current user.
        idleUntil(() -> MsgDetailManager.query(record.getMsg_id()) != null
                && InformRecordManager.queryList("system", UserSp.getUserId()).size() == 1);
        // Tab 0's badge and the server's system count both have to read 1 after this one notice is
        // opened.
        idleUntil(() -> "1".equals(tabBadge(a, 0)));
        assertEquals(1, serverCount().getSystem_msg_count());
        d.finish();
    }

    @Test
    public void interactionNoticesOpenTheUserOrTheStoryAndSubscribeBack() {
        othersAct();
        logIn();
        MainActivity a = startMain(new Intent());
        a.findViewById(R.id.ayouui_nav_tab_2).performClick();
        idleUntil(() -> row(a, R.id.recyclerview_activity_inform, R.id.text_title_aii, "厨房日常") != null);
        View subscribed = row(a, R.id.recyclerview_activity_inform, R.id.text_title_aii, "厨房日常");
        TextView back = subscribed.findViewById(R.id.text_subscribe_state_aii);
        // The subscribe-back button on the row is clicked, not the row itself; the test then waits
        // for its text to change and checks that the server's subscription list for 10001 includes
        // 10003.
        back.performClick();
        idleUntil(() -> "已订阅".contentEquals(back.getText()));
        assertTrue(api().getSubscribeUserList(new RequestBodyGenerater.Builder().put("user_id", "10001").build())
                .blockingFirst().getData().getList().stream().anyMatch(u -> u.getUser_id().equals("10003")));

        // A click on the row itself opens the other user's space and passes that user as the
        // "user" extra.
        subscribed.performClick();
        Intent user = shadowOf(a).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("10003", ((UserBean) user.getParcelableExtra("user")).getUser_id());

        // The rating notice opens the story preview instead, with the rated story 20006 in the
        // AnimData extra.
        row(a, R.id.recyclerview_activity_inform, R.id.text_title_aii, "山海小记").performClick();
        Intent story = shadowOf(a).getNextStartedActivity();
        assertEquals(StoryPlayPreviewActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("20006", ((AnimData) story.getParcelableExtra("AnimData")).getStoryId());
    }

    @Test
    public void notificationOpenedLoggedOutAsksForLoginThenLandsOnTheInteractionTab() {
        othersAct();
        // The message id is fetched as the main user before the app has any login, so that the
        // notification intent points at a real interaction message.
        String msgId = api().getMessageList(as("13800138000", "ayou123456").put("type", "interact").build())
                .blockingFirst().getData().getMsg_list().get(0).getMsg_id();
        MainActivity a = startMain(new Intent().putExtra("key", msgId).putExtra("notify", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        logIn();
        // The sticky LoginSuccessEvent stands for the login screen reporting success; after it,
        // the inner pager should land on the interaction page (1) and the main pager on the
        // messages page (2).
        EventBus.getDefault().postSticky(new LoginSuccessEvent());
        idleUntil(() -> ((ViewPager) a.findViewById(R.id.viewpager_inform)).getCurrentItem() == 1
                && row(a, R.id.recyclerview_activity_inform, R.id.text_title_aii, "厨房日常") != null);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
