/*
 * Tests publishing drafts from StoryPublishActivity against the test server: a chunked upload that
 * shows up in the user's posts and in the home feed, limits on the title and labels, uploads that
 * fail, editing a published story, and resuming a cut-off upload. draft writes the PNGs into a
 * per-test folder and stores a story with a cover and two clips. openDraft stores that draft,
 * keeps one MainActivity in main, which shows the upload progress and starts the resume service,
 * and opens the publish screen. publishDraft fills in a title and one label and taps publish.
 * Results are checked through blocking API calls, by comparing MD5 sums of downloaded and local
 * files, and through UpStoryDaoManager's upload rows.
 */
package com.pelvetor.ayouvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.dao.StoryInfo;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouui.greendao.manager.StoryDaoManager;
import com.pelvetor.ayouui.greendao.manager.UpStoryDaoManager;
import com.pelvetor.ayouvideo.action.service.ContinueService;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryItemBean;
import com.pelvetor.ayouvideo.data.upload.FileMd5;
import com.pelvetor.ayouvideo.feature.home.ui.MainActivity;
import com.pelvetor.ayouvideo.feature.home.ui.user.UserPostFragment;
import com.pelvetor.ayouvideo.feature.make.ui.StoryPublishActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.server.AyouServer;
import com.pelvetor.ayouvideo.widget.dialog.AYOUAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Publish a draft and upload it, edit a published story, resume an interrupted upload. */
@RunWith(RobolectricTestRunner.class)
public class MakeUploadJobsTest extends ServerTestSupport {
    /**
     * A fresh folder for each test, so the fixed names cover.png and clipN.png never collide
     * between tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Built lazily by openDraft, or directly by a test, and torn down in closeMain. It stays null
     * in tests that never open it.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) main.pause().stop().destroy();
    }

    /** A PNG; a noisy one is about 2.7 MB, three 1 MiB chunks. */
    File png(String name, int w, int h, boolean noise) throws Exception {
        // TYPE_INT_RGB drops the alpha byte of r.nextInt(). Seeding Random with 1 makes the noisy
        // image identical on every run.
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(1);
        // The plain image shades row by row: row 0 is 0x3366cc, and the cover's last row, 639, is
        // 0x3366cc + 0x27f = 0x33694b, so the value carries into the green byte.
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, noise ? r.nextInt() : 0x3366cc + y);
        File f = new File(dir.getRoot(), name);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** A saved draft with a 9:16 cover, a large photo clip and a small one. */
    long draft() throws Exception {
        // The cover is plain, so it is small. Clip 0 is the noisy, large one and clip 1 is plain,
        // and order_num keeps them in that order for the MD5 check.
        StoryInfo s = new StoryInfo();
        s.setName("草稿 1");
        s.setCover_path(png("cover.png", 360, 640, false).getAbsolutePath());
        long id = StoryDaoManager.insert(s);
        for (int i = 0; i < 2; i++) {
            StoryClip c = new StoryClip();
            c.setStory_id(id);
            c.setOrder_num(i);
            c.setClip_path(png("clip" + i + ".png", 720, 1280, i == 0).getAbsolutePath());
            c.setText("第" + i + "段");
            StoryClipDaoManager.insert(c);
        }
        return id;
    }

    /** My stories as another user sees them: published ones only. */
    static List<StoryBean> published() {
        // blockingFirst makes this a synchronous server call. The account already has one
        // published story, so a size of 2 means the new story has arrived, and index 0 is taken to
        // be it.
        return HttpServiceFactory.getApiInstance().getUserStoryList(new RequestBodyGenerater.Builder().put("type", "user")
                .put("user_id", "10001").put("page_num", 1).build()).blockingFirst().getData().getStory_list();
    }

    String md5(String url) throws Exception {
        // newFile already creates an empty file, so REPLACE_EXISTING is needed; otherwise
        // Files.copy would fail because the target exists.
        File f = dir.newFile();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return FileMd5.getFileMd5(f);
    }

    StoryPublishActivity openDraft() throws Exception {
        long id = draft();
        // Only one MainActivity is built per test; it is needed to show upload progress and to
        // pick up pending uploads.
        if (main == null) main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        StoryPublishActivity p = Robolectric.buildActivity(StoryPublishActivity.class,
                new Intent().putExtra("story_id", id)).setup().get();
        // The title counter gets text once the screen has loaded the draft, and editing it before
        // then could be overwritten.
        idleUntil(() -> ((TextView) p.findViewById(R.id.text_title_wordcount)).length() > 0);
        return p;
    }

    StoryPublishActivity publishDraft(String title) throws Exception {
        StoryPublishActivity p = openDraft();
        ((EditText) p.findViewById(R.id.edit_title)).setText(title);
        // Tapping add-label shows the label field, and IME_ACTION_DONE adds the typed text as a
        // label.
        p.findViewById(R.id.text_add_label).performClick();
        EditText label = p.findViewById(R.id.edit_add_label);
        label.setText("海边");
        label.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        p.findViewById(R.id.text_publish).performClick();
        // Returns right after the tap; each test waits in its own way for the outcome.
        return p;
    }

    @Test
    public void publishedDraftUploadsInChunksAndAppearsInMyPostsAndTheFeed() throws Exception {
        logIn();
        publishDraft("海边的早晨");
        // The progress bar appearing in MainActivity shows that the upload has actually started.
        idleUntil(() -> main.get().findViewById(R.id.progress_bar_upload) != null);
        idleUntil(() -> published().size() == 2);
        StoryBean story = published().get(0);
        assertEquals("海边的早晨", story.getTitle());
        List<StoryItemBean> clips = HttpServiceFactory.getApiInstance().getStoryClipList(new RequestBodyGenerater.Builder()
                .put("story_id", story.getStory_id()).build()).blockingFirst().getData().getList();
        for (int i = 0; i < 2; i++)
            assertEquals(FileMd5.getFileMd5(new File(dir.getRoot(), "clip" + i + ".png")), md5(clips.get(i).getClip_image()));
        assertEquals(FileMd5.getFileMd5(new File(dir.getRoot(), "cover.png")), md5(story.getCover_url()));
        // No upload row is left for user 10001 under this query, which in the resume test holds
        // the in-progress row.
        assertTrue(UpStoryDaoManager.queryByStatus("10001", false).isEmpty());
        // The progress bar is removed from MainActivity once the upload has finished.
        idleUntil(() -> main.get().findViewById(R.id.progress_bar_upload) == null);
        assertEquals("海边的早晨", HttpServiceFactory.getApiInstance().getHomeList(new RequestBodyGenerater.Builder().build())
                .blockingFirst().getData().getSection_list().get(1).getStory_list().get(0).getTitle()); // 最新发布
    }

    @Test
    public void titleAndLabelsAreCappedAndAnEmptyTitleIsRefused() throws Exception {
        logIn();
        StoryPublishActivity p = openDraft();
        // The counter starts at 0/64 because the draft has no title.
        assertEquals("0/64", ((TextView) p.findViewById(R.id.text_title_wordcount)).getText().toString());
        EditText title = p.findViewById(R.id.edit_title), label = p.findViewById(R.id.edit_add_label);
        title.setText("a".repeat(60));
        // Sixty ASCII letters are cut to 50 characters.
        assertEquals(50, title.length());
        title.setText("海".repeat(30)); // two units each
        // Thirty two-unit characters are cut to 25, which is 25 × 2 = 50 units, matching the 50/64
        // shown on the next line.
        assertEquals(25, title.length());
        assertEquals("50/64", ((TextView) p.findViewById(R.id.text_title_wordcount)).getText().toString());
        label.setText("标签".repeat(10));
        // Ten two-character labels make 20 characters, which are cut to 8.
        assertEquals(8, label.length());

        // A title of only spaces counts as empty, so publishing is refused with an alert.
        title.setText("  ");
        p.findViewById(R.id.text_publish).performClick();
        assertEquals("缺少故事标题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ayou_alert_title)).getText().toString());
        // The publish button stays enabled and no upload row is written, so the user can correct
        // the title and try again.
        assertTrue(p.findViewById(R.id.text_publish).isEnabled());
        assertTrue(UpStoryDaoManager.queryLimit(1).isEmpty());
    }

    @Test
    public void uploadRefusedByARestartedServerIsConfirmedAndMyPostsStayListed() throws Exception {
        logIn();
        // MainActivity is built directly so that the posts tab can be opened before any draft is
        // published.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main.get().findViewById(R.id.ayouui_nav_tab_3).performClick();
        UserPostFragment posts = UserJobsTestSupport.fragment(main.get(), UserPostFragment.class);
        RecyclerView list = posts.getView().findViewById(R.id.recycler_view);
        // Before the failure the posts list holds the account's one published story.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        int port = server.port();
        server.stop(); // the restarted server no longer knows the app's token
        server = AyouServer.start(port);
        // The upload request is refused by the restarted server and ends in the upload-failed
        // alert.
        publishDraft("被拒绝的上传");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AYOUAlertDialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("上传失败", ((TextView) failed.findViewById(R.id.ayou_alert_title)).getText().toString());
        failed.findViewById(R.id.ayou_alert_confirm).performClick();
        // Confirming the alert leaves the existing post listed and removes any upload row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(UpStoryDaoManager.queryLimit(1).isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes for real: a missing file gives no bitmap
    public void draftWhoseCoverIsGoneEndsInAFailedUpload() throws Exception {
        logIn();
        StoryPublishActivity p = openDraft();
        // The draft loaded while its cover still existed, and the file is deleted afterwards so
        // that only the upload step sees it missing.
        assertTrue(new File(dir.getRoot(), "cover.png").delete());
        ((EditText) p.findViewById(R.id.edit_title)).setText("没有封面");
        p.findViewById(R.id.text_publish).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AYOUAlertDialog);
        assertEquals("上传失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ayou_alert_title)).getText().toString());
    }

    @Test
    public void publishedStoryGetsANewTitleAndCover() throws Exception {
        logIn();
        File cover = png("new-cover.png", 360, 640, false);
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The tag extra together with a server story_id opens an already published story for
        // editing instead of a local draft.
        StoryPublishActivity p = Robolectric.buildActivity(StoryPublishActivity.class,
                new Intent().putExtra("tag", true).putExtra("story_id", "20006")).setup().get();
        EditText title = p.findViewById(R.id.edit_title);
        // Typing the new title waits until the story's current title has been loaded from the
        // server.
        idleUntil(() -> title.length() > 0);
        title.setText("老城区的黄昏");
        p.findViewById(R.id.fl_cover).performClick();
        // The cover picker's answer carries the chosen file path in the "Url" extra.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("Url", cover.getAbsolutePath()));
        // The idle lets the new cover be applied before the publish tap.
        shadowOf(Looper.getMainLooper()).idle();
        p.findViewById(R.id.text_publish).performClick();
        // The screen finishes once the edit has been saved on the server.
        idleUntil(p::isFinishing);
        StoryBean story = HttpServiceFactory.getApiInstance().getStoryDetail(new RequestBodyGenerater.Builder()
                .put("story_id", "20006").build()).blockingFirst().getData();
        assertEquals("老城区的黄昏", story.getTitle());
        // The server's cover must be the new file, compared by MD5.
        assertEquals(FileMd5.getFileMd5(cover), md5(story.getCover_url()));
    }

    @Test
    public void uploadCutOffHalfWayResumesThroughContinueServiceOnceTheServerAnswers() throws Exception {
        logIn();
        publishDraft("断点续传");
        // The wait lasts until an upload row reaches status 4, meaning the upload is under way,
        // before the server is cut off.
        idleUntil(() -> UpStoryDaoManager.queryByStatus("10001", false).stream().anyMatch(u -> u.getUpload_status() == 4));
        String api = System.getProperty("ayou.api");
        // Binding port 0 gets a free port, and closing the socket right away leaves a port where
        // connections are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Pointing ayou.api at that port makes every further request from the app fail.
        System.setProperty("ayou.api", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity's timer starts ContinueService; Robolectric only records the start, so the
        // service does not run yet.
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null); // MainActivity's timer
        // The interrupted upload is still held as exactly one pending row.
        assertEquals(1, UpStoryDaoManager.queryByStatus("10001", false).size());

        // The address is restored before the service is run by hand, so the resumed upload reaches
        // the real server.
        System.setProperty("ayou.api", api);
        // Builds the service from the recorded intent and calls onStartCommand with flags 0 and
        // startId 1.
        Robolectric.buildService(ContinueService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idleUntil(() -> published().size() == 2);
        assertEquals("断点续传", published().get(0).getTitle());
        idleUntil(() -> UpStoryDaoManager.queryByStatus("10001", false).isEmpty());
    }
}
