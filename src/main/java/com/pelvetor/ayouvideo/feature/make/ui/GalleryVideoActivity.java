/*
 * Shows a full-screen, keep-awake preview of a video given by path and lets the user apply or
 * cancel it. Apply copies the file to a new file from StoryFileCreator and returns the source path
 * with RESULT_OK; cancel finishes without a result. The player is paused in onPause and released
 * in onDestroy.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.make.utils.StoryFileCreator;
import com.pelvetor.ayouvideo.util.FileUtils;
import com.pelvetor.ayouvideo.widget.player.GalleryVideoPlayer;

import java.io.File;

public class GalleryVideoActivity extends AppCompatActivity {

    @BindView(R.id.my_exo_player)
    GalleryVideoPlayer mMyExoPlayer;

    private String mPath;

    /**
     * Starts with request code 0 and passes the file's absolute path in the "path" extra.
     */
    public static void newIntent(Activity activity, File file) {
        Intent intent = new Intent(activity, GalleryVideoActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Neither init nor loadData is called from this class.
     */
    protected void init() {

    }

    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery_video);
        // Binding must follow setContentView so the player and buttons can be found.
        ButterKnife.bind(this);
        mPath = getIntent().getStringExtra("path");
        mMyExoPlayer.setMediaSource(mPath);
    }

    @OnClick(R.id.text_cancel)
    public void cancelClick() {
        finish();
    }

    @OnClick(R.id.text_apply)
    public void applyClick() {
        // The copy goes to a newly created video file, but the result carries the source path
        // mPath, not the copy's path.
        FileUtils.copyFile(new File(mPath), StoryFileCreator.createVideoFile(this));
        Intent intent = new Intent();
        intent.putExtra("path", mPath);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMyExoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMyExoPlayer.release();
    }
}
