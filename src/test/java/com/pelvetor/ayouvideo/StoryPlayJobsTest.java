/*
 * Drives the story preview, the linked cover page, the clip player and the rating screen, and
 * checks the views and the test server's stored answers. The helpers chain: preview builds the
 * preview from an AnimData intent and returns only once its root frame shows and both sticky
 * events exist. play builds on preview, clicks its play button and builds StoryFinalPlayActivity
 * from the intent that click started, so every play test first runs the preview's setup. detail
 * asks the server again on each call, so the assertions check stored counts and flags rather than
 * the text on screen. The sticky EventBus events and the StateSp flags live outside any one
 * activity.
 */
package com.pelvetor.ayouvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvetor.ayouui.greendao.manager.StoryReadDaoManager;
import com.pelvetor.ayouvideo.action.anim.AnimData;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryClassify;
import com.pelvetor.ayouvideo.data.eventbus.CatchStoryEvent;
import com.pelvetor.ayouvideo.data.eventbus.ClipListEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.StateSp;
import com.pelvetor.ayouvideo.feature.play.CommentActivity;
import com.pelvetor.ayouvideo.feature.play.StoryFinalPlayActivity;
import com.pelvetor.ayouvideo.feature.play.StoryPlayActivity;
import com.pelvetor.ayouvideo.feature.play.StoryPlayPreviewActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Play and rate/share: preview, clip-by-clip play, collect, report, not interested. */
@RunWith(RobolectricTestRunner.class)
public class StoryPlayJobsTest extends ServerTestSupport {


    /**
     * Casts without checking, so an id that is missing or is not a TextView throws instead of
     * returning text.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }


    /**
     * Makes a blocking getStoryDetail call each time. Inside an idleUntil condition this means
     * every check of the condition asks the server anew, which lets tests wait for a count that
     * changes after a background report.
     */
    static StoryBean detail(String storyId) {
        return HttpServiceFactory.getApiInstance().getStoryDetail(new RequestBodyGenerater.Builder()
                .put("story_id", storyId).build()).blockingFirst().getData();
    }

    /** The preview as a home card opens it (AnimData, "APP"), given window focus as a device does. */
    static StoryPlayPreviewActivity preview(String storyId) {
        AnimData data = new AnimData(storyId, "", 0, "", null, null, 1);
        // The rect spans 0 to 300 across and 0 to 400 down, and is set before the AnimData is put
        // into the intent.
        data.setRect(new Rect(0, 0, 300, 400));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryPlayPreviewActivity.class)
                .putExtra("AnimData", data).putExtra("Key", "APP");
        StoryPlayPreviewActivity a = Robolectric.buildActivity(StoryPlayPreviewActivity.class, intent).setup()
                .windowFocusChanged(true).get();
        // Returning only after both sticky events are posted lets callers, such as play and the
        // ClipListEvent checks, assert on them without racing the loading.
        idleUntil(() -> a.findViewById(R.id.frame_root_preview2).getVisibility() == View.VISIBLE
                && EventBus.getDefault().getStickyEvent(CatchStoryEvent.class) != null
                && EventBus.getDefault().getStickyEvent(ClipListEvent.class) != null);
        return a;
    }

    /** From the preview, the play button opens the clip player with the preview's story. */
    static StoryFinalPlayActivity play(String storyId) {
        StoryPlayPreviewActivity p = preview(storyId);
        click(p.findViewById(R.id.icon_play_story));
        // getNextStartedActivity removes the intent from the shadow's queue. If the click started
        // nothing, it returns null and the build below fails.
        Intent next = shadowOf(p).getNextStartedActivity();
        return Robolectric.buildActivity(StoryFinalPlayActivity.class, next).setup().get();
    }

    @Test
    public void previewShowsTheStoryReportsOnePlayAndShowsTheGuideOnce() {
        StoryPlayPreviewActivity a = preview("20001");
        // The server starts at 320 plays for 20001. The preview's report raises it to 321, so this
        // condition also waits for that report to land.
        idleUntil(() -> text(a, R.id.text_username).equals("山海小记") && detail("20001").getPlay_count() == 321);
        assertEquals("鼓浪屿的黄昏", text(a, R.id.text_story_title));
        // The local read-record store still holds the seeded 320, one below the server count after
        // this preview's report.
        assertEquals(320, StoryReadDaoManager.querySkipCount("20001"));
        View guide = a.findViewById(R.id.linear_guide_view);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Clicking the guide hides it and sets the StateSp flag, and that flag is what keeps the
        // guide from showing a second time.
        click(guide);
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(StateSp.isGuideShow());
    }

    @Test
    public void previewOnlyOnWifiLoadsNoClipOnAMobileNetwork() {
        // The flag is set before the activity is built, so the preview sees it during its own
        // setup. That is why the toast and the disabled button can be checked right after setup().
        StateSp.setOnlyWifi(true);
        StoryPlayPreviewActivity a = Robolectric.buildActivity(StoryPlayPreviewActivity.class,
                new Intent().putExtra("StoryId", "20001")).setup().get();
        assertEquals("请检查网络或播放设置", lastToast());
        assertFalse(a.findViewById(R.id.icon_play_story).isEnabled());
        idleUntil(() -> text(a, R.id.text_username).equals("山海小记"));
        // The story detail still loads, but no clip list is posted. The play count stays at 320,
        // so no play is reported when no clip loads.
        assertNull(EventBus.getDefault().getStickyEvent(ClipListEvent.class));
        assertEquals(320, detail("20001").getPlay_count());
    }

    @Test
    public void previewOpenedByStoryIdAloneShowsAndClosesOnBack() {
        // Only a StoryId extra is given, with no AnimData.
        StoryPlayPreviewActivity a = Robolectric.buildActivity(StoryPlayPreviewActivity.class,
                new Intent().putExtra("StoryId", "20005")).setup().windowFocusChanged(true).get();
        idleUntil(() -> text(a, R.id.text_story_title).equals("猫咪的一天"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.frame_root_preview2).getVisibility());
        a.onBackPressed();
        idleUntil(a::isFinishing);
    }

    @Test
    public void storyLinkOpensTheCoverPageThenThePlayer() {
        // The story id arrives as the StoryId query parameter of a view intent with the ayouvideo
        // scheme.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("ayouvideo://story?StoryId=20002"));
        StoryPlayActivity a = Robolectric.buildActivity(StoryPlayActivity.class, link).setup().get();
        idleUntil(() -> text(a, R.id.text_story_title).equals("雨后爬山"));
        // The click is repeated inside the condition because a click before the story has loaded
        // may start nothing. peekNextStartedActivity leaves the intent queued so the assertion
        // below can take it.
        idleUntil(() -> {
            click(a.findViewById(R.id.icon_play_story));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        assertEquals(StoryFinalPlayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playGoesClipByClipAndReportsEachClipOnce() {
        StoryFinalPlayActivity a = play("20001");
        ViewPager pager = a.findViewById(R.id.view_pager);
        RecyclerView indicator = a.findViewById(R.id.recycler_view);
        // The menu icon is clicked before the indicator rows are used. The loop relies on
        // indicator child i standing for clip i.
        click(a.findViewById(R.id.icon_menu));
        String[] clips = {"潮水退去的时候", "灯塔亮了", "明天见"};
        for (int i = 0; i < clips.length; i++) {
            // Page 0 is current when the player opens, so indicator clicks start from the second
            // clip.
            if (i > 0) click(indicator.getChildAt(i));
            int page = i;
            // The wait passes only when the pager has reached the page and the description on the
            // pager child at that index shows the expected clip text.
            idleUntil(() -> pager.getCurrentItem() == page
                    && clips[page].equals(((TextView) pager.getChildAt(page).findViewById(R.id.text_desc)).getText().toString()));
        }
        // 1 for the preview's last clip, 1 per clip played
        idleUntil(() -> detail("20001").getPlay_count() == 320 + 1 + clips.length);
    }

    @Test
    public void collectThenUncollect() {
        // Collecting needs a logged-in user. notInterestedNeedsLogin shows what a guest gets
        // instead.
        logIn();
        StoryFinalPlayActivity a = play("20001");
        click(a.findViewById(R.id.icon_collect));
        // The first click is judged by a showing dialog and the server's is_collect flag, not by a
        // toast.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(detail("20001").isIs_collect());
        // The second click on the same icon turns collecting off, and the server flag is read
        // again.
        click(a.findViewById(R.id.icon_collect));
        idleUntil(() -> "已取消收藏".equals(lastToast()));
        assertFalse(detail("20001").isIs_collect());
    }

    @Test
    public void ownStoryCannotBeCollectedOrRated() {
        logIn();
        // 20006 is the logged-in user's own story. The collect and rate icons are disabled and the
        // report icon is gone.
        StoryFinalPlayActivity a = play("20006");
        assertFalse(a.findViewById(R.id.icon_collect).isEnabled());
        assertFalse(a.findViewById(R.id.icon_rate).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.icon_warn).getVisibility());
    }

    @Test
    public void reportWithAReasonIsSentOnce() {
        logIn();
        StoryFinalPlayActivity a = play("20001");
        click(a.findViewById(R.id.icon_warn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text5));
        idleUntil(() -> "举报成功".equals(lastToast()));
        // The second report picks a different reason but still gets the already-reported toast.
        // The refusal therefore follows the story, not the reason.
        click(a.findViewById(R.id.icon_warn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.text2));
        idleUntil(() -> "你已经举报过这个故事".equals(lastToast()));
    }

    @Test
    public void notInterestedClosesThePlayScreensAndLeavesTheFeed() {
        logIn();
        StoryFinalPlayActivity a = play("20003");
        click(a.findViewById(R.id.icon_dislike));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ayou_alert_confirm));
        idleUntil(a::isFinishing);
        // Reads the home list with an empty request body and scans every section's stories. An
        // empty section passes without checks.
        for (StoryClassify section : HttpServiceFactory.getApiInstance().getHomeList(new RequestBodyGenerater.Builder().build())
                .blockingFirst().getData().getSection_list()) {
            for (StoryBean s : section.getStory_list()) assertFalse(s.getStory_id().equals("20003"));
        }
    }

    @Test
    public void notInterestedNeedsLogin() {
        // No logIn here, so the dislike click must start the login screen. The class is matched by
        // its name ending only.
        StoryFinalPlayActivity a = play("20003");
        click(a.findViewById(R.id.icon_dislike));
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void dislikeWithReasonsShowsTheResultThenASecondRatingIsRefused() {
        logIn();
        StoryFinalPlayActivity play = play("20002");
        click(play.findViewById(R.id.icon_rate));
        // This takes the rating intent off the queue. That is why the null check at the end sees
        // only what the second rate click started.
        Intent next = shadowOf(play).getNextStartedActivity();
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        ViewPager pager = c.findViewById(R.id.viewpager_evaluate);
        // The negative choice moves the pager to page 1, where the reason checkboxes are. Two
        // reasons are checked before sending.
        click(c.findViewById(R.id.img_negative_evaluate));
        assertEquals(1, pager.getCurrentItem());
        click(c.findViewById(R.id.check_step_evaluate));
        click(c.findViewById(R.id.check_information_evaluate));
        click(c.findViewById(R.id.text_send_callback_evaluate));
        // Page 3 shows the result before the activity finishes by itself. Only then is the
        // server's is_rate flag read.
        idleUntil(() -> pager.getCurrentItem() == 3);
        idleUntil(c::isFinishing);
        assertTrue(detail("20002").isIs_rate());
        click(play.findViewById(R.id.icon_rate));
        assertEquals("你已评价过该作品", lastToast());
        // A refused second rating shows a toast and starts no activity.
        assertNull(shadowOf(play).getNextStartedActivity());
    }

    @Test
    public void likeShowsTheLikerNumber() {
        logIn();
        StoryFinalPlayActivity play = play("20004");
        click(play.findViewById(R.id.icon_rate));
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, shadowOf(play).getNextStartedActivity()).setup().get();
        ViewPager pager = c.findViewById(R.id.viewpager_evaluate);
        click(c.findViewById(R.id.img_positive_evaluate));
        // The positive choice moves to page 2, where the liker count is shown. The view and the
        // server must both read 1.
        idleUntil(() -> pager.getCurrentItem() == 2);
        assertEquals("1", text(c, R.id.text_evaluated_count));
        assertEquals(1, detail("20004").getLike_count());
    }

    @Test
    public void sharingToAPlatformIsCountedOnTheServer() {
        StoryPlayPreviewActivity p = preview("20004");
        click(p.findViewById(R.id.icon_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView platforms = sheet.findViewById(R.id.recyclerview_share);
        // The fourth platform row (index 3) is clicked. server.shares counts the shares the test
        // server recorded for the story, and the sheet must be closed afterwards.
        click(platforms.getChildAt(3).findViewById(R.id.img_platform_share));
        idleUntil(() -> server.shares("20004") == 1);
        assertFalse(sheet.isShowing());
    }
}
