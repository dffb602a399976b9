/*
 * Robolectric tests for the story recorder: opening it from the main screen behind a one-time
 * rules dialog, recording a video clip, taking a photo clip, and importing gallery images and
 * videos, with or without the crop screen. makeMedia builds the gallery files once per class by
 * running ffmpeg through make, so ffmpeg and ffprobe must be on the path. setUp prepares the
 * camera shadows and grants camera, audio and storage permissions before each test. recorder opens
 * a recorder in clip-create mode, pick answers its gallery request with a file, and crop finishes
 * the crop screen and hands its result back. draft and lastClip then read the stored draft and its
 * clip rows.
 */
package com.pelvetor.ayouvideo;

import static com.pelvetor.ayouvideo.Devices.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.dao.StoryInfo;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouui.greendao.manager.StoryDaoManager;
import com.pelvetor.ayouvideo.data.sharedpreferences.StateSp;
import com.pelvetor.ayouvideo.feature.home.ui.MainActivity;
import com.pelvetor.ayouvideo.feature.make.ui.StoryRecordActivity;
import com.pelvetor.ayouvideo.feature.make.ui.VideoEditActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start a story, record a video clip, take a photo clip, import from the gallery and crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Devices.PictureCamera.class, Devices.FfmpegRetriever.class})
public class MakeRecordJobsTest extends ServerTestSupport {
    // Class-wide temporary folder that holds every generated media file; it is created before
    // makeMedia runs and deleted after the last test.
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    // Set once in makeMedia and handed back as pick results by importImageCropsIt and importRules.
    static File png, small, wide, gif, mp4, thin, avi;

    /** Gallery files made with ffmpeg: a big, a too small and a wide PNG, a GIF, an H.264 MP4, a low bit rate one, an MPEG-4 AVI. */
    @BeforeClass
    public static void makeMedia() {
        // A single 720x1280 frame; importImageCropsIt expects it to be accepted and sent to the
        // crop screen.
        png = make(dir.getRoot(), "big.png", "testsrc=size=720x1280:rate=1", "-frames:v", "1");
        // At 200x300 this image is refused before cropping, and importRules expects the
        // low-quality toast for it.
        small = make(dir.getRoot(), "small.png", "testsrc=size=200x300:rate=1", "-frames:v", "1");
        // 3000x400 is wider than the 2048 limit that importRules checks, so it goes through the
        // shrink step first.
        wide = make(dir.getRoot(), "wide.png", "testsrc=size=3000x400:rate=1", "-frames:v", "1");
        // Five frames per second for one second, so the file holds about five frames and comes out
        // as an animated GIF.
        gif = make(dir.getRoot(), "anim.gif", "testsrc=size=360x640:rate=5", "-t", "1");
        // With allf=t the noise changes on every frame, so H.264 cannot squeeze it and the bit
        // rate stays high. thin is the same clip without noise, and it is refused for a low bit
        // rate.
        mp4 = make(dir.getRoot(), "clip.mp4", "testsrc=size=360x640:rate=25", "-t", "2", "-vf", "noise=alls=30:allf=t", "-c:v", "libx264", "-pix_fmt", "yuv420p");
        // The plain test pattern compresses well, which keeps the bit rate under the floor that
        // importRules expects to be refused.
        thin = make(dir.getRoot(), "thin.mp4", "testsrc=size=360x640:rate=25", "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p");
        // MPEG-4 Part 2 rather than H.264, so importRules expects the app to convert it before the
        // editor opens.
        avi = make(dir.getRoot(), "clip.avi", "testsrc=size=360x640:rate=25", "-t", "2", "-vf", "noise=alls=30:allf=t", "-c:v", "mpeg4", "-b:v", "2M");
    }

    // Builds "ffmpeg -v error -f lavfi -i <source> <args> <output>" and runs it. For big.png that
    // is "-i testsrc=size=720x1280:rate=1 -frames:v 1 .../big.png". The input options have to come
    // before -i, and the options in args apply to the output.
    static File make(File dir, String name, String source, String... args) {
        File f = new File(dir, name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i", source));
        cmd.addAll(Arrays.asList(args));
        // ffmpeg treats the last plain argument as the output file, so the path has to follow all
        // the per-output args.
        cmd.add(f.getPath());
        run(cmd.toArray(new String[0]));
        return f;
    }

    @Before
    public void setUp() {
        // The camera shadows are prepared before any activity is built, because the recorder opens
        // a camera during setup.
        Devices.cameras();
        // With these permissions granted, the runtime permission checks in the recorder pass
        // without any prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // setup() runs create, start and resume. The surfaces are attached to the decor view only
    // after that, because the views do not exist until setup has run.
    static StoryRecordActivity recorder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryRecordActivity.class).putExtra("Flag", StoryRecordActivity.FLAG_CLIP_CREATE);
        StoryRecordActivity a = Robolectric.buildActivity(StoryRecordActivity.class, intent).setup().get();
        Devices.surfaces(a.getWindow().getDecorView());
        return a;
    }

    // queryLimit(1) returns at most one story. The result is null while no draft has been saved,
    // which lets lastClip poll until one appears.
    static StoryInfo draft() {
        List<StoryInfo> drafts = StoryDaoManager.queryLimit(1);
        return drafts.isEmpty() ? null : drafts.get(0);
    }

    static StoryClip lastClip(int count) {
        // The count has to match exactly, so a wait for one clip cannot end while the draft is
        // still being created with no clips.
        idleUntil(() -> draft() != null && StoryClipDaoManager.size(draft().getId()) == count);
        return StoryClipDaoManager.queryLast(draft().getId());
    }

    // Positions of the two rows in the gallery popup list: row 0 picks an image and row 1 picks a
    // video.
    static final int IMAGE = 0, VIDEO = 1;

    /** The gallery answers the pick the recorder started (an image or a video, the popup's items). */
    static Intent pick(StoryRecordActivity a, int item, File file) {
        // In clip-create mode the gallery icon opens a popup, and the popup's row then starts the
        // system picker.
        a.findViewById(R.id.icon_record_gallery).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview_work_operation_pop);
        // The row index is passed as both the position and the id, because the popup's listener
        // may read either one.
        list.performItemClick(null, item, item);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picker result reaches the recorder only through receiveResult. RESULT_OK with a file
        // URI stands in for the user picking that file.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Returns the next activity the recorder starts synchronously: the crop screen for images,
        // the editor for accepted videos, or null when the file was refused or when the next
        // screen is started later in the background (importRules then waits with
        // peekNextStartedActivity).
        return shadowOf(a).getNextStartedActivity();
    }


    /** The crop screen the recorder started, done at once; its result goes back to the recorder. */
    static File crop(StoryRecordActivity a, Intent cropIntent) {
        // Fails fast if the recorder started something other than the uCrop screen, for example a
        // refusal followed by a different activity.
        assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        UCropActivity c = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        c.findViewById(R.id.ucrop_done).performClick();
        // The crop is saved in the background, so the wait lasts until the crop screen finishes
        // and its result intent is set.
        idleUntil(c::isFinishing);
        // The crop screen's result code and intent are passed to the recorder under the same
        // request intent the recorder started.
        shadowOf(a).receiveResult(cropIntent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        // The cropped file's path comes from the output URI that uCrop put into the result.
        return new File(UCrop.getOutput(shadowOf(c).getResultIntent()).getPath());
    }

    @Test
    public void startStoryShowsRulesOnce() {
        // A logged-in user is needed before the centre navigation button leads to the recorder.
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View make = main.findViewById(com.pelvetor.ayouui.R.id.ayouui_nav_center);
        make.performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        // Accepting the rules both records the flag in StateSp and starts the recorder.
        rules.findViewById(R.id.dialog_positive).performClick();
        assertTrue(StateSp.isPublishRuleShow());
        assertEquals(StoryRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The second tap must not show a new dialog: the latest dialog is still the first one, and
        // the recorder starts straight away.
        make.performClick();
        assertEquals(rules, ShadowDialog.getLatestDialog());
        assertEquals(StoryRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shadows give no preview frame and no H.264, so the clip is followed up to the raw streams the recorders write. */
    @Test
    public void recordVideoClip() {
        StoryRecordActivity a = recorder();
        View gallery = a.findViewById(R.id.icon_record_gallery);
        // Tapping the progress button starts recording, and the gallery icon is hidden while
        // recording runs.
        a.findViewById(R.id.media_record_progress).performClick();
        assertEquals(View.INVISIBLE, gallery.getVisibility());
        // The wait ends once recording has finished and the gallery icon is back, and the latest
        // dialog has closed. This assumes a dialog has been shown by then.
        idleUntil(() -> gallery.getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
        File[] audio = new File(a.getExternalFilesDir(null), "story/audio").listFiles();
        // Exactly one non-empty audio file is expected, together with exactly one raw .h264 video
        // stream.
        assertTrue(audio.length == 1 && audio[0].length() > 0);
        assertEquals(1, new File(a.getExternalFilesDir(null), "story/video").listFiles((d, n) -> n.endsWith(".h264")).length);
    }

    @Test
    public void recorderRules() {
        // A draft built directly in the database and already holding 30 photo clips (type 2), so
        // the recorder starts at its clip limit.
        StoryInfo full = new StoryInfo();
        full.setName("草稿 9");
        StoryDaoManager.insert(full);
        for (int i = 0; i < 30; i++) {
            StoryClip c = new StoryClip();
            c.setStory_id(full.getId());
            c.setType(2);
            StoryClipDaoManager.insert(c);
        }
        // Opening the recorder by story_id loads this existing draft instead of creating one in
        // clip-create mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryRecordActivity.class).putExtra("story_id", full.getId());
        StoryRecordActivity a = Robolectric.buildActivity(StoryRecordActivity.class, intent).setup().get();
        Devices.surfaces(a.getWindow().getDecorView());
        // The clip counter shows 30 only once the draft's clips have been loaded, and the refusal
        // check depends on that count.
        idleUntil(() -> "30".contentEquals(((TextView) a.findViewById(R.id.text_material_count)).getText()));
        a.findViewById(R.id.media_record_progress).performClick();
        // At 30 clips the record tap is refused with a toast, and the gallery icon stays visible
        // because recording never started.
        assertEquals(a.getString(R.string.clip_no_more_than_30), lastToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.icon_record_gallery).getVisibility());
        // Switching cameras opens camera id 1, and the flash toggle is hidden for that camera.
        a.findViewById(R.id.icon_record_turn).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, a.findViewById(R.id.icon_flash_turn).getVisibility());
    }

    @Test
    public void takePhotoClip() {
        StoryRecordActivity a = recorder();
        // The photo tab switches the shutter to taking a photo, so the same progress button now
        // takes one photo.
        a.findViewById(R.id.text_record_photo).performClick();
        a.findViewById(R.id.media_record_progress).performClick();
        StoryClip clip = lastClip(1);
        // With no draft saved before this, the new draft gets number 1 in its name.
        assertEquals("草稿 1", draft().getName());
        assertEquals(2, clip.getType());
        assertTrue(new File(clip.getClip_path()).length() > 0);
        // The counter on the screen updates on its own path, so it is awaited separately from the
        // database row.
        idleUntil(() -> "1".equals(((TextView) a.findViewById(R.id.text_material_count)).getText().toString()));
    }

    @Test
    public void importImageCropsIt() {
        StoryRecordActivity a = recorder();
        // pick returns the crop screen's intent, and crop returns the cropped output file.
        File out = crop(a, pick(a, IMAGE, png));
        StoryClip clip = lastClip(1);
        assertEquals(2, clip.getType());
        // The stored clip points at the cropped output, not at the original big.png.
        assertEquals(out.getPath(), clip.getClip_path());
        // Importing the first clip also gives the draft a cover file on disk.
        assertTrue(draft().getCover_path() != null && new File(draft().getCover_path()).exists());
    }

    @Test
    public void importRules() {
        StoryRecordActivity a = recorder();
        // A refused file starts nothing, so pick returns null and only a toast explains why.
        assertNull(pick(a, IMAGE, small));
        assertEquals(a.getString(R.string.img_low_quality_640), lastToast());
        // too wide for 2048: scaled to a height of 640 and cut to 2048 before the crop screen
        assertNull(pick(a, IMAGE, wide));
        // pick returned null because the crop screen starts only after the shrink has run in the
        // background.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Uri shrunk = shadowOf(a).getNextStartedActivity().getParcelableExtra("com.yalantis.ucrop.InputUri");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height, without decoding any pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shrunk.getPath(), bounds);
        // 3000x400 scaled to a height of 640 becomes 4800x640, and cutting the width to 2048
        // leaves 2048x640.
        assertEquals(2048 + "x" + 640, bounds.outWidth + "x" + bounds.outHeight);
        // The crop screen for wide.png was never completed, so that intent is simply left behind.
        File out = crop(a, pick(a, IMAGE, gif));
        // The clip count is still 1 here: small.png was refused and wide.png was never cropped, so
        // the GIF is the first stored clip, with type 3.
        assertEquals(3, lastClip(1).getType());
        // The cropped output is still a GIF stream according to ffprobe.
        assertTrue(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", out.getPath()).contains("gif"));
        assertNull(pick(a, VIDEO, thin));
        assertEquals(a.getString(R.string.video_codem_no_less_than_045_Mbps), lastToast());
        // An H.264 file with enough bit rate goes straight to the editor with its original path,
        // without conversion.
        Intent edit = pick(a, VIDEO, mp4);
        assertEquals(mp4.getPath(), edit.getStringExtra(VideoEditActivity.EXT_PATH));
        // The AVI is converted in the background before the editor starts, so pick returns null
        // here.
        assertNull(pick(a, VIDEO, avi));
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        String h264 = shadowOf(a).getNextStartedActivity().getStringExtra(VideoEditActivity.EXT_PATH);
        // The editor receives a new file whose first video stream is H.264.
        assertEquals("h264", run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=codec_name", "-of", "csv=p=0", h264));
    }
}
