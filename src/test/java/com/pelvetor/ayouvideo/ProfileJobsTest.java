/*
 * Tests the profile editor against the test server. One test refuses an empty nickname and then
 * saves edits to nickname, gender, trade, address and intro. The other changes the avatar by going
 * through the recorder's gallery pick and the crop screen. profile reads the saved profile with a
 * blocking API call. open starts ProfileActivity and waits until the address field shows the
 * server's value, which shows that the form has loaded. Each test logs in first.
 */
package com.pelvetor.ayouvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.pelvetor.ayouvideo.bean.profile.ProfileInfo;
import com.pelvetor.ayouvideo.feature.make.ui.StoryRecordActivity;
import com.pelvetor.ayouvideo.feature.profile.ProfileActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Editing the profile and changing the avatar through the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends UserJobsTestSupport {

    static ProfileInfo profile() {
        // blockingFirst makes the call synchronous, so the assertions read exactly what the server
        // stored.
        return HttpServiceFactory.getApiInstance().getProfileInfo(new RequestBodyGenerater.Builder().build()).blockingFirst().getData();
    }

    static ProfileActivity open() {
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Until the server's address appears, the form still holds defaults, and edits made then
        // could be overwritten.
        idleUntil(() -> text(a.getWindow().getDecorView(), R.id.edit_address).equals("杭州"));
        return a;
    }

    @Test
    public void emptyNicknameIsRefusedThenTheEditIsSaved() {
        logIn();
        ProfileActivity a = open();
        EditText nickname = a.findViewById(R.id.edit_nickname);
        nickname.setText("");
        a.findViewById(R.id.text_complete).performClick();
        // The refusal only shows a toast and the screen stays open, so the test goes on in the
        // same activity.
        assertEquals("昵称不能为空", lastToast());
        assertFalse(a.isFinishing());
        nickname.setText("阿游游");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one tap per frame
        a.findViewById(R.id.text_gender).performClick();
        // Picking "男" in the popup is stored on the server as "male".
        popupRow("男");
        // The tap is repeated inside the wait until the trade list has loaded and a list dialog
        // opens.
        idleUntil(() -> {
            a.findViewById(R.id.text_trade).performClick(); // the trade list may still be on its way
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((EditText) a.findViewById(R.id.edit_address)).setText("上海");
        ((EditText) a.findViewById(R.id.edit_intro)).setText("周末拍照");
        // Idling re-arms the one-tap-per-frame guard before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.text_complete).performClick();
        // The activity finishes only after the save call has returned.
        idleUntil(a::isFinishing);
        ProfileInfo p = profile();
        assertEquals("阿游游", p.getNickname());
        assertEquals("male", p.getGender());
        assertEquals("教育", p.getTrade());
        assertEquals("上海", p.getAddress());
        assertEquals("周末拍照", p.getIntro());
    }

    @Test
    public void avatarFromTheGalleryIsCroppedSquareAndUploaded() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A 300x200 red image is not square, so a square upload proves that the crop was applied.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String before = profile().getHead_url();
        ProfileActivity a = open();
        a.findViewById(R.id.icon_avatar).performClick();
        IntentForResult toRecorder = shadowOf(a).getNextStartedActivityForResult();
        // The avatar tap opens the recorder for a result with request code 102.
        assertEquals(102, toRecorder.requestCode);
        StoryRecordActivity recorder = Robolectric.buildActivity(StoryRecordActivity.class, toRecorder.intent).setup().get();
        // In this mode the gallery icon starts the picker directly, without the popup that clip
        // mode shows.
        recorder.findViewById(R.id.icon_record_gallery).performClick();
        IntentForResult pick = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(recorder).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult toCrop = shadowOf(recorder).getNextStartedActivityForResult();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, toCrop.intent).setup().get();
        crop.findViewById(R.id.ucrop_done).performClick();
        idleUntil(crop::isFinishing);
        // The crop screen's result reaches the recorder only through receiveResult, and the
        // recorder then finishes with the avatar in its own result.
        shadowOf(recorder).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idleUntil(recorder::isFinishing);
        // The recorder's result code and intent are passed on to the profile screen under its
        // original request intent.
        shadowOf(a).receiveResult(toRecorder.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        a.findViewById(R.id.text_complete).performClick();
        idleUntil(a::isFinishing);
        // both the upload's and the update's loading dialogs are gone
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        String head = profile().getHead_url();
        assertNotEquals(before, head);
        // Downloads the new avatar and decodes it, so the check is on the stored image itself and
        // not on the local file.
        byte[] data = new OkHttpClient().newCall(new Request.Builder().url(head).build()).execute().body().bytes();
        Bitmap uploaded = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
    }
}
