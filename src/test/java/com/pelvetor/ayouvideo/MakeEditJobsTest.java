/*
 * Runs the make-and-edit screens under Robolectric with native graphics, a fixed 360x640 dp xhdpi
 * screen and a shadowed camera and media retriever, using real media made once with ffmpeg. Drafts
 * are written straight into the local store in the recorder's clip layout. They are then opened in
 * the clip review screen, the cover chooser or the video editor. Results are checked both in the
 * database and by probing the output files with ffprobe. Helpers wrap the common waits: an editor
 * is ready once its latest dialog has closed, and a cover page is ready once its fragment reports
 * a file.
 */
package com.pelvetor.ayouvideo;

import static com.pelvetor.ayouvideo.Devices.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvetor.ayouui.greendao.dao.RawVideo;
import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.dao.StoryInfo;
import com.pelvetor.ayouui.greendao.manager.CropRecordManager;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouui.greendao.manager.StoryDaoManager;
import com.pelvetor.ayouvideo.feature.make.adapter.ChooseThumbViewPagerAdapter;
import com.pelvetor.ayouvideo.feature.make.ui.BasePreviewFragment;
import com.pelvetor.ayouvideo.feature.make.ui.StoryChooseThumbActivity;
import com.pelvetor.ayouvideo.feature.make.ui.StoryRecordActivity;
import com.pelvetor.ayouvideo.feature.make.ui.ThumbPreviewFragment;
import com.pelvetor.ayouvideo.feature.make.ui.StoryPreviewActivity;
import com.pelvetor.ayouvideo.feature.make.ui.StoryPublishActivity;
import com.pelvetor.ayouvideo.feature.make.ui.VideoEditActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Edit a video, review the clips, save the draft, choose a cover. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Devices.PictureCamera.class, Devices.FfmpegRetriever.class})
public class MakeEditJobsTest extends ServerTestSupport {
    // Being a class rule, the temporary folder keeps the media made once in makeMedia for every
    // test and removes it after the class.
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    // Shared inputs: wide is the 1280x720 landscape video, and photo, video and gif are portrait
    // media at 720x1280, 360x640 and 360x640.
    static File wide, photo, video, gif;

    /** A 4-s landscape video with sound, as a gallery import brings it. */
    @BeforeClass
    public static void makeMedia() {
        wide = new File(dir.getRoot(), "wide.mp4");
        // Two lavfi sources, a test pattern and a sine tone, are encoded as H.264 with AAC, and
        // the yuv420p pixel format keeps the file decodable by common players.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=1280x720:rate=25", "-f", "lavfi", "-i", "sine",
                "-t", "4", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", wide.getPath());
        // The other media come from MakeRecordJobsTest.make with their own patterns: a single
        // frame for the JPEG, one second at 25 fps for the MP4, and one second at 5 fps for the
        // GIF.
        photo = MakeRecordJobsTest.make(dir.getRoot(), "photo.jpg", "testsrc=size=720x1280:rate=1", "-frames:v", "1");
        video = MakeRecordJobsTest.make(dir.getRoot(), "clip.mp4", "testsrc=size=360x640:rate=25", "-t", "1", "-c:v", "libx264", "-pix_fmt", "yuv420p");
        gif = MakeRecordJobsTest.make(dir.getRoot(), "anim.gif", "testsrc=size=360x640:rate=5", "-t", "1");
    }

    @Before
    public void setUp() {
        // Cameras and runtime permissions are set up before each test, so the screens reach their
        // media paths without a permission prompt.
        Devices.cameras();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // Returns ffprobe's CSV for the first video stream without the section prefix, for example
    // 404,720 for width,height.
    static String probe(String entries, File f) {
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries, "-of", "csv=p=0", f.getPath());
    }

    // Picks the most recently modified file in the app's story/video folder; the >= comparison
    // lets a later-listed file with the same time win.
    static File newestVideo(Activity a) {
        File newest = null;
        for (File f : new File(a.getExternalFilesDir(null), "story/video").listFiles()) {
            if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        }
        return newest;
    }

    static VideoEditActivity editor(Intent intent) {
        VideoEditActivity a = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        // The editor can only be used once its latest dialog has closed, so the helper waits for
        // that before returning.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    static void apply(VideoEditActivity a) {
        // Applying an edit shows a dialog while the work runs; waiting for it to close lets the
        // next step see the result.
        click(a.findViewById(R.id.text_apply));
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A draft as the recorder leaves it, its clips in order (an .mp4 is a video clip, a .gif a GIF, the rest photos). */
    static long draft(String name, File... clips) {
        StoryInfo draft = new StoryInfo();
        draft.setName(name);
        long id = StoryDaoManager.insert(draft);
        for (int i = 0; i < clips.length; i++) {
            StoryClip clip = LocalDataTest.clip(id, i, clips[i].getPath());
            // The type follows the file extension: 1 for .mp4, 3 for .gif and 2 otherwise;
            // order_num is the argument position, so draft(name, photo, video) gives the photo
            // order 0.
            clip.setType(clips[i].getName().endsWith(".mp4") ? 1 : clips[i].getName().endsWith(".gif") ? 3 : 2);
            StoryClipDaoManager.insert(clip);
        }
        return id;
    }

    static ActivityController<StoryPreviewActivity> reviewing(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryPreviewActivity.class).putExtra("id", id).putExtra("IS_DIRECT", true);
        // Returns the controller rather than the activity, so a test can recreate it.
        return Robolectric.buildActivity(StoryPreviewActivity.class, intent).setup();
    }

    static StoryPreviewActivity review(long id) {
        StoryPreviewActivity a = reviewing(id).get();
        // One second of idle lets the pager and the clip strip load before the test touches them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a;
    }

    /** The page the clip pager has made current (its pager adapter marks it visible; Robolectric draws no frame to end the scroll). */
    static View page(StoryPreviewActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The first preview fragment marked visible is taken; if none is marked, the test
            // fails.
            if (f instanceof BasePreviewFragment && f.getUserVisibleHint()) return f.getView();
        }
        throw new AssertionError("no page shown");
    }

    static List<String> clipPaths(long id) {
        List<String> paths = new ArrayList<>();
        for (StoryClip c : StoryClipDaoManager.queryAll(id)) paths.add(c.getClip_path());
        return paths;
    }

    @Test
    public void reviewClipsReorderCaptionDeleteNext() {
        long id = draft("草稿 1", photo, video);
        StoryPreviewActivity a = review(id);
        // Dragging strip item 1 onto position 0 is expected to rewrite the clip order in the
        // store, putting the video first.
        Devices.dragItem(a.findViewById(R.id.recycler_view), 1, 0);
        assertEquals(Arrays.asList(video.getPath(), photo.getPath()), clipPaths(id));
        click(page(a).findViewById(R.id.icon_clip_text));
        // The caption editor opens as a popup window, which is found through the application's
        // latest popup.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) input.findViewById(R.id.edit)).setText("海边日落");
        click(input.findViewById(R.id.text_complete));
        // The caption is stored on the clip that is first after the drag, the video.
        assertEquals("海边日落", StoryClipDaoManager.queryAll(id).get(0).getText());
        click(page(a).findViewById(R.id.icon_clip_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ayou_alert_confirm));
        // Deleting needs the confirm button and a moment of idle before the store holds only the
        // photo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(photo.getPath()), clipPaths(id));
        // With one clip left, next step starts the publish screen; deleting that last clip then
        // finishes the review and removes the draft row itself.
        click(a.findViewById(R.id.nav_next_step));
        assertEquals(StoryPublishActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(page(a).findViewById(R.id.icon_clip_del));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ayou_alert_confirm));
        assertTrue(a.isFinishing());
        assertNull(StoryDaoManager.query(id));
    }

    /** Rebuilt as after a rotation: the restored pages come back without their clips. */
    @Test
    public void reviewClipsIsRebuilt() {
        long id = draft("草稿 5", gif, photo);
        ActivityController<StoryPreviewActivity> c = reviewing(id);
        c.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the rebuild, the pager must still count both clips, the gif and the photo.
        assertEquals(2, ((ViewPager) c.get().findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void reviewClipsReEditAndSaveToGallery() {
        long id = draft("草稿 2", photo, video);
        StoryPreviewActivity a = review(id);
        click(page(a).findViewById(R.id.icon_clip_edit_video));
        // The edit button starts the editor with the video clip's path in EXT_PATH.
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(video.getPath(), edit.getStringExtra(VideoEditActivity.EXT_PATH));
        // An OK result carrying wide's path is fed back by hand, and the second clip's path in the
        // store must become wide's path.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra(VideoEditActivity.EXT_PATH, wide.getPath()));
        assertEquals(wide.getPath(), clipPaths(id).get(1));
        click(page(a).findViewById(R.id.icon_clip_download));
        // Saving to the gallery is expected to write exactly one file under the public DCIM/AYOU
        // folder.
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "AYOU");
        assertEquals(1, dcim.listFiles().length);
        RecyclerView strip = a.findViewById(R.id.recycler_view);
        // Clicking strip item 0 pages to the photo, so its crop button is on the shown page.
        click(strip.findViewHolderForAdapterPosition(0).itemView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(page(a).findViewById(R.id.icon_clip_edit_photo));
        Intent cropIntent = shadowOf(a).getNextStartedActivity();
        // The crop screen is run for real from the started intent; its done button finishes it,
        // and its result code and intent are handed back to the review.
        UCropActivity c = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        c.findViewById(R.id.ucrop_done).performClick();
        idleUntil(c::isFinishing);
        shadowOf(a).receiveResult(cropIntent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        String cropped = clipPaths(id).get(0);
        assertNotEquals(photo.getPath(), cropped);
        // Cropping puts a new file path in the clip and leaves a crop record that maps that path
        // back to the original photo.
        assertEquals(photo.getPath(), CropRecordManager.query(cropped).getOriginPath());
    }

    @Test
    public void saveDraftRenamesIt() {
        long id = draft("草稿 3", photo);
        StoryPreviewActivity a = review(id);
        click(page(a).findViewById(R.id.text_save_draft));
        Dialog save = ShadowDialog.getLatestDialog();
        // Confirming with an empty name is refused with a toast asking for a draft name; once a
        // name is typed, the draft row is renamed.
        click(save.findViewById(R.id.text_confirm));
        assertEquals("输入草稿名称", lastToast());
        ((TextView) save.findViewById(R.id.edit_draft)).setText("海边的一天");
        click(save.findViewById(R.id.text_confirm));
        assertEquals("您的草稿保存成功", lastToast());
        assertEquals("海边的一天", StoryDaoManager.query(id).getName());
    }

    static StoryChooseThumbActivity chooser(Intent intent) {
        return Robolectric.buildActivity(StoryChooseThumbActivity.class, intent).setup().get();
    }

    /** Swipes the cover pager to page and waits until that page has made its 9:16 cover file. */
    static File showPage(StoryChooseThumbActivity a, int page) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        // The adapter is only set once the pages have loaded, so the helper waits for it before
        // changing the page.
        idleUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(page);
        // One idle pass lets the pager create and attach the page's fragment before getCurFragment
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ThumbPreviewFragment shown = (ThumbPreviewFragment) ((ChooseThumbViewPagerAdapter) pager.getAdapter()).getCurFragment();
        idleUntil(() -> {
            runStartedServices(); // FileDownloader's, for a cover on the server
            return shown.getFile() != null;
        });
        return shown.getFile();
    }

    @Test
    public void chooseCoverFromAFrameOrANewPhoto() {
        long id = draft("草稿 4", photo, video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryChooseThumbActivity.class).putExtra("story_id", id);
        StoryChooseThumbActivity a = chooser(intent);
        showPage(a, 2);
        // Confirming ends the chooser with RESULT_OK and marks the story row as having a cover,
        // with a cover file that exists.
        click(a.findViewById(R.id.text_confirm));
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        StoryInfo story = StoryDaoManager.query(id);
        assertTrue(story.getIsSetCover() && new File(story.getCover_path()).exists());

        StoryChooseThumbActivity b = chooser(intent);
        ViewPager pager = b.findViewById(R.id.view_pager);
        idleUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(0);
        // On page 0, before any photo is taken, the confirm button is disabled.
        assertFalse(b.findViewById(R.id.text_confirm).isEnabled());
        click(((ChooseThumbViewPagerAdapter) pager.getAdapter()).getCurFragment().getView().findViewById(R.id.text_add_thumb));
        Intent camera = shadowOf(b).getNextStartedActivity();
        // The camera intent is run in the real record screen; Devices.surfaces is run on its view
        // tree before the record button is clicked.
        StoryRecordActivity r = Robolectric.buildActivity(StoryRecordActivity.class, camera).setup().get();
        Devices.surfaces(r.getWindow().getDecorView());
        click(r.findViewById(R.id.media_record_progress));
        idleUntil(r::isFinishing);
        // Returning the taken photo moves the pager to page 1; that page's cover file then becomes
        // the story's cover path on confirm.
        shadowOf(b).receiveResult(camera, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertEquals(1, pager.getCurrentItem());
        File taken = showPage(b, 1);
        click(b.findViewById(R.id.text_confirm));
        assertEquals(taken.getPath(), StoryDaoManager.query(id).getCover_path());
    }

    @Test
    public void chooseCoverFromTheServersList() {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // free storage for the downloads
        logIn();
        // The publish screen is opened with tag true and story id 20006; the test waits for the
        // title filled from the server before tapping the cover.
        StoryPublishActivity p = Robolectric.buildActivity(StoryPublishActivity.class,
                new Intent().putExtra("tag", true).putExtra("story_id", "20006")).setup().get();
        idleUntil(() -> ((TextView) p.findViewById(R.id.edit_title)).length() > 0);
        click(p.findViewById(R.id.fl_cover));
        Intent intent = shadowOf(p).getNextStartedActivity();
        StoryChooseThumbActivity a = chooser(intent);
        showPage(a, 1);
        // Page 1 is shown first, then page 2; the file that page 2 makes is expected back in the
        // result's Url extra.
        File cover = showPage(a, 2);
        click(a.findViewById(R.id.text_confirm));
        assertEquals(cover.getPath(), shadowOf(a).getResultIntent().getStringExtra("Url"));
        // The chooser's result is fed back to the publish screen, so its result handling runs as
        // well.
        shadowOf(p).receiveResult(intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
    }

    @Test
    public void editVideoTrimSpeedCropUndo() {
        VideoEditActivity a = editor(new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra(VideoEditActivity.EXT_PATH, wide.getPath()));
        View range = a.findViewById(R.id.video_range_seekbar);
        // The trim and speed steps together are expected to cut the 4-second video to roughly one
        // second, which the duration check at the end allows for.
        Devices.slide(range, range.getWidth() - 5, range.getWidth() / 2f);
        apply(a);
        click(a.findViewById(R.id.video_edit_menu_speed));
        View speed = a.findViewById(R.id.video_speed_progressbar);
        Devices.slide(speed, speed.getWidth() - 5, speed.getWidth() - 5);
        apply(a);
        click(a.findViewById(R.id.video_edit_menu_crop));
        apply(a);
        File cropped = newestVideo(a);
        // The cropped intermediate, the newest file in story/video, is expected to probe as 404
        // wide by 720 high.
        assertEquals("404,720", probe("stream=width,height", cropped));
        // Cancel undoes the crop and deletes its file, so the completed result keeps the full
        // 1280x720 frame with only the trim and speed applied.
        click(a.findViewById(R.id.text_cancel));
        assertFalse(cropped.exists());
        click(a.findViewById(R.id.tv_complete));
        File result = new File(shadowOf(a).getResultIntent().getStringExtra(VideoEditActivity.EXT_PATH));
        assertEquals("1280,720", probe("stream=width,height", result));
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", result.getPath()));
        // format=duration is the container length in seconds; the 0.8 to 1.3 range leaves room
        // around the trimmed, sped-up length.
        assertTrue(String.valueOf(seconds), seconds > 0.8 && seconds < 1.3);
    }

    @Test
    public void editVideoRefusesOver30Seconds() {
        RawVideo raw = new RawVideo();
        // The 31000 ms duration in EXT_DATA, not the 4-second file, is what the editor is expected
        // to check, so completing shows the 30-second limit dialog and the editor stays open.
        raw.setDuration(31000L);
        VideoEditActivity a = editor(new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra(VideoEditActivity.EXT_PATH, wide.getPath()).putExtra(VideoEditActivity.EXT_DATA, raw));
        click(a.findViewById(R.id.tv_complete));
        assertEquals("视频最大长度不能超过30秒", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ayou_alert_message)).getText().toString());
        assertFalse(a.isFinishing());
        // The music menu only shows a coming-soon toast.
        click(a.findViewById(R.id.video_edit_menu_music));
        assertEquals("即将推出音乐功能", lastToast());
    }
}
