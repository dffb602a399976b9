/*
 * Runs the user space screen under Robolectric against the server data set up by the base class,
 * with a user logged in. open starts the screen for a user id the way a list row would, then waits
 * until the post counter shows the expected number. list and message read the RecyclerView or the
 * message text of one of the three page fragments. The tests click the subscribe button and the
 * menu rows, read the relation flags back through center, and read the home feed straight from the
 * API to check the stored effects.
 */
package com.pelvetor.ayouvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;
import com.pelvetor.ayouvideo.feature.user.UserSpaceFansFragment;
import com.pelvetor.ayouvideo.feature.user.UserSpacePostFragment;
import com.pelvetor.ayouvideo.feature.user.UserSpaceSubscribeFragment;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another user's space: its lists and relation states, subscribe, block, not interested. */
@RunWith(RobolectricTestRunner.class)
public class UserSpaceJobsTest extends UserJobsTestSupport {

    /** Opens the space of this user as a list row does, and waits for the server's counters. */
    static UserSpaceActivity open(String userId, String posts) {
        // Only the id is filled in the UserBean extra (empty name, null third field), so the
        // counter checked below can only come from data the screen loads, not from the extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserSpaceActivity.class)
                .putExtra("user", new UserBean(userId, "", null));
        // setup() runs create, start, resume and makes the activity visible, so the fragments have
        // views before the helpers look inside them.
        UserSpaceActivity a = Robolectric.buildActivity(UserSpaceActivity.class, intent).setup().get();
        // A matching post count, such as "2" for user 10002, is the sign that the profile has
        // arrived; the tests read the subscribe button right after open and depend on this wait.
        idleUntil(() -> text(a.getWindow().getDecorView(), R.id.text_post_count).equals(posts));
        return a;
    }

    /**
     * Waits until the adapter holds exactly rows items and the last one is bound to a view holder,
     * so callers can read the itemView of any position from 0 to rows - 1; with rows 0 the second
     * check would ask for position -1, so callers pass at least 1.
     */
    static RecyclerView list(UserSpaceActivity a, Class<? extends Fragment> page, int rows) {
        RecyclerView list = fragment(a, page).getView().findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(rows - 1) != null);
        return list;
    }

    /**
     * Gives "" when the page has no text_message view, so the equals checks inside idleUntil keep
     * polling instead of failing on null.
     */
    static String message(UserSpaceActivity a, Class<? extends Fragment> page) {
        TextView m = fragment(a, page).getView().findViewById(R.id.text_message);
        return m == null ? "" : m.getText().toString();
    }

    /**
     * The subscribe state sits in the activity's own layout rather than in a page fragment, so it
     * is found from the decor view.
     */
    static String subscribeButton(UserSpaceActivity a) {
        return text(a.getWindow().getDecorView(), R.id.text_subscribe_state);
    }

    @Test
    public void subscribedUsersPostsFansAndSubscriptionsAreListed() {
        logIn();
        // With the default login, user 10002 starts subscribed and has two posts; the later tests
        // rely on this starting state.
        UserSpaceActivity a = open("10002", "2");
        assertEquals("已订阅", subscribeButton(a));
        RecyclerView posts = list(a, UserSpacePostFragment.class, 2);
        assertEquals("雨后爬山", text(posts.findViewHolderForAdapterPosition(0).itemView, R.id.text_title));
        // The fans page has one row whose name is 阿游.
        RecyclerView fans = list(a, UserSpaceFansFragment.class, 1);
        assertEquals("阿游", text(fans.findViewHolderForAdapterPosition(0).itemView, R.id.text_username));
        // header row (subjects, none here) + 厨房日常 + 阿游
        RecyclerView subs = list(a, UserSpaceSubscribeFragment.class, 3);
        // Position 0 is the header row, so the first subscribed user is at position 1.
        assertEquals("厨房日常", text(subs.findViewHolderForAdapterPosition(1).itemView, R.id.text_username));
    }

    @Test
    public void privateSubscriptionsAndBlockedMeShowTheirMessages() {
        logIn();
        UserSpaceActivity hidden = open("10003", "2");
        // User 10003 hides its subscriptions: only that page shows the message, while its two
        // posts still load, as the next line checks.
        idleUntil(() -> message(hidden, UserSpaceSubscribeFragment.class).equals("TA设置了订阅内容不公开"));
        list(hidden, UserSpacePostFragment.class, 2);
        // A second seeded account is used because 10004 has blacklisted it; the counter still
        // shows 1 post, yet all three pages show the block message.
        logIn("13800138001", "seed-user-2-pw");
        UserSpaceActivity blocked = open("10004", "1");
        idleUntil(() -> message(blocked, UserSpacePostFragment.class).equals("TA已将你加入黑名单"));
        assertEquals("TA已将你加入黑名单", message(blocked, UserSpaceFansFragment.class));
        assertEquals("TA已将你加入黑名单", message(blocked, UserSpaceSubscribeFragment.class));
        RecyclerView posts = fragment(blocked, UserSpacePostFragment.class).getView().findViewById(R.id.recycler_view);
        // The block message comes with an empty post adapter, not with the one post the counter
        // shows.
        assertEquals(0, posts.getAdapter().getItemCount());
    }

    @Test
    public void subscribeToggles_andSubscribingABlockedUserUnblocksAfterAsking() {
        logIn();
        UserSpaceActivity a = open("10002", "2");
        // While subscribed, a tap unsubscribes with no dialog, unlike the blocked case below.
        a.findViewById(R.id.text_subscribe_state).performClick();
        idleUntil(() -> subscribeButton(a).equals("订阅"));
        // center reads the relation flags, so the server's stored state is checked as well as the
        // label.
        assertFalse(center("10002").isIs_subscribe());
        // The block is added straight through the API, and blockingFirst waits for the reply, so
        // the space opened next starts out blocked.
        HttpServiceFactory.getApiInstance().blackUser(new RequestBodyGenerater.Builder()
                .put("user_id", "10002").put("action", "add").build()).blockingFirst();
        UserSpaceActivity blocked = open("10002", "2");
        idleUntil(() -> message(blocked, UserSpacePostFragment.class).equals("你已将TA加入黑名单"));
        // On a user you have blocked, subscribe first asks to unblock; confirm() gives that
        // dialog's message, and afterwards the server shows the user as subscribed and no longer
        // blocked.
        blocked.findViewById(R.id.text_subscribe_state).performClick();
        assertEquals("你确定要解除拉黑该用户？", confirm());
        idleUntil(() -> subscribeButton(blocked).equals("已订阅"));
        assertTrue(center("10002").isIs_subscribe());
        assertFalse(center("10002").isIs_block_user());
    }

    @Test
    public void blockAndUnblockFromTheMenu() {
        logIn();
        UserSpaceActivity a = open("10002", "2");
        a.findViewById(R.id.icon_menu).performClick();
        // popupRow picks a menu row by its label; once the user is blocked, the same menu offers
        // 移除黑名单 instead.
        popupRow("加入黑名单");
        assertEquals("确定将TA加入黑名单吗？", confirm());
        idleUntil(() -> lastToast().equals("已加入黑名单"));
        assertTrue(center("10002").isIs_block_user());
        // Blocking replaces the pages of the space that is already open with the you-blocked
        // message, without reopening it.
        idleUntil(() -> message(a, UserSpaceFansFragment.class).equals("你已将TA加入黑名单"));
        a.findViewById(R.id.icon_menu).performClick();
        popupRow("移除黑名单");
        assertEquals("确定将TA移出黑名单吗？", confirm());
        idleUntil(() -> lastToast().equals("已移出黑名单"));
        assertFalse(center("10002").isIs_block_user());
    }

    @Test
    public void notInterestedDropsTheUsersStoriesFromHome() {
        logIn();
        UserSpaceActivity a = open("10002", "2");
        a.findViewById(R.id.icon_menu).performClick();
        popupRow("不感兴趣");
        assertEquals("确定不再看到TA的作品吗？", confirm());
        idleUntil(() -> lastToast().equals("操作成功，将减少推荐TA的作品"));
        // The home feed is fetched from the API and turned into JSON so that titles can be
        // searched as text: 雨后爬山, a post of 10002 as the first test shows, must be gone, while
        // 十分钟早餐 stays, so the feed is not simply emptied.
        String home = new Gson().toJson(HttpServiceFactory.getApiInstance()
                .getHomeList(new RequestBodyGenerater.Builder().build()).blockingFirst().getData());
        assertFalse(home.contains("雨后爬山"));
        assertTrue(home.contains("十分钟早餐"));
    }
}
