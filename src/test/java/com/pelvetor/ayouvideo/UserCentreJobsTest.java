/*
 * Drives tab 3 of MainActivity as the seeded user 10001, who logs in before each test. open builds
 * the main screen, clicks the tab, keeps the UserFragment in user and waits for the server's
 * subscribe count. tab then opens a sub-tab inside that fragment, so open must run before tab.
 * Assertions read the views and also center, which asks the server. started reads and removes the
 * next intent started through the application.
 */
package com.pelvetor.ayouvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouui.greendao.dao.StoryInfo;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouui.greendao.manager.StoryDaoManager;
import com.pelvetor.ayouvideo.feature.home.ui.MainActivity;
import com.pelvetor.ayouvideo.feature.home.ui.ThemeLabelActivity;
import com.pelvetor.ayouvideo.feature.home.ui.user.UserDraftFragment;
import com.pelvetor.ayouvideo.feature.home.ui.user.UserFansFragment;
import com.pelvetor.ayouvideo.feature.home.ui.user.UserFavFragment;
import com.pelvetor.ayouvideo.feature.home.ui.user.UserFragment;
import com.pelvetor.ayouvideo.feature.home.ui.user.UserPostFragment;
import com.pelvetor.ayouvideo.feature.home.ui.user.UserSubscribeFragment;
import com.pelvetor.ayouvideo.feature.make.ui.StoryPreviewActivity;
import com.pelvetor.ayouvideo.feature.play.StoryPlayPreviewActivity;
import com.pelvetor.ayouvideo.feature.profile.ProfileActivity;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tab 3, the user centre, as the seeded user 10001 sees it. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest extends UserJobsTestSupport {
    /**
     * Set only by open, so it is null in any test that has not called it.
     */
    UserFragment user;

    @Before
    public void logInAsSeededUser() {
        logIn();
    }

    UserFragment open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ayouui_nav_tab_3).performClick();
        user = fragment(main, UserFragment.class);
        // The subscribe count of 2 stands for the server's header data having been bound.
        // subscriptionsListLabelsAndUsers lists those two rows.
        idleUntil(() -> text(user.getView(), R.id.text_subscribe_count).equals("2"));
        return user;
    }

    /** Opens the tab as the user does and waits for its first row. */
    RecyclerView tab(int tabId, Class<? extends Fragment> page) {
        user.getView().findViewById(tabId).performClick();
        // The sub-tab's fragment is looked up among the user fragment's children. An NPE follows
        // if it is not attached yet.
        RecyclerView list = find(user.getChildFragmentManager(), page).getView().findViewById(R.id.recycler_view);
        // Waiting for position 0 means an empty list never returns here.
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws there.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing was started, so callers can compare without a null check.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void headerAndCountersComeFromTheServerAndTheLocalDrafts() {
        // The draft is inserted into the local store before open, so the draft counter shows 1
        // from local data while the other counters come from the server.
        StoryInfo draft = new StoryInfo();
        draft.setName("草稿 1");
        StoryDaoManager.insert(draft);
        View v = open().getView();
        assertEquals("阿游", text(v, R.id.text_username));
        assertEquals("1", text(v, R.id.text_post_count));
        assertEquals("1", text(v, R.id.text_draft_count));
        assertEquals("1", text(v, R.id.text_fav_count));
        assertEquals("1", text(v, R.id.text_fans_count));
        v.findViewById(R.id.icon_user_edit).performClick();
        assertEquals(ProfileActivity.class.getName(), started());
    }

    @Test
    public void myPostOpensAndIsDeletedHereAndOnTheServer() {
        open();
        RecyclerView posts = tab(R.id.tab_posts, UserPostFragment.class);
        row(posts, 0).performClick();
        // started removes an intent on every check, so an unrelated start seen first would be
        // lost.
        idleUntil(() -> StoryPlayPreviewActivity.class.getName().equals(started()));
        row(posts, 0).findViewById(R.id.icon_menu).performClick();
        popupRow("删除");
        assertEquals("删除故事", confirm());
        idleUntil(() -> posts.getAdapter().getItemCount() == 0);
        // After the delete, the server's story count for 10001 is 0, and the header counter
        // follows it to 0.
        assertEquals(0, center("10001").getStory_num());
        idleUntil(() -> text(user.getView(), R.id.text_post_count).equals("0"));
    }

    @Test
    public void draftIsContinuedSavedToTheGalleryAndDeletedWithItsFiles() throws Exception {
        // The clip file and its clip row tie a real file to the draft, so the delete at the end
        // can be checked on disk.
        File clipFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.jpg");
        try (FileOutputStream out = new FileOutputStream(clipFile)) {
            out.write(new byte[]{1, 2, 3});
        }
        StoryInfo draft = new StoryInfo();
        draft.setName("草稿 7");
        long id = StoryDaoManager.insert(draft);
        // The clip belongs to the draft by its inserted id, with 1 as the second argument.
        StoryClipDaoManager.insert(LocalDataTest.clip(id, 1, clipFile.getPath()));
        open();
        RecyclerView drafts = tab(R.id.tab_draft, UserDraftFragment.class);
        assertEquals("草稿 7", text(row(drafts, 0), R.id.text_title));
        row(drafts, 0).performClick();
        assertEquals(StoryPreviewActivity.class.getName(), started());
        row(drafts, 0).findViewById(R.id.icon_menu).performClick();
        popupRow("保存到本地");
        idleUntil(() -> lastToast().equals("保存成功"));
        row(drafts, 0).findViewById(R.id.icon_menu).performClick();
        popupRow("删除");
        assertEquals("删除草稿", confirm());
        idleUntil(() -> text(user.getView(), R.id.text_draft_count).equals("0"));
        // queryLimit(100) must be empty, so no draft rows remain.
        assertTrue(StoryDaoManager.queryLimit(100).isEmpty());
        // Deleting the draft also removed the clip's file.
        assertFalse(clipFile.exists());
    }

    @Test
    public void favouriteOpensAndIsRemovedOnTheServer() {
        open();
        RecyclerView favs = tab(R.id.tab_fav, UserFavFragment.class);
        assertEquals("十分钟早餐", text(row(favs, 0), R.id.text_title));
        row(favs, 0).performClick();
        idleUntil(() -> StoryPlayPreviewActivity.class.getName().equals(started()));
        row(favs, 0).findViewById(R.id.icon_menu).performClick();
        popupRow("移除故事");
        assertEquals("取消收藏", confirm());
        idleUntil(() -> favs.getAdapter().getItemCount() == 0);
        // Removing the favourite brings the server's collect count to 0.
        assertEquals(0, center("10001").getCollect_num());
    }

    @Test
    public void fanIsUnsubscribedAndSubscribedBackAndOpens() {
        open();
        RecyclerView fans = tab(R.id.tab_fans, UserFansFragment.class);
        View state = row(fans, 0).findViewById(R.id.text_subscribe_state);
        assertEquals("已订阅", text(row(fans, 0), R.id.text_subscribe_state));
        state.performClick();
        idleUntil(() -> text(row(fans, 0), R.id.text_subscribe_state).equals("订阅"));
        // The fan row's tap changes the relation the server holds for 10002, read back through
        // center.
        assertFalse(center("10002").isIs_subscribe());
        // The row is looked up again rather than reusing state, since the list may bind a new view
        // for position 0.
        row(fans, 0).findViewById(R.id.text_subscribe_state).performClick();
        idleUntil(() -> text(row(fans, 0), R.id.text_subscribe_state).equals("已订阅"));
        assertTrue(center("10002").isIs_subscribe());
        row(fans, 0).performClick();
        assertEquals(UserSpaceActivity.class.getName(), started());
    }

    @Test
    public void subscriptionsListLabelsAndUsers() {
        open();
        RecyclerView subs = tab(R.id.tab_subscribe, UserSubscribeFragment.class);
        idleUntil(() -> subs.getAdapter().getItemCount() == 2);
        assertEquals("海边", text(row(subs, 0), R.id.text_subject_desc));
        row(subs, 0).performClick();
        Intent labels = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeLabelActivity.class.getName(), labels.getComponent().getClassName());
        // The label row opens the label list for the logged-in user, passing 10001 as UserId.
        assertEquals("10001", labels.getStringExtra("UserId"));
        row(subs, 1).performClick();
        assertEquals(UserSpaceActivity.class.getName(), started());
        row(subs, 1).findViewById(R.id.text_subscribe_state).performClick();
        // Unsubscribing from the user row drops the header's subscribe count from 2 to 1.
        idleUntil(() -> text(user.getView(), R.id.text_subscribe_count).equals("1"));
        assertFalse(center("10002").isIs_subscribe());
    }
}
