/*
 * Builds activities straight from hand-made intents and fakes what a device would supply: a small
 * file with duration metadata, a media store provider backed by a MatrixCursor, and camera shadows
 * from Devices. Results are read from each activity's shadow, through its result code and result
 * intent. The class does not extend ServerTestSupport, so its @After calls the static resetApp
 * itself.
 */
package com.pelvetor.ayouvideo;

import static com.pelvetor.ayouvideo.SearchJobsTest.tap;
import static com.pelvetor.ayouvideo.ServerTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.pelvetor.ayouvideo.feature.gallery.PickVideoActivity;
import com.pelvetor.ayouvideo.feature.gallery.util.BaseVideo;
import com.pelvetor.ayouvideo.feature.make.ui.CaptureActivity;
import com.pelvetor.ayouvideo.feature.make.ui.GalleryVideoActivity;
import com.pelvetor.ayouvideo.feature.make.ui.NewEditVideoActivity;
import com.pelvetor.ayouvideo.feature.test.FirstActivity;
import com.pelvetor.ayouvideo.feature.test.SecondActivity;
import com.yalantis.ucrop.CropAvatarActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Screens no code of the app starts, started as an outside intent would. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @After
    public void resetApp() {
        // Runs after every test, pass or fail, so state left by one test does not reach the next.
        ServerTestSupport.resetApp();
    }

    @Test
    public void transitionDemoExpandsTheItemAndCollapsesBack() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        View item = first.findViewById(R.id.frame_item_root);
        tap(first.findViewById(R.id.frame_first_test));
        idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null); // after the snapshot is saved
        // While the second screen opens, the tapped item is made invisible on the first screen.
        assertEquals(View.INVISIBLE, item.getVisibility());

        ActivityController<SecondActivity> second = Robolectric.buildActivity(SecondActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().windowFocusChanged(true);
        View content = second.get().findViewById(R.id.frame_root_second_test);
        // The item becomes visible again on the first screen once the second screen's content
        // shows.
        idleUntil(() -> content.getVisibility() == View.VISIBLE && item.getVisibility() == View.VISIBLE);
        second.get().onBackPressed();
        idleUntil(() -> second.get().isFinishing());
    }

    /** A 3-second video file as the device's media store would describe it. */
    static File video() throws Exception {
        // The bytes are only content to compare after copying. The 3000 ms duration comes from the
        // shadow metadata for this path, not from the file.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // 3000 ms is 3 seconds, which the editor shows as 00:03.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        return video;
    }

    @Test
    public void galleryVideoIsCopiedIntoTheStoryFilesAndItsPathReturned() throws Exception {
        File video = video();
        Intent intent = new Intent().putExtra("path", video.getPath());
        GalleryVideoActivity a = Robolectric.buildActivity(GalleryVideoActivity.class, intent).setup().get();
        // One tap on apply both finishes with a result and copies the file.
        tap(a.findViewById(R.id.text_apply));

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The returned path is the picked file's own path, not the copy's.
        assertEquals(video.getPath(), shadowOf(a).getResultIntent().getStringExtra("path"));
        // The copy goes under story/video in the app's external files dir. copies[0] expects that
        // folder to exist and hold the copy.
        File[] copies = new File(a.getExternalFilesDir(null), "story/video").listFiles();
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copies[0].toPath()));
    }

    @Test
    public void videoEditorOpensOnAVideoWithItsTrimStripAndReturnsIt() throws Exception {
        File video = video();
        Intent intent = new Intent().putExtra(NewEditVideoActivity.EXT_PATH, video.getPath());
        NewEditVideoActivity a = Robolectric.buildActivity(NewEditVideoActivity.class, intent).setup().get();
        // Both ends of the trim strip read 00:03 for the 3000 ms file.
        assertEquals("00:03→00:03", ((TextView) a.findViewById(R.id.text_duration_tip)).getText().toString());
        tap(a.findViewById(R.id.text_finish));
        assertEquals(video.getPath(), shadowOf(a).getResultIntent().getStringExtra(NewEditVideoActivity.EXT_PATH));
    }

    @Test
    public void pickVideoListsTheDevicesVideosAndReturnsTheTappedOne() {
        MatrixCursor store = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE});
        // One video row: 65000 ms long and 2048 bytes in size.
        store.addRow(new Object[]{"/sdcard/DCIM/trip.mp4", "trip.mp4", 65000, 2048});
        // The provider returns the same cursor for any query on the media store authority,
        // whatever the uri, projection or selection.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() { // the device's media store
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return store; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        PickVideoActivity a = Robolectric.buildActivity(PickVideoActivity.class).setup().get();
        // The row view exists only after the cursor has been read into the list.
        idleUntil(() -> a.findViewById(R.id.frame_gallery_video) != null);
        tap(a.findViewById(R.id.frame_gallery_video));
        BaseVideo picked = (BaseVideo) shadowOf(a).getResultIntent().getSerializableExtra(PickVideoActivity.FLAG);
        // The duration in the result is the 65000 from the cursor row.
        assertEquals(65000, picked.getDuration());
    }

    @Test
    @Config(shadows = Devices.PictureCamera.class)
    public void capturedPhotoReturnsThroughTheAvatarCrop() {
        // Devices.cameras runs before the activity is built, and Devices.surfaces runs on its
        // decor view after setup.
        Devices.cameras();
        Intent intent = new Intent().putExtra(CaptureActivity.FROM, CaptureActivity.FROM_REQUEST_CODE_FOR_AVATAR);
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        Devices.surfaces(a.getWindow().getDecorView());
        tap(a.findViewById(R.id.media_record_progress));
        // The tap's capture and crop handoff finish later, so the test waits for the started
        // intent without consuming it.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent cropIntent = shadowOf(a).getNextStartedActivity();
        CropAvatarActivity c = Robolectric.buildActivity(CropAvatarActivity.class, cropIntent).setup().get();
        tap(c.findViewById(R.id.ucrop_done));
        idleUntil(c::isFinishing);
        // Robolectric does not pass results between separately built activities, so the crop
        // screen's result is handed back to the capture screen by hand.
        shadowOf(a).receiveResult(cropIntent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The capture screen returns RESULT_OK and a path to a non-empty file.
        assertTrue(new File(shadowOf(a).getResultIntent().getStringExtra(CaptureActivity.EXT_PATH)).length() > 0);
    }
}
