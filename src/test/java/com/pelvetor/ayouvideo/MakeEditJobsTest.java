package com.pelvetor.ayouvideo;

import static com.pelvetor.ayouvideo.Devices.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvetor.ayouui.greendao.dao.RawVideo;
import com.pelvetor.ayouvideo.feature.make.ui.VideoEditActivity;

import java.io.File;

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
import org.robolectric.shadows.ShadowDialog;

/** Jobs M5-M8: edit a video, review the clips, save the draft, choose a cover. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Devices.PictureCamera.class, Devices.FfmpegRetriever.class})
public class MakeEditJobsTest extends ServerTestSupport {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    static File wide;

    /** A 4-s landscape video with sound, as a gallery import brings it. */
    @BeforeClass
    public static void makeMedia() {
        wide = new File(dir.getRoot(), "wide.mp4");
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=1280x720:rate=25", "-f", "lavfi", "-i", "sine",
                "-t", "4", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", wide.getPath());
    }

    @Before
    public void setUp() {
        Devices.cameras();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static String probe(String entries, File f) {
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entries, "-of", "csv=p=0", f.getPath());
    }

    /** A finger put down at x0, moved to x1 and lifted, with a frame drawn before the lift as the screen would. */
    static void drag(View v, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() - 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y, 0));
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
    }

    static File newestVideo(Activity a) {
        File newest = null;
        for (File f : new File(a.getExternalFilesDir(null), "story/video").listFiles()) {
            if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        }
        return newest;
    }

    static VideoEditActivity editor(Intent intent) {
        VideoEditActivity a = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    static void apply(VideoEditActivity a) {
        click(a.findViewById(R.id.text_apply));
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editVideoTrimSpeedCropUndo() {
        VideoEditActivity a = editor(new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra(VideoEditActivity.EXT_PATH, wide.getPath()));
        View range = a.findViewById(R.id.video_range_seekbar);
        drag(range, range.getWidth() - 5, range.getWidth() / 2f);
        apply(a);
        click(a.findViewById(R.id.video_edit_menu_speed));
        View speed = a.findViewById(R.id.video_speed_progressbar);
        drag(speed, speed.getWidth() - 5, speed.getWidth() - 5);
        apply(a);
        click(a.findViewById(R.id.video_edit_menu_crop));
        apply(a);
        File cropped = newestVideo(a);
        assertEquals("404,720", probe("stream=width,height", cropped));
        click(a.findViewById(R.id.text_cancel));
        assertFalse(cropped.exists());
        click(a.findViewById(R.id.tv_complete));
        File result = new File(shadowOf(a).getResultIntent().getStringExtra(VideoEditActivity.EXT_PATH));
        assertEquals("1280,720", probe("stream=width,height", result));
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", result.getPath()));
        assertTrue(String.valueOf(seconds), seconds > 0.8 && seconds < 1.3);
    }

    @Test
    public void editVideoRefusesOver30Seconds() {
        RawVideo raw = new RawVideo();
        raw.setDuration(31000L);
        VideoEditActivity a = editor(new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra(VideoEditActivity.EXT_PATH, wide.getPath()).putExtra(VideoEditActivity.EXT_DATA, raw));
        click(a.findViewById(R.id.tv_complete));
        assertEquals("视频最大长度不能超过30秒", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ayou_alert_message)).getText().toString());
        assertFalse(a.isFinishing());
        click(a.findViewById(R.id.video_edit_menu_music));
        assertEquals("即将推出音乐功能", lastToast());
    }
}
