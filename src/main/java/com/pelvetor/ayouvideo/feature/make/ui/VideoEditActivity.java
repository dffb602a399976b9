/*
 * Runs a one-screen video editor: it reads a clip path (and optionally a RawVideo) from the
 * launching intent, previews it in VideoEditPlayer, and lets the user trim, change speed or crop
 * it through three tabs. Each applied edit runs an FFmpeg command into a new file, pushes that
 * file onto a stack and reloads the player, thumbnail strip and crop cover from it, so the top of
 * the stack is the file on screen. Cancel pops and deletes the top file and reloads the one
 * beneath it. Back or completion leaves the screen, either returning the current path as the
 * result or opening StoryRecordActivity. The trim handles, speed bar and player share the mCur*
 * fields, which resetCurVideoFile restores after every source change.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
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
import com.pelvetor.ayouvideo.feature.make.bean.ActionFile;
import com.pelvetor.ayouvideo.feature.make.bean.CropFileBean;
import com.pelvetor.ayouvideo.feature.make.utils.StoryFileCreator;
import com.pelvetor.ayouvideo.feature.make.widget.VideoEditMenuView;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.util.FfmpegCommandUtils;
import com.pelvetor.ayouvideo.util.MediaFileUtils;
import com.pelvetor.ayouvideo.util.TimeFormatUtils;
import com.pelvetor.ayouvideo.widget.dialog.AYOUAlertDialog;
import com.pelvetor.ayouvideo.widget.player.BaseVideoPlayer;
import com.pelvetor.ayouvideo.widget.player.VideoEditPlayer;
import com.pelvetor.ayouvideo.widget.video.VideoSpeedProgressBar;
import com.pelvetor.ayouvideo.widget.video.VideoTrimmerLayout;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.view.VideoCropLayout;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.Stack;

public class VideoEditActivity extends BaseActivity {

    private static final String TAG = VideoEditActivity.class.getSimpleName();
    /**
     * Intent extra keys; EXT_PATH is also the key under which complete() returns the edited file's
     * path to the caller.
     */
    public static final String EXT_PATH = "path";
    public static final String EXT_DATA = "data";

    @BindView(R.id.icon_video_play)
    ImageView mIconPlay;
    @BindView(R.id.video_crop_layout)
    VideoCropLayout mVideoCropLayout;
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
    @BindView(R.id.video_trim_layout)
    VideoTrimmerLayout mVideoTrimmerLayout;
    @BindView(R.id.edit_player)
    VideoEditPlayer mVideoPlayer;
    @BindView(R.id.video_speed_progressbar)
    VideoSpeedProgressBar mVideoSpeedProgressBar;
    @BindView(R.id.text_cancel)
    TextView mTvCancel;
    @BindView(R.id.text_apply)
    TextView mTextApply;
    @BindView(R.id.linear_bg_video_edit)
    LinearLayout linearBg;
    @BindView(R.id.text_duration_tip)
    TextView mTextDurationTip;

    /**
     * Undo history of edited files. The bottom entry is the source clip, tagged ACTION_TRIM only
     * as a placeholder; each successful edit pushes its output file with the action that made it.
     * A size of 1 means nothing has been applied yet, which nav_back and clickCancel both test.
     */
    private Stack<ActionFile> mFileStack = new Stack<>();

    /**
     * Emits ActivityEvent.DESTROY from onDestroy; getTrim binds its background work to this
     * subject so the cover and thumbnail result is dropped once the screen is destroyed.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();

    /**
     * Cover frame data from MediaFileUtils.saveCropCover; its scale factor converts crop
     * coordinates from the on-screen cover back to video pixels in cropVideo.
     */
    private CropFileBean mCropBean;
    private String mVideoPath;
    private AYUILoadingDialog mLoadingDialog;
    private RawVideo mRawVideo; //原始出入的videos
    private File mOutputFile;
    /**
     * Length of the current file in milliseconds, taken from the RawVideo when one is set,
     * otherwise read from the file itself.
     */
    private long mDuration;

    //是否需要创建StoryBoardRecord， false:录制视频直接传过来，不需要从相册选取的视频
    private boolean mNeedCreateRecord = false;
    /**
     * Id passed on to StoryRecordActivity; init defaults it to -1 when the intent has no "_ID"
     * extra.
     */
    private long mId;

    /**
     * In seconds, not milliseconds; comparisons with mDuration multiply it by 1000 or divide
     * mDuration by 1000.
     */
    private static final int MAX_DURATION = 30;

    /**
     * Tab currently shown (ACTION_TRIM, ACTION_SPEED or ACTION_CROP); apply() dispatches on it and
     * the player only drives the trim strip while it is ACTION_TRIM.
     */
    private int mCurAction = ACTION_TRIM;
    /**
     * Trim selection in milliseconds: start and end handle positions plus the scrub position,
     * updated by the trimmer callbacks and passed to the trim command.
     */
    private long mCurStartPos = 0;
    private long mCurrentPosition = 0;
    private long mCurEndPos = 0;
    /**
     * Speed of the current file; resetCurVideoFile sets it back to 1, so speedVideo treats
     * choosing 1x as a no-op.
     */
    private float mCurSpeed = 1;

    /**
     * True when the last user seek landed on the end handle; playVideo then restarts from the
     * start handle instead of playing from the end.
     */
    private boolean isEndPosition = false;

    public static final int ACTION_TRIM = 1;
    public static final int ACTION_SPEED = 2;
    public static final int ACTION_CROP = 3;
    public static final int REQUEST_CODE_EDIT_VIDEO = 123;

    public static void newIntent(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra(EXT_PATH, videoPath);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_VIDEO);
    }

    public static void newIntent(Activity activity, String videoPath, RawVideo rawVideo) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra(EXT_PATH, videoPath);
        intent.putExtra(EXT_DATA, rawVideo);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_VIDEO);
    }

    /**
     * Launch variant for clips that also need a story record: the "Flag" and "_ID" extras are read
     * back in init and decide whether leaving the screen opens StoryRecordActivity.
     */
    public static void newIntent(Activity activity, String videoPath, RawVideo rawVideo, boolean needCreateRecord, long id) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra(EXT_PATH, videoPath);
        intent.putExtra(EXT_DATA, rawVideo);
        intent.putExtra("Flag", needCreateRecord);
        intent.putExtra("_ID", id);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_VIDEO);
    }

    public static void newIntent(Activity activity, String videoPath, boolean needCreateRecord, long id) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra(EXT_PATH, videoPath);
        intent.putExtra("Flag", needCreateRecord);
        intent.putExtra("_ID", id);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_VIDEO);
    }

    public static void newIntent(Fragment fragment, String videoPath) {
        Intent intent = new Intent(fragment.getContext(), VideoEditActivity.class);
        intent.putExtra(EXT_PATH, videoPath);
        fragment.startActivityForResult(intent, REQUEST_CODE_EDIT_VIDEO);
    }

    @Override
    protected void init() {
        // Full screen and screen kept on while editing; the navigation bar colour call exists only
        // from API 21, hence the version check.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        Intent intent = getIntent();
        mVideoPath = intent.getStringExtra(EXT_PATH);
        // May be null when a launch variant without EXT_DATA was used; pickMediaThumb then
        // measures the duration from the file.
        mRawVideo = (RawVideo) intent.getSerializableExtra(EXT_DATA);
        mNeedCreateRecord = intent.getBooleanExtra("Flag", false);
        mId = intent.getLongExtra("_ID", -1);
        // Seeds the undo stack with the source file so clickCancel can always peek a file to fall
        // back to after popping.
        mFileStack.add(new ActionFile(ACTION_TRIM, new File(mVideoPath)));
        mEditMenuEdit.setChecked(true);
        // Nothing to undo and nothing changed yet, so Cancel and Apply start disabled; trimmer,
        // speed and crop callbacks enable Apply once the user changes something.
        mTvCancel.setEnabled(false);
        mTextApply.setEnabled(false);
        linearBg.setBackgroundResource(R.color.black);
        config();
        MobclickAgent.onEvent(this, "video_edit_view_trim_click");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("视频编辑页面");
    }

    @Override
    protected void loadData() {
        // Order matters: pickMediaThumb sets mDuration, which resetCurVideoFile then copies into
        // mCurEndPos and the duration tip.
        pickMediaThumb();
        resetCurVideoFile();
    }

    private void config() {
        mVideoPlayer.setOnProgressChangeListener(new BaseVideoPlayer.OnProgressChangeListener() {

            private int mPreProgress = 0;

            @Override
            public void onProgressChange(int progress) {
            }

            // Keeps the trim strip's position marker in step with playback, but only while the
            // trim tab is active.
            @Override
            public void onCurrentPositionChange(long position) {
                if (mCurAction == ACTION_TRIM) {
                    mVideoTrimmerLayout.setCurrentPosition(position);
                }
            }
        });
        mVideoPlayer.setOnPlayStateEventListener(new BaseVideoPlayer.OnPlayStateEventAdapter() {
            // At the end of playback the marker is moved to the full duration, then the player
            // rewinds to the trim start and pauses, so the next play begins at the selection.
            @Override
            public void onComplete() {
                mVideoTrimmerLayout.setCurrentPosition(mDuration);
                mVideoPlayer.seekTo(mCurStartPos);
                mVideoPlayer.pause();
                mIconPlay.setImageResource(R.drawable.icon_video_play);
            }

            @Override
            public void onStart() {
            }
        });
        mVideoTrimmerLayout.setEventListener(new VideoTrimmerLayout.OnVideoTrimEventListener() {
            private long mPrePosition = -1;

            @Override
            public void onTrimChanged(long start, long end, boolean isStartHandle, boolean fromUser) {
                if (fromUser) {
                    updateDurationTip(mDuration, end - start);
                    mTextApply.setEnabled(true);
                    if (isStartHandle) {
                        isEndPosition = false;
                        mVideoPlayer.seekTo(start);
                    } else {
                        isEndPosition = true;
                        mVideoPlayer.seekTo(end);
                    }
                }
                mCurStartPos = start;
                mCurEndPos = end;
            }

            @Override
            public void onStartTrim() {
                mVideoPlayer.pause();
                mIconPlay.setImageResource(R.drawable.icon_video_play);
            }

            @Override
            public void onTrimScroll(long start, long current, long end, boolean fromUser) {
                mTextApply.setEnabled(true);
                mVideoPlayer.pause();
                mIconPlay.setImageResource(R.drawable.icon_video_play);
                if (fromUser) {
                    mVideoPlayer.seekTo(current);
                }
                mCurStartPos = start;
                mCurrentPosition = current;
                mCurEndPos = end;
            }

            @Override
            public void onProgressChanged(long start, long current, long end, boolean fromUser) {
                if (fromUser) {
                    // Reaching exactly the end handle by dragging arms the restart-from-start
                    // behaviour in playVideo.
                    isEndPosition = end == current;
                    mVideoPlayer.seekTo(current);
                }
                mCurrentPosition = current;
                mCurStartPos = start;
                mCurEndPos = end;
            }

            @Override
            public void onFinishPreView() {
                mVideoPlayer.seekTo(mCurStartPos);
                mVideoPlayer.pause();
                mIconPlay.setImageResource(R.drawable.icon_video_play);
            }
        });
        mVideoSpeedProgressBar.setOnSpeedChangeListener(new VideoSpeedProgressBar.OnSpeedChangeListener() {
            @Override
            public void onSpeedChange(float newSpeed) {
                mTextApply.setEnabled(true);
                mVideoPlayer.setSpeed(newSpeed);
                mVideoPlayer.seekTo(0);
                mVideoPlayer.pause();
                mIconPlay.setImageResource(R.drawable.icon_video_play);
                updateDurationTip(mDuration, (long) (mDuration / newSpeed));
            }
        });
    }

    /**
     * Loads the clip for the first time: duration, player source, then cover and thumbnail strip
     * through getTrim.
     */
    private void pickMediaThumb() {
        if (mRawVideo != null) {
            mDuration = mRawVideo.getDuration();
        } else {
            mDuration = MediaFileUtils.getMediaDuration(mVideoPath);
        }
        mVideoPlayer.setMediaSource(mVideoPath);
        getTrim(mVideoPath, mDuration);
    }

    /**
     * Builds the crop cover on a background thread (RxSchedulers.io_main presumably delivers on
     * the main thread), then starts loading the thumbnail strip; the loading dialog stays up until
     * the strip reports onFinish, or until an error.
     */
    private void getTrim(final String videoPath, final long duration) {
        showLoadingDialog("正在加载...");
        Observable<CropFileBean> observable = Observable.create(new ObservableOnSubscribe<CropFileBean>() {
            @Override
            public void subscribe(ObservableEmitter<CropFileBean> e) throws Exception {
                e.onNext(MediaFileUtils.saveCropCover(VideoEditActivity.this, videoPath));
                e.onComplete();
            }
        });
        observable.compose(RxLifecycle.bindUntilEvent(mLifecycleSubject, ActivityEvent.DESTROY))
                .compose(RxSchedulers.<CropFileBean>io_main())
                .subscribe(new Observer<CropFileBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CropFileBean cropFileBean) {
                        mCropBean = cropFileBean;
                        // mOutputFile ends up pointing at the cover file here, replacing the null
                        // that changeVideo set before running a command.
                        mOutputFile = mCropBean.getFile();
                        mVideoCropLayout.setImageData(mOutputFile);
                        // One thumbnail per 3 seconds for long videos, otherwise a fixed 10
                        int count;
                        // Example: a 45000 ms clip exceeds 30000 ms, so count = 45000 / 3000 = 15
                        // thumbnails; a 20000 ms clip gets 10.
                        if (duration > MAX_DURATION * 1000) {
                            count = (int) (duration * 1f / (30 * 1000 / 10));
                        } else {
                            count = 10;
                        }
                        mVideoTrimmerLayout.timeThumb(VideoEditActivity.this, videoPath, count, duration, new VideoTrimmerLayout.OnLoadTrimCallBack() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish() {
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onFirstFrame(String url) {
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same loading steps as pickMediaThumb but for a given path; used after every edit and undo.
     * Callers clear mRawVideo first so the duration is measured from the new file rather than the
     * clip passed in at launch.
     */
    private void setMediaSource(String videoPath) {
        if (mRawVideo != null) {
            mDuration = mRawVideo.getDuration();
        } else {
            mDuration = MediaFileUtils.getMediaDuration(videoPath);
        }
        mVideoPlayer.setMediaSource(videoPath);
        getTrim(videoPath, mDuration);
    }

    /**
     * Restores the selection to the whole clip at 1x and rewinds the player. The tip's second
     * value is capped at 30000 ms, so a 45000 ms clip shows 45000 → 30000 ms while a 20000 ms clip
     * shows 20000 → 20000 ms.
     */
    private void resetCurVideoFile() {
        mCurStartPos = 0;
        mCurEndPos = mDuration;
        mCurSpeed = 1;
        long showTime = mDuration > MAX_DURATION * 1000 ? (MAX_DURATION * 1000) : mDuration;
        updateDurationTip(mDuration, showTime);
        mVideoPlayer.pause();
        mVideoPlayer.seekTo(0);
        mVideoPlayer.setSpeed(1);
        mIconPlay.setImageResource(R.drawable.icon_video_play);
        mVideoTrimmerLayout.reset();
        mVideoSpeedProgressBar.reset();
    }

    /**
     * Switches tabs. A click on the tab already shown returns early and keeps the selection; any
     * other click, including the sticker and music toasts, falls through to resetCurVideoFile and
     * discards unapplied trim or speed changes.
     */
    @OnClick({R.id.video_edit_menu_trim, R.id.video_edit_menu_music, R.id.video_edit_menu_speed, R.id.video_edit_menu_crop, R.id.video_edit_menu_sticker})
    public void onClickMenu(View view) {
        switch (view.getId()) {
            case R.id.video_edit_menu_trim:
                if (mCurAction == ACTION_TRIM) {
                    return;
                }
                MobclickAgent.onEvent(this, "video_edit_view_trim_click");
                cutVideoUI();
                break;
            case R.id.video_edit_menu_speed:
                if (mCurAction == ACTION_SPEED) {
                    return;
                }
                MobclickAgent.onEvent(this, "video_edit_view_speed_click");
                speedVideoUI();
                break;
            case R.id.video_edit_menu_crop:
                if (mCurAction == ACTION_CROP) {
                    return;
                }
                MobclickAgent.onEvent(this, "video_edit_view_crop_click");
                cropVideoUI();
                break;
            case R.id.video_edit_menu_sticker:
                showToast("即将推出贴纸功能");
                break;
            case R.id.video_edit_menu_music:
                showToast("即将推出音乐功能");
                break;
        }
        resetCurVideoFile();
    }

    private void cutVideoUI() {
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
    }

    private void speedVideoUI() {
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
    }

    /**
     * Crop tab hides the player and shows the cover image instead; Apply is enabled straight away
     * because the default crop box can be applied unchanged.
     */
    private void cropVideoUI() {
        mCurAction = ACTION_CROP;
        mVideoCropLayout.setVisibility(View.VISIBLE);
        mEditMenuEdit.setChecked(false);
        mEditMenuSpeed.setChecked(false);
        mEditMenuCrop.setChecked(true);
        mTextDurationTip.setVisibility(View.INVISIBLE);
        mVideoTrimmerLayout.setVisibility(View.INVISIBLE);
        mVideoSpeedProgressBar.setVisibility(View.INVISIBLE);
        mIconPlay.setVisibility(View.GONE);
        mTextApply.setEnabled(true);//默认就可以裁剪
        mVideoPlayer.setVisibility(View.GONE);
    }

    @OnClick(R.id.nav_back)
    public void nav_back() {

        if (mFileStack.size() == 1) {
            if (mNeedCreateRecord) {
                StoryRecordActivity.newIntent(this, mId);
            }
            finish();
            return;
        }
        AYOUAlertDialog ayouAlertDialog = new AYOUAlertDialog(this);
        ayouAlertDialog.hideIcon();
        ayouAlertDialog.setTitle("放弃更改？");
        ayouAlertDialog.setMessage("您将丢失所有应⽤的更改");
        ayouAlertDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ayouAlertDialog.dismiss();
                if (mNeedCreateRecord) {
                    StoryRecordActivity.newIntent(VideoEditActivity.this, mId);
                }
                finish();
            }
        });
        ayouAlertDialog.show();
    }

    @OnClick(R.id.icon_video_play)
    public void playVideo() {
        // Toggles play and pause and keeps the icon in step; see isEndPosition for the restart
        // case.
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
            mIconPlay.setImageResource(R.drawable.icon_video_play);
        } else {
            if (isEndPosition) {
                mVideoPlayer.seekTo(mCurStartPos);
            }
            mVideoPlayer.start();
            mIconPlay.setImageResource(R.drawable.icon_video_pause);
        }
    }

    @OnClick(R.id.tv_complete)
    public void complete() {
        if ((mDuration / 1000) > MAX_DURATION) {
            final AYOUAlertDialog dialog = new AYOUAlertDialog(this);
            dialog.setIcon(R.drawable.icon_fail_tip);
            dialog.setTitle("提示");
            dialog.setMessage("视频最大长度不能超过30秒");
            dialog.hideCancel();
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            if (mNeedCreateRecord) {
                StoryRecordActivity.newIntent(this, mId);
            } else {
                Intent intent = new Intent();
                intent.putExtra(EXT_PATH, mVideoPath);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }


    @OnClick(R.id.text_cancel)
    public void clickCancel() {
        if (mFileStack.size() > 1) {
            ActionFile actionFile = mFileStack.pop();
            int action = actionFile.getAction();
            File delFile = actionFile.getFile();
            delFile.delete();
            File curFile = mFileStack.peek().getFile();
            mVideoPath = curFile.getAbsolutePath();
            //重置RawVideo 避免setMediaSource()方法中获取时间不一致
            mRawVideo = null;
            setMediaSource(mVideoPath);
            resetCurVideoFile();
            switch (action) {
                case ACTION_TRIM:
                    cutVideoUI();
                    break;
                case ACTION_SPEED:
                    speedVideoUI();
                    break;
                case ACTION_CROP:
                    cropVideoUI();
                    break;
            }
            // Cancel stays enabled while further edits remain on the stack.
            if (mFileStack.size() == 1) {
                mTvCancel.setEnabled(false);
            } else {
                mTvCancel.setEnabled(true);
            }
        }
    }

    //显示裁剪提示
    private void updateDurationTip(long firstDuration, long nextDuration) {
        // Formats both millisecond values with TimeFormatUtils and joins them with an arrow:
        // before → after.
        String firstStr = TimeFormatUtils.generateTimeHideHour(firstDuration);
        String nextStr = TimeFormatUtils.generateTimeHideHour(nextDuration);
        mTextDurationTip.setText(String.format("%s→%s", firstStr, nextStr));
    }

    @OnClick(R.id.text_apply)
    public void apply() {
        switch (mCurAction) {
            case ACTION_TRIM:
                MobclickAgent.onEvent(this, "video_edit_view_apply_trim_click");
                trimVideo();
                break;
            case ACTION_CROP:
                MobclickAgent.onEvent(this, "video_edit_view_apply_crop_click");
                cropVideo();
                break;
            case ACTION_SPEED:
                MobclickAgent.onEvent(this, "video_edit_view_apply_speed_click");
                speedVideo();
                break;
        }

    }

    /**
     * Writes the selection from mCurStartPos to mCurEndPos of the current file into a new file
     * from StoryFileCreator.
     */
    private void trimVideo() {
        File outPutFile = StoryFileCreator.createVideoFile(this);
        String outPutPath = outPutFile.getAbsolutePath();
        String command = FfmpegCommandUtils.trimCommand(mVideoPath, outPutPath,
                mCurStartPos, mCurEndPos);
        changeVideo(ACTION_TRIM, command, outPutFile);
    }

    private void speedVideo() {
        float newSpeed = mVideoSpeedProgressBar.getCurSpeed();
        // Skips the re-encode when the bar still shows the current speed, which after any reset is
        // 1.
        if (newSpeed == mCurSpeed) {
            return;
        }
        File outPutFile = StoryFileCreator.createVideoFile(this);
        String outPutPath = outPutFile.getAbsolutePath();
        String command = FfmpegCommandUtils.speedCommand(mVideoPath, outPutPath, newSpeed);
        changeVideo(ACTION_SPEED, command, outPutFile);
    }

    private void cropVideo() {
        // VideoCropLayout reports the crop box in cover-image pixels; scaleTimes (1 when no cover
        // data exists yet) converts them to video pixels, e.g. a 400 px wide box with scaleTimes
        // 0.5 becomes 800 px.
        mVideoCropLayout.crop(new VideoCropLayout.OnVideoCropListener() {
            @Override
            public void onVideoCrop(int cropWidth, int cropHeight, int cropTopX, int cropTopY) {
                float scaleTimes = 1.0f;
                if (mCropBean != null) {
                    scaleTimes = mCropBean.getScaleTimes();
                }
                //注意上面裁切的宽度是水平线下面的宽度，需要缩放
                int dealCropWidth = (int) (cropWidth * 1f / scaleTimes);
                int dealCropHeight = (int) (cropHeight * 1f / scaleTimes);

                // A crop passes if it is at least 640x360 in landscape or at least 360x640 in
                // portrait. Example: 800x400 passes the first test; 500x500 fails both (width
                // below 640, height below 640) and only shows a toast.
                if (dealCropHeight < 360 || dealCropWidth < 640) {
                    if (dealCropHeight < 640 || dealCropWidth < 360) {
                        showToast(R.string.size_lowwer_than_smallest);
                        return;
                    }
                }

                File outPutFile = StoryFileCreator.createVideoFile(VideoEditActivity.this);
                String outPutPath = outPutFile.getAbsolutePath();

                // The top-left corner is scaled the same way as the size so the region lines up
                // with the video frame.
                int dealCropTopX = (int) (cropTopX * 1f / scaleTimes);
                int dealCropTopY = (int) (cropTopY * 1f / scaleTimes);

                String command = FfmpegCommandUtils.cropCommand(mVideoPath, outPutPath,
                        dealCropWidth, dealCropHeight, dealCropTopX, dealCropTopY);

                changeVideo(ACTION_CROP, command, outPutFile);
            }
        });
    }

    /**
     * Runs one FFmpeg command, splitting it on spaces into arguments. Only onFinish changes state:
     * it pushes the output with its action, makes it the current file, reloads the player, strip
     * and cover, and enables undo. Cancel or error just closes the dialog, and error also shows
     * the message, leaving the stack unchanged.
     */
    private void changeVideo(final int action, String command, final File outPutFile) {
        mOutputFile = null;
        showLoadingDialog();
        String[] commands = command.split(" ");
        RxFFmpegInvoke.getInstance().runCommandRxJava(commands)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                        mFileStack.push(new ActionFile(action, outPutFile));
                        String curPath = outPutFile.getAbsolutePath();
                        mVideoPath = curPath;
                        //重置RawVideo 避免setMediaSource()方法中获取时间不一致
                        mRawVideo = null;
                        setMediaSource(curPath);
                        resetCurVideoFile();
                        mTvCancel.setEnabled(true);
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {

                    }

                    @Override
                    public void onCancel() {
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
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Each call builds and shows a new non-cancelable dialog and replaces mLoadingDialog, so
     * dismissLoadingDialog closes only the most recently shown one.
     */
    private void showLoadingDialog(String message) {
        AYUILoadingDialog.Builder builder = new AYUILoadingDialog.Builder(this);
        mLoadingDialog = builder.setTipWord(message).create();
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        nav_back();
    }

    @Override
    protected void onPause() {
        // Pauses playback and clears the trimmer's content before the activity pauses.
        mVideoPlayer.pause();
        mIconPlay.setImageResource(R.drawable.icon_video_play);
        if (mVideoTrimmerLayout != null) {
            mVideoTrimmerLayout.clear();
        }
        super.onPause();
        MobclickAgent.onPageEnd("视频编辑页面");
    }

    @Override
    protected void onDestroy() {
        // Emitting DESTROY first ends any getTrim subscription still pending, so its result never
        // reaches views or the released player.
        mLifecycleSubject.onNext(ActivityEvent.DESTROY);
        mVideoPlayer.release();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (mFileStack != null) {
            // Clears only the in-memory history; edited files written to disk are left in place.
            mFileStack.clear();
        }
        mRawVideo = null;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit;
    }
}
