/*
 * Tests search against the test server's seed data: the discovery tab's categories, the tag filter
 * on a category page, hot words and search history, suggestions while typing, and story, user and
 * label results. Views are found by their visible text with all and find, and tapped with tap,
 * which climbs to a clickable parent and then idles the main looper. openCategory goes from the
 * main screen to a category page, and search types a key and fires the IME search action. The
 * results ViewPager is checked on page 0 at rest, page 1 for suggestions and page 2 for results.
 */
package com.pelvetor.ayouvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelvetor.ayouui.greendao.manager.SearchRecordManager;
import com.pelvetor.ayouvideo.feature.home.ui.MainActivity;
import com.pelvetor.ayouvideo.feature.home.ui.MainThemeLabelActivity;
import com.pelvetor.ayouvideo.feature.play.StoryPlayPreviewActivity;
import com.pelvetor.ayouvideo.feature.search.ui.SearchActionActivity;
import com.pelvetor.ayouvideo.feature.search.ui.SearchTypeActivity;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Search: discovery, category page, search box, suggestions, story/user/label results. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends ServerTestSupport {

    /** The visible views under root whose text contains text. */
    static List<View> all(View root, String text) {
        // collect fills found with the views under root whose text contains text. The result is
        // empty when nothing matches.
        List<View> found = new ArrayList<>();
        AyouConsoleSession.collect(root, 0, text, found);
        return found;
    }

    static View find(Activity a, String text) {
        List<View> found = all(a.getWindow().getDecorView(), text);
        // Returns null when nothing matches, so wait conditions can also test that a view is gone.
        return found.isEmpty() ? null : found.get(0);
    }

    /** A tap on v (or its nearest clickable parent); idling after it re-arms ButterKnife's one-click-per-frame guard. */
    static void tap(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Without this idle, a second tap in the same frame would be swallowed by ButterKnife's
        // guard.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, String text) {
        tap(find(a, text));
    }

    static Intent openCategory(String name) {
        // Each call builds a new MainActivity and returns the intent started for the tapped
        // category.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ayouui_nav_tab_1));
        View stories = main.findViewById(R.id.recyclerview_content_search_base);
        // Both the category name and a known story have to be shown, so the tap happens only after
        // the categories and the stories have loaded.
        idleUntil(() -> find(main, name) != null && !all(stories, "雨后爬山").isEmpty());
        click(main, name);
        return shadowOf(main).getNextStartedActivity();
    }

    static SearchActionActivity search(String key) {
        SearchActionActivity a = Robolectric.buildActivity(SearchActionActivity.class).setup().get();
        EditText edit = a.findViewById(R.id.edit_key_search_action);
        edit.setText(key);
        // Only fires the search; callers wait for the results they expect.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return a;
    }

    @Test
    public void discoveryTabShowsServerCategoriesAndStoriesAndOpensACategory() {
        Intent intent = openCategory("旅行");
        assertEquals(SearchTypeActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void categoryPageFiltersItsStoriesByTag() {
        SearchTypeActivity a = Robolectric.buildActivity(SearchTypeActivity.class, openCategory("旅行")).setup().get();
        // Before filtering, the category shows a story that the tag filter will remove.
        idleUntil(() -> find(a, "鼓浪屿的黄昏") != null);
        click(a, "山川");
        // The tag tap replaces the list: the first story disappears and a story under that tag
        // remains.
        idleUntil(() -> find(a, "鼓浪屿的黄昏") == null && find(a, "雨后爬山") != null);
    }

    @Test
    public void hotWordSearchesAndHistoryIsKeptThenCleared() {
        SearchActionActivity a = Robolectric.buildActivity(SearchActionActivity.class).setup().get();
        // Hot words appear as "rank word", and their arrival marks the end of loading.
        idleUntil(() -> find(a, "1 海边") != null);
        assertNotNull(find(a, "2 猫咪")); // numbered by rank in the two-column grid
        assertNotNull(find(a, "3 早餐"));
        click(a, "1 海边");
        ViewPager pager = a.findViewById(R.id.viewpager_search_action_ac);
        // A tapped hot word runs the search, moving the pager to page 2 and showing the matching
        // story's author line.
        idleUntil(() -> pager.getCurrentItem() == 2 && find(a, "作者 ：山海小记") != null);
        View history = a.findViewById(R.id.relative_history_search_record);
        idleUntil(() -> history.getVisibility() == View.VISIBLE);
        // The searched word is stored as the newest history record.
        assertEquals("海边", SearchRecordManager.query(50).get(0).getName());

        tap(a.findViewById(R.id.img_delete_search_record));
        // Clearing needs the dialog's confirm tap, and only then are both the list on screen and
        // the database emptied.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm_ddr));
        idleUntil(() -> history.getVisibility() == View.GONE);
        assertTrue(SearchRecordManager.query(50).isEmpty());

        a.finish(); // the tapped word's event stays posted; the next search screen suggests as one types
        SearchActionActivity next = Robolectric.buildActivity(SearchActionActivity.class).setup().get();
        ((EditText) next.findViewById(R.id.edit_key_search_action)).setText("猫");
        // Typing on a new screen switches the pager to page 1, the suggestions page.
        assertEquals(1, ((ViewPager) next.findViewById(R.id.viewpager_search_action_ac)).getCurrentItem());
    }

    @Test
    public void typingShowsPlainSuggestionsAndOneSearchesIt() {
        SearchActionActivity a = Robolectric.buildActivity(SearchActionActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_key_search_action)).setText("猫");
        View tips = a.findViewById(R.id.recyclerview_search_tips);
        // Exactly one suggestion shows this full title.
        idleUntil(() -> all(tips, "猫咪的一天").size() == 1);
        // The suggestion's text view holds exactly the typed word, so it is plain text with
        // nothing added around the match.
        assertEquals("猫咪", ((TextView) all(tips, "猫咪").get(0)).getText().toString());
        tap(all(tips, "猫咪的一天").get(0));
        ViewPager pager = a.findViewById(R.id.viewpager_search_action_ac);
        idleUntil(() -> pager.getCurrentItem() == 2 && find(a, "作者 ：喵星观察员") != null);
        // Searching from a suggestion also writes that suggestion's text into the search box.
        assertEquals("猫咪的一天", ((EditText) a.findViewById(R.id.edit_key_search_action)).getText().toString());
    }

    @Test
    public void storyResultOpensThePreviewAndItsMenuShares() {
        SearchActionActivity a = search("猫咪");
        idleUntil(() -> find(a, "作者 ：喵星观察员") != null);
        // The result's menu leads to its share action, which opens a dialog.
        tap(a.findViewById(R.id.img_menu_ssi));
        tap(a.findViewById(R.id.img_dialog_share_ssi));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(a, "作者 ：喵星观察员");
        // The preview screen is started later, so the wait uses peek before the start is taken.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null); // after the cover snapshot task
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(StoryPlayPreviewActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void userResultOpensTheUsersSpace() {
        SearchActionActivity a = search("喵");
        View users = a.findViewById(R.id.listview_search_user);
        idleUntil(() -> all(users, "喵星观察员").size() == 1);
        // A user result starts the user's space at once, without waiting.
        tap(all(users, "喵星观察员").get(0));
        Intent space = shadowOf(a).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());
    }

    @Test
    public void labelResultIsSubscribedOnTheServerAndOpensTheLabelPage() {
        // Subscribing needs a logged-in user, whose id is then used to check the server's subject
        // list.
        String me = logIn().getUser_id();
        SearchActionActivity a = search("猫咪");
        idleUntil(() -> find(a, "1故事") != null);
        tap(a.findViewById(R.id.text_subscribe_sli));
        // The button text changes once the server has accepted the subscription.
        idleUntil(() -> "已订阅".contentEquals(((TextView) a.findViewById(R.id.text_subscribe_sli)).getText()));
        assertTrue(HttpServiceFactory.getApiInstance().getSubjectList(new RequestBodyGenerater.Builder()
                .put("user_id", me).put("page_num", 1).build()).blockingFirst().getData().getList().stream()
                .anyMatch(s -> "猫咪".equals(s.getTag())));
        // The label row, found by its story-count text, opens the label page.
        click(a, "1故事");
        assertEquals(MainThemeLabelActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyBoxDoesNotSearchAndAWordWithoutMatchesSaysSo() {
        SearchActionActivity a = search("");
        ViewPager pager = a.findViewById(R.id.viewpager_search_action_ac);
        // An empty key changes nothing: the pager stays on page 0 and no activity is started.
        assertEquals(0, pager.getCurrentItem());
        assertNull(shadowOf(a).getNextStartedActivity());

        SearchActionActivity b = search("火星");
        // A word with no matches shows the no-users message instead of results.
        idleUntil(() -> find(b, "没有找到相关用户") != null);
    }
}
