/*
 * Edits a video one step at a time (trim, speed change or crop), running each step as an FFmpeg
 * command through RxFFmpeg and making the output the current video. init reads the intent extras
 * and seeds mFileStack with the starting file; loadData loads duration, player source and the trim
 * frame strip, then resets the edit state. Menu taps set mCurAction, which chooses the visible
 * controls and what apply() runs. Each successful output is pushed on mFileStack, so cancel pops
 * and deletes the latest file and reloads the one below it. Finishing rejects videos over 30
 * seconds, then either returns the current path as the result or opens StoryRecordActivity in
 * record mode.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouui.dialog.AYUILoadingDialog;
import com.pelvetor.ayouui.greendao.dao.RawVideo;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.feature.make.utils.StoryFileCreator;
import com.pelvetor.ayouvideo.feature.make.widget.VideoEditMenuView;
import com.pelvetor.ayouvideo.util.ExoMediaSourceHelper;
import com.pelvetor.ayouvideo.util.FfmpegCommandUtils;
import com.pelvetor.ayouvideo.util.MediaFileUtils;
import com.pelvetor.ayouvideo.util.TimeFormatUtils;
import com.pelvetor.ayouvideo.widget.dialog.AYOUAlertDialog;
import com.pelvetor.ayouvideo.widget.player.BaseVideoPlayer;
import com.pelvetor.ayouvideo.widget.player.VideoEditPlayer;
import com.pelvetor.ayouvideo.widget.video.VideoSpeedProgressBar;
import com.pelvetor.ayouvideo.widget.videoprogress.ClipContainer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.yalantis.ucrop.view.VideoCropLayout;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.util.Stack;

/**
 * 编辑视频界面
 */
public class NewEditVideoActivity extends BaseActivity {
    /**
     * Message code saveFile uses to hand the crop thumbnail to mHandler.
     */
    private static final int       CODE_THUMB        = 1001;
    /**
     * Every newIntent overload starts the editor with this code, and complete() sets the result
     * that comes back under it.
     */
    public static final  int       REQUEST_CODE_EDIT_VIDEO = 123;
    /**
     * The ACTION values are stored in mCurAction; they choose which controls onClickMenu shows and
     * which edit apply() performs.
     */
    public static final  int       ACTION_TRIM       = 1;
    public static final  int       ACTION_SPEED      = 2;
    public static final  int       ACTION_CROP       = 3;

    @BindView(R.id.linear_bg_video_edit)
    LinearLayout linearBg;
    @BindView(R.id.player_view)
    PlayerView   mPlayerView;

    //编辑区域
    @BindView(R.id.video_crop_layout)
    VideoCropLayout mVideoCropLayout;
    @BindView(R.id.video_speed_progressbar)
    VideoSpeedProgressBar mVideoSpeedProgressBar;
    @BindView(R.id.video_trim_layout)
    ClipContainer mVideoTrimmerLayout;

    @BindView(R.id.edit_player)
    VideoEditPlayer mVideoPlayer;
    @BindView(R.id.icon_video_play)
    ImageView       mIconPlay;
    @BindView(R.id.text_duration_tip)
    TextView mTextDurationTip;

    @BindView(R.id.video_edit_menu_trim)
    VideoEditMenuView mEditMenuEdit;
    @BindView(R.id.video_edit_menu_speed)
    VideoEditMenuView mEditMenuSpeed;
    @BindView(R.id.video_edit_menu_crop)
    VideoEditMenuView mEditMenuCrop;
    @BindView(R.id.video_edit_menu_sticker)
    VideoEditMenuView mEditMenuSticker;
    @BindView(R.id.video_edit_menu_music)
    VideoEditMenuView mEditMenuMusic;

    @BindView(R.id.text_cancel)
    TextView mTvCancel;
    @BindView(R.id.text_apply)
    TextView mTextApply;

    private AYUILoadingDialog mLoadingDialog;

    /**
     * Assigned only in initPlayView.
     */
    TextureView      mTextureView;
    /**
     * Duration of the current file in milliseconds, taken from mRawVideo when present and
     * otherwise read from the file; complete() divides it by 1000 to compare with MAX_DURATION.
     */
    private long     mDuration;
    /**
     * Path of the current version; each FFmpeg command reads from it and complete() returns it.
     */
    private String   mVideoPath;
    /**
     * Caller-supplied metadata for the starting file; set to null after any edit or undo so the
     * duration is read from the new file.
     */
    private RawVideo mRawVideo;
    /**
     * Path currently loaded into the player; saveFile compares against it to drop thumbnails made
     * for an older file.
     */
    private String   mFilePath;
    /**
     * Forwarded to StoryRecordActivity; -1 when the caller did not pass one.
     */
    private long     mId;
    /**
     * Cached crop thumbnail for the current file; changeVideo clears it so the next switch to crop
     * makes a new one.
     */
    private File mOutputFile;

    /**
     * Edit history: the bottom entry is the original file, the top is the current output, so a
     * size of 1 means no edit has been applied.
     */
    private Stack<File> mFileStack        = new Stack<>();
    private boolean     mNeedCreateRecord = false;
    /**
     * Mode at startup is trim, matching the checked menu item set in init.
     */
    private int mCurAction = ACTION_TRIM;
    /**
     * Speed of the current file as loaded; speedVideo does nothing when the picked speed equals
     * it.
     */
    private float mCurSpeed = 1.0F;
    /**
     * Trim range in milliseconds passed to trimCommand; resetCurVideoFile sets it to the whole
     * file, 0 to mDuration.
     */
    private long  mCurStartPos = 0;
    private long mCurEndPos = 0;

    public static final String EXT_DATA = "data";
    public static final String EXT_PATH = "path";
    private long frozonTime = 0L;
    private boolean userSmoothPreview = false;
    /**
     * Spacing in milliseconds between frames on the trim strip for videos longer than
     * MAX_DURATION.
     */
    private final int MAX_FRAME_INTERVAL_MS = 3000;

    /**
     * In seconds: complete() rejects longer videos, and getTrim uses it times 1000 as the
     * long-video threshold.
     */
    private static final int MAX_DURATION = 30;

    /**
     * Without the "Flag" and "_ID" extras, init falls back to record mode off and mId of -1.
     */
    public static void newIntent(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, NewEditVideoActivity.class);
        intent.putExtra(EXT_PATH, videoPath);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_VIDEO);
    }

    /**
     * The RawVideo supplies the duration so the file need not be probed; init reads it back with
     * getSerializableExtra and casts it.
     */
    public static void newIntent(Activity activity, String videoPath, RawVideo rawVideo) {
        Intent intent = new Intent(activity, NewEditVideoActivity.class);
        intent.putExtra(EXT_PATH, videoPath);
        intent.putExtra(EXT_DATA, rawVideo);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_VIDEO);
    }

    /**
     * needCreateRecord enables record mode; id is forwarded to StoryRecordActivity on exit.
     */
    public static void newIntent(Activity activity, String videoPath, boolean needCreateRecord, long id) {
        Intent intent = new Intent(activity, NewEditVideoActivity.class);
        intent.putExtra(EXT_PATH, videoPath);
        intent.putExtra("Flag", needCreateRecord);
        intent.putExtra("_ID", id);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_VIDEO);
    }

    public static void newIntent(Activity activity, String videoPath, RawVideo rawVideo, boolean needCreateRecord, long id) {
        Intent intent = new Intent(activity, NewEditVideoActivity.class);
        intent.putExtra(EXT_PATH, videoPath);
        intent.putExtra(EXT_DATA, rawVideo);
        intent.putExtra("Flag", needCreateRecord);
        intent.putExtra("_ID", id);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_VIDEO);
    }

    /**
     * Starts the editor from a fragment, so the result is delivered to that fragment.
     */
    public static void newIntent(Fragment fragment, String videoPath) {
        Intent intent = new Intent(fragment.getContext(), NewEditVideoActivity.class);
        intent.putExtra(EXT_PATH, videoPath);
        fragment.startActivityForResult(intent, REQUEST_CODE_EDIT_VIDEO);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit_new;
    }

    @Override
    protected void init() {
        // Keeps the screen on while previewing and editing, and hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setNavigationBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        Intent intent = getIntent();
        mVideoPath = intent.getStringExtra(EXT_PATH);
        mRawVideo = (RawVideo) intent.getSerializableExtra(EXT_DATA);
        mNeedCreateRecord = intent.getBooleanExtra("Flag", false);
        mId = intent.getLongExtra("_ID", -1);

        // The path extra must be non-null here, or the File constructor throws
        // NullPointerException; clickCancel pops only while the size is above 1, so this entry is
        // never removed.
        mFileStack.add(new File(mVideoPath));

        mEditMenuEdit.setChecked(true);
        // Cancel stays disabled until an edit is pushed; apply is enabled by a speed change or by
        // switching to crop.
        mTvCancel.setEnabled(false);
        mTextApply.setEnabled(false);
        linearBg.setBackgroundResource(R.color.black);

        config();
    }

    @Override
    protected void loadData() {
        pickMediaThumb();
        // Runs after pickMediaThumb because it uses mDuration for the trim end and the duration
        // tip.
        resetCurVideoFile();
    }

    private void config() {
        mVideoPlayer.setOnProgressChangeListener(new BaseVideoPlayer.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int progress) {
                // The strip tracks playback only in trim mode, where it is visible.
                if (mCurAction == ACTION_TRIM) {
                    mVideoTrimmerLayout.setProgress(progress,0);
                }
            }

            @Override
            public void onCurrentPositionChange(long currentPosition) {

            }
        });
        mVideoPlayer.setOnPlayStateEventListener(new BaseVideoPlayer.OnPlayStateEventAdapter() {
            @Override
            public void onComplete() {
                // At the end of playback the strip shows full progress and the player rewinds to
                // the trim start and stays paused.
                mVideoTrimmerLayout.setProgress(100,0);
                mVideoPlayer.seekTo(mCurStartPos);
                mVideoPlayer.pause();
                mIconPlay.setImageResource(R.drawable.icon_video_play);
            }

            @Override
            public void onStart() {

            }
        });
        mVideoSpeedProgressBar.setOnSpeedChangeListener(new VideoSpeedProgressBar.OnSpeedChangeListener() {
            @Override
            public void onSpeedChange(float curSpeed) {
                mTextApply.setEnabled(true);
                // Previews the new speed from the start, paused; the tip shows old and new length,
                // e.g. 20000 ms at speed 2.0 gives 10000 ms.
                mVideoPlayer.setSpeed(curSpeed);
                mVideoPlayer.seekTo(0);
                mVideoPlayer.pause();
                mIconPlay.setImageResource(R.drawable.icon_video_play);
                updateDurationTip(mDuration,(long) (mDuration / curSpeed));
            }
        });
    }

    /**
     * Loads the starting file the same way setMediaSource does, without clearing mRawVideo.
     */
    private void pickMediaThumb() {
        mFilePath = mVideoPath;
        if (mRawVideo != null) {
            mDuration = mRawVideo.getDuration();
        } else {
            mDuration = MediaFileUtils.getMediaDuration(mFilePath);
        }

        mVideoPlayer.setMediaSource(mVideoPath);
        getTrim(mVideoPath, mDuration);
    }

    /**
     * The cast at the end requires the PlayerView surface to be a TextureView; the player is
     * muted, not repeating and prepared paused.
     */
    private void initPlayView(String path, long duration) {
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(this).build();
        mPlayerView.setPlayer(exoPlayer);
        MediaSource mediaSource = ExoMediaSourceHelper.getInstance(this).getMediaSource(path);
        exoPlayer.prepare(mediaSource);
        exoPlayer.setVolume(0f);
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.setPlaybackParameters(new PlaybackParameters(20));

        mTextureView = (TextureView) mPlayerView.getVideoSurfaceView();
    }

    private void getTrim(String path, long duration) {
        int count;
        // Videos over 30000 ms get one frame per 3000 ms, e.g. 45000 ms gives 15 frames; every
        // shorter video ends with 10 frames.
        if (duration > MAX_DURATION * 1000) {
            count = (int) (duration * 1.0f / MAX_FRAME_INTERVAL_MS);
        } else {
            count = (int) (duration / 10);
            count = 10;
        }

        mVideoTrimmerLayout.initRecyclerList(count);
        mVideoTrimmerLayout.setCallBack(new ClipContainer.CallBack() {
            @Override
            public void onPreviewChange(long p, boolean pressed) {
            }

            @Override
            public void onSelectionChange(int action, float leftXPercent, float rightXPercent, boolean isSuddenChange) {
            }
        });
        // updateInfo needs the laid-out size, so it runs on the next layout pass with the current
        // mDuration and frame count; it relays the strip out, so the listener goes first.
        mVideoTrimmerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so updateInfo runs only once for each getTrim call.
                mVideoTrimmerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mVideoTrimmerLayout.updateInfo(mDuration, mVideoTrimmerLayout.list.size());
            }
        });
    }

    private void updatePlayPosition() {
        mVideoPlayer.getCurrentPosition();
    }

    /**
     * Makes path the player's file and rebuilds the strip; callers set mRawVideo to null first so
     * the duration is read from the new file.
     */
    private void setMediaSource(String path) {
        mFilePath = path;

        if (mRawVideo != null) {
            mDuration = mRawVideo.getDuration();
        } else {
            mDuration = MediaFileUtils.getMediaDuration(mFilePath);
        }

        mVideoPlayer.setMediaSource(mFilePath);
        getTrim(mFilePath, mDuration);
    }

    /**
     * Returns the edit state to the whole file at speed 1.0 and the player to position 0, paused,
     * so settings never carry over to a new file or mode.
     */
    private void resetCurVideoFile() {
        mCurStartPos = 0; mCurEndPos = mDuration; mCurSpeed = 1.0F;
        updateDurationTip(mDuration, mDuration);
        mVideoPlayer.pause();
        mVideoPlayer.seekTo(0L);
        mVideoPlayer.setSpeed(1.0f);
        mIconPlay.setImageResource(R.drawable.icon_video_play);
        mVideoSpeedProgressBar.reset();
    }

    @OnClick({R.id.video_edit_menu_sticker, R.id.video_edit_menu_speed,
                     R.id.video_edit_menu_crop, R.id.video_edit_menu_trim,
                     R.id.video_edit_menu_music})
    public void onClickMenu(View v) {
        switch (v.getId()) {
            // Sticker and music only show a toast, but the switch still falls through to
            // resetCurVideoFile below.
            case R.id.video_edit_menu_sticker:
                showToast("即将推出贴纸功能");
                break;
            case R.id.video_edit_menu_music:
                showToast("即将推出音乐功能");
                break;
            case R.id.video_edit_menu_trim:
                // Tapping the current mode returns early and keeps unapplied settings.
                if (mCurAction == ACTION_TRIM)
                    return;
                mCurAction = ACTION_TRIM;
                mEditMenuEdit.setChecked(true);
                mEditMenuSpeed.setChecked(false);
                mEditMenuCrop.setChecked(false);
                mTextDurationTip.setVisibility(View.VISIBLE);
                mVideoTrimmerLayout.setVisibility(View.VISIBLE);
                mVideoSpeedProgressBar.setVisibility(View.INVISIBLE);
                mIconPlay.setVisibility(View.VISIBLE);
                mVideoCropLayout.setVisibility(View.GONE);
                mVideoPlayer.setVisibility(View.VISIBLE);
                break;
            case R.id.video_edit_menu_speed:
                if (mCurAction == ACTION_SPEED)
                    return;
                mCurAction = ACTION_SPEED;
                mEditMenuEdit.setChecked(false);
                mEditMenuSpeed.setChecked(true);
                mEditMenuCrop.setChecked(false);

                mTextDurationTip.setVisibility(View.VISIBLE);
                mVideoTrimmerLayout.setVisibility(View.INVISIBLE);
                mVideoSpeedProgressBar.setVisibility(View.VISIBLE);
                mIconPlay.setVisibility(View.VISIBLE);
                mVideoCropLayout.setVisibility(View.GONE);
                mVideoPlayer.setVisibility(View.VISIBLE);
                break;
            case R.id.video_edit_menu_crop:
                if (mCurAction == ACTION_CROP)
                    return;
                // Crop works on a still thumbnail: it is made on a background thread when none is
                // cached, otherwise the cached one is reused.
                mVideoCropLayout.setVisibility(View.VISIBLE);
                if (mOutputFile == null) {
                    new Thread(saveFile).start();
                } else {
                    mVideoCropLayout.setImageData(mOutputFile);
                }

                mCurAction = ACTION_CROP;
                mEditMenuEdit.setChecked(false);
                mEditMenuSpeed.setChecked(false);
                mEditMenuCrop.setChecked(true);
                mTextDurationTip.setVisibility(View.INVISIBLE);
                mVideoTrimmerLayout.setVisibility(View.INVISIBLE);
                mVideoSpeedProgressBar.setVisibility(View.INVISIBLE);
                mIconPlay.setVisibility(View.GONE);
                mTextApply.setEnabled(true);

                // The player is hidden in crop mode, and the play icon is removed as well.
                mVideoPlayer.setVisibility(View.GONE);
                break;
        }
        // Every other tap discards unapplied trim or speed settings and rewinds the preview.
        resetCurVideoFile();
    }

    /**
     * Created while the activity is constructed, so it runs its messages on the main thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_THUMB:
                    // Delivers the thumbnail made by saveFile to the crop view.
                    mVideoCropLayout.setImageData((File) msg.obj);
                    break;
            }
            return false;
        }
    });

    @OnClick(R.id.nav_back)
    public void nav_back() {
        // Size 1 means nothing was applied, so it leaves without asking; otherwise it asks before
        // discarding edits.
        if (mFileStack.size() == 1) {
            if (mNeedCreateRecord) {
                // Record mode always goes on to StoryRecordActivity with mId before finishing.
                StoryRecordActivity.newIntent(NewEditVideoActivity.this, mId);
            }
            finish();
        } else {
            AYOUAlertDialog ayouAlertDialog = new AYOUAlertDialog(this);
            ayouAlertDialog.hideIcon();
            ayouAlertDialog.setTitle("放弃更改？");
            ayouAlertDialog.setMessage("您将丢失所有应"+"\u2f64"+"的更改");
            ayouAlertDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ayouAlertDialog.dismiss();
                    if (mNeedCreateRecord) {
                        StoryRecordActivity.newIntent(NewEditVideoActivity.this, mId);
                    }
                    finish();
                }
            });
            ayouAlertDialog.show();
        }
    }

    @OnClick(R.id.icon_video_play)
    public void playVideo() {
        // The icon shows the action the next tap will take.
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
            mIconPlay.setImageResource(R.drawable.icon_video_play);
        } else {
            mVideoPlayer.start();
            mIconPlay.setImageResource(R.drawable.icon_video_pause);
        }
    }

    @OnClick(R.id.text_finish)
    public void complete() {
        // Integer seconds: 30999 ms gives 30 and passes, 31000 ms gives 31 and is rejected.
        long durationInSecond = mDuration / 1000L;
        if (durationInSecond > MAX_DURATION) {
            final AYOUAlertDialog dialog = new AYOUAlertDialog(this);
            dialog.setIcon(R.drawable.icon_fail_tip);
            dialog.setTitle("提示");
            dialog.setMessage("视频最大长度不能超过30秒");
            dialog.hideCancel();
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }
        // Record mode sets no result; otherwise the current path is returned as EXT_PATH with
        // RESULT_OK.
        if (mNeedCreateRecord) {
            StoryRecordActivity.newIntent(this, mId);
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXT_PATH, mVideoPath);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @OnClick(R.id.text_cancel)
    public void clickCancel() {
        // The original file is kept; only outputs above it are popped.
        if (mFileStack.size() > 1) {
            File disposedFile = mFileStack.pop();
            if (disposedFile != null) {
                // The discarded output is deleted from disk, and the file below it becomes current
                // with fresh metadata and reset edit state.
                disposedFile.delete();
                mVideoPath = mFileStack.peek().getAbsolutePath();
                mRawVideo = null;
                setMediaSource(mVideoPath);
                resetCurVideoFile();
            }
            // Back at the original file there is nothing left to undo.
            if (mFileStack.size() == 1) {
                mTvCancel.setEnabled(false);
            } else {
                mTvCancel.setEnabled(true);
            }
        }
    }

    private void updateDurationTip(long firstDuration, long nextDuration) {
        String firstStr = TimeFormatUtils.generateTimeHideHour(firstDuration);
        String nextStr = TimeFormatUtils.generateTimeHideHour(nextDuration);
        // Shows the length before and after the pending edit, joined by an arrow.
        mTextDurationTip.setText(String.format("%s→%s", firstStr, nextStr));
    }

    @OnClick(R.id.text_apply)
    public void apply() {
       // Runs the edit for the active mode; each path ends in changeVideo.
       if (mCurAction == ACTION_TRIM) {
           trimVideo();
       } else if (mCurAction == ACTION_SPEED){
           speedVideo();
       } else if (mCurAction == ACTION_CROP) {
           cropVideo();
       }
    }

    private void trimVideo() {
        // Each edit writes to a new file so earlier versions remain in mFileStack for undo.
        File outputFile =
                StoryFileCreator.createVideoFile(NewEditVideoActivity.this);
        String cmd =
                FfmpegCommandUtils.trimCommand(mVideoPath,
                        outputFile.getAbsolutePath(),
                        mCurStartPos,
                        mCurEndPos);
        changeVideo(cmd, outputFile);
    }

    private void speedVideo() {
       float curSpeed = mVideoSpeedProgressBar.getCurSpeed();
       // An exact float compare: picking the speed already loaded, 1.0 after any reset, applies
       // nothing.
       if (curSpeed == this.mCurSpeed) {
           return;
       }
        File outputFile =
                StoryFileCreator.createVideoFile(NewEditVideoActivity.this);
        String cmd =
                FfmpegCommandUtils.speedCommand(mVideoPath,
                        outputFile.getAbsolutePath(),
                        curSpeed);
        changeVideo(cmd, outputFile);
    }

    private void cropVideo() {
        // The crop geometry arrives through the listener, so the command is built and run only
        // there.
        mVideoCropLayout.crop(new VideoCropLayout.OnVideoCropListener() {
            @Override
            public void onVideoCrop(int width, int height, int x, int y) {
                File outputFile =
                        StoryFileCreator.createVideoFile(NewEditVideoActivity.this);

                String target = outputFile.getAbsolutePath();
                String cmd =
                        FfmpegCommandUtils.cropCommand(mVideoPath,
                                target,
                                width, height, x, y);
                changeVideo(cmd, outputFile);
            }
        });

    }

    /**
     * 修改视频
     * @param cmd
     */
    private void changeVideo(String cmd, final File output) {
        // Clears the cached thumbnail so crop mode makes one for the new output.
        mOutputFile = null;
        showLoadingDialog();
        // Arguments are split on single spaces, so each argument, file paths included, must itself
        // contain no space.
        String[] command = cmd.split(" ");
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(command)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                        // The output is pushed before it is loaded, so cancel can later pop and
                        // delete it.
                        mFileStack.push(output);
                        String path = output.getAbsolutePath();
                        mVideoPath = path;
                        mRawVideo = null;
                        mOutputFile = null;
                        setMediaSource(path);
                        resetCurVideoFile();
                        mTvCancel.setEnabled(true);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {

                    }

                    @Override
                    public void onCancel() {
                        // On cancel or error nothing is pushed, and the current video and history
                        // stay as they were.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoadingDialog();
                        toastError(message);
                    }
                });
    }

    private void showLoadingDialog() {
        showLoadingDialog("正在编辑...");
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
    }

    private void showLoadingDialog(String text) {
        mLoadingDialog = new AYUILoadingDialog.Builder(this)
                .setTipWord(text)
                .create();
        // The dialog cannot be dismissed by the user, which blocks input while FFmpeg runs.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same discard confirmation.
        nav_back();
    }

    @Override
    protected void onPause() {
        // Stops preview playback when the screen is left and resets the icon to match.
        mVideoPlayer.pause();
        mIconPlay.setImageResource(R.drawable.icon_video_play);
        super.onPause();
    }

    private Runnable saveFile = new Runnable() {
        @Override
        public void run() {
            // Captured before the slow thumbnail work, so the result can be matched against the
            // file current when it finishes.
            final String path = mFilePath;
            final File thumb = MediaFileUtils.saveVideoThumbToFile(NewEditVideoActivity.this,
                    path, 4);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Cached only if no edit or undo changed the player's file meanwhile.
                    if (path != null && path.equals(mFilePath)) {
                        mOutputFile = thumb;
                    }
                }
            });
            //通知handler更新UI
            Message message = mHandler.obtainMessage();
            message.obj = thumb;
            message.what = CODE_THUMB;
            // Sent 500 ms later, after the post above has run, to show the thumbnail in the crop
            // view.
            mHandler.sendMessageDelayed(message, 500);
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the edit player; clearing mFileStack drops only the references, and the files
        // stay on disk.
        mVideoPlayer.release();
        if (mLoadingDialog!=null&&mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
            mLoadingDialog =null;
        }
        if (mFileStack!=null) {
            mFileStack.clear();
        }
        mRawVideo = null;
        mFilePath = null;
        super.onDestroy();
    }
}
