/*
 * Drives the label screens as the seeded user, whose id the @Before stores in me for the intents
 * and for subscribedOnServer. Each test taps a subscribe control, waits for its text to change and
 * then asks the server through subscribedOnServer. In this way the view state and the stored
 * subscription are checked apart. The view helpers find, all, tap and click are reused from
 * SearchJobsTest.
 */
package com.pelvetor.ayouvideo;

import static com.pelvetor.ayouvideo.SearchJobsTest.all;
import static com.pelvetor.ayouvideo.SearchJobsTest.find;
import static com.pelvetor.ayouvideo.SearchJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvetor.ayouvideo.feature.home.ui.MainThemeLabelActivity;
import com.pelvetor.ayouvideo.feature.home.ui.ThemeLabelActivity;
import com.pelvetor.ayouvideo.feature.home.ui.user.MySubjectActivity;
import com.pelvetor.ayouvideo.feature.subject.SubjectDetailActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Label pages: a user's labels, a label page, the subject detail, my subjects. */
@RunWith(RobolectricTestRunner.class)
public class SubjectJobsTest extends ServerTestSupport {
    /**
     * Set before every test. Empty until logIn has run.
     */
    private String me;

    @Before
    public void logInAsSeededUser() {
        me = logIn().getUser_id(); // subscribes to 海边 in the seed
    }

    boolean subscribedOnServer(String tag) {
        // Only page 1 of the user's subject list is fetched. A tag listed past the first page
        // would read as not subscribed.
        return HttpServiceFactory.getApiInstance().getSubjectList(new RequestBodyGenerater.Builder()
                .put("user_id", me).put("page_num", 1).build()).blockingFirst().getData().getList().stream()
                .anyMatch(s -> tag.equals(s.getTag()));
    }

    static void waitForText(Activity a, int id, String text) {
        // Checks for null first because the view may not be inflated yet while the screen loads.
        // contentEquals compares the CharSequence without converting it to a String.
        idleUntil(() -> a.findViewById(id) != null && text.contentEquals(((TextView) a.findViewById(id)).getText()));
    }

    @Test
    public void userLabelsListTheServersAndUnsubscribeChangesIt() {
        Intent intent = new Intent().putExtra("UserId", me);
        ThemeLabelActivity a = Robolectric.buildActivity(ThemeLabelActivity.class, intent).setup().get();
        // The seed subscribes this user to the label, so the row first reads as subscribed. The
        // tap flips it, and the server is checked after the text changes.
        waitForText(a, R.id.text_subscribe_state_tli, "已订阅");
        tap(a.findViewById(R.id.text_subscribe_state_tli));
        waitForText(a, R.id.text_subscribe_state_tli, "订阅");
        assertFalse(subscribedOnServer("海边"));
        SearchJobsTest.click(a, "海边");
        // Clicking the label's text starts its label page, and the intent carries the label id
        // 60001 as key_id.
        assertEquals("60001", shadowOf(a).getNextStartedActivity().getStringExtra("key_id"));
    }

    @Test
    public void labelPageShowsRelatedLabelsAndStoriesAndSubscribes() {
        Intent intent = new Intent().putExtra("key_id", "60001");
        MainThemeLabelActivity a = Robolectric.buildActivity(MainThemeLabelActivity.class, intent).setup().get();
        // Opened by key_id only, and the seeded subscription shows first.
        waitForText(a, R.id.text_subscribe_tlm, "已订阅");
        View stories = a.findViewById(R.id.viewpager_tlm);
        idleUntil(() -> find(a, "日落") != null && all(stories, "鼓浪屿的黄昏").size() == 2); // 人气 and 最新
        assertEquals("海边", ((TextView) a.findViewById(R.id.text_title_tlm)).getText().toString());
        tap(a.findViewById(R.id.text_subscribe_tlm));
        waitForText(a, R.id.text_subscribe_tlm, "订阅");
        assertFalse(subscribedOnServer("海边"));
    }

    static MySubjectActivity mySubjects() {
        MySubjectActivity a = Robolectric.buildActivity(MySubjectActivity.class).setup().get();
        // Waits for the seeded label's row, so callers can click it at once.
        idleUntil(() -> find(a, "海边") != null);
        return a;
    }

    @Test
    public void mySubjectsListWhatTheServerHolds() {
        MySubjectActivity a = mySubjects();
        assertEquals("已订阅", ((TextView) a.findViewById(R.id.text_subscribe_state)).getText().toString());
        // Exactly one match for the subscribe text is expected under the list.
        assertEquals(1, all(a.findViewById(R.id.recycler_view), "订阅").size());
    }

    @Test
    public void subjectDetailShowsItsStoriesAndSubscribes() {
        MySubjectActivity list = mySubjects();
        SearchJobsTest.click(list, "海边");
        // The detail screen is built from the intent the list's click started, so it gets whatever
        // extras the list passed.
        Intent detail = shadowOf(list).getNextStartedActivity();
        SubjectDetailActivity a = Robolectric.buildActivity(SubjectDetailActivity.class, detail).setup().get();
        idleUntil(() -> find(a, "鼓浪屿的黄昏") != null);
        tap(a.findViewById(R.id.text_subscribe_state));
        waitForText(a, R.id.text_subscribe_state, "订阅");
        assertFalse(subscribedOnServer("海边"));
        // Subscribing again on the same control must restore the server state, so the toggle is
        // checked both ways.
        tap(a.findViewById(R.id.text_subscribe_state));
        waitForText(a, R.id.text_subscribe_state, "已订阅");
        assertTrue(subscribedOnServer("海边"));
    }
}
