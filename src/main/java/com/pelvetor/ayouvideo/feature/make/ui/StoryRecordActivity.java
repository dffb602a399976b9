/*
 * Runs a full-screen camera screen on the legacy android.hardware.Camera API, with preview on a
 * SurfaceView, tap-to-focus, pinch zoom, photo capture and video capture. While recording, each
 * NV21 preview frame goes to a VideoRecordManager and an AudioRecordManager writes AAC in
 * parallel. When encoding ends, the raw H.264 and AAC files are muxed into an MP4 with mp4parser
 * on an IO thread. The "Flag" extra sets mFlagCode, which picks the mode. In FLAG_CLIP_CREATE each
 * capture or gallery pick becomes a StoryClip row under a StoryInfo; the story is inserted with
 * the first clip, and mClipSize blocks more captures at MAX_DURATION_SECOND. In FLAG_HEAD and
 * FLAG_COVER, images go through UCrop or straight back to the caller via setResult. mCamera is
 * opened lazily and released on surface destroy, stop or camera switch, so every camera path
 * re-checks it.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouui.dialog.AYUILoadingDialog;
import com.pelvetor.ayouui.greendao.dao.CropRecord;
import com.pelvetor.ayouui.greendao.dao.RawVideo;
import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.dao.StoryInfo;
import com.pelvetor.ayouui.greendao.manager.CropRecordManager;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouui.greendao.manager.StoryDaoManager;
import com.pelvetor.ayouui.view.MediaRecordProgress;
import com.pelvetor.ayouui.view.MediaRecordTabHost;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.data.sharedpreferences.DraftSp;
import com.pelvetor.ayouvideo.feature.make.bean.H264Video;
import com.pelvetor.ayouvideo.feature.make.utils.AudioRecordManager;
import com.pelvetor.ayouvideo.feature.make.utils.PhotoUtils;
import com.pelvetor.ayouvideo.feature.make.utils.StoryFileCreator;
import com.pelvetor.ayouvideo.feature.make.utils.VideoRecordManager;
import com.pelvetor.ayouvideo.feature.make.widget.CustomSurfaceView;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.CameraUtil;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.DialogManager;
import com.pelvetor.ayouvideo.util.FfmpegCommandUtils;
import com.pelvetor.ayouvideo.util.FileUtils;
import com.pelvetor.ayouvideo.util.MediaFileUtil;
import com.pelvetor.ayouvideo.util.MediaFileUtils;
import com.pelvetor.ayouvideo.util.PopWindowManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;
import com.valletor.ffmpeg.FFmpegUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.mp4parser.Container;
import org.mp4parser.muxer.FileDataSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.tracks.AACTrackImpl;
import org.mp4parser.muxer.tracks.h264.H264TrackImpl;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The activity is its own surface callback, click listener, autofocus callback, preview-frame sink
 * and touch listener, so all of these events land on this instance and share its camera and
 * recorder fields.
 */
public class StoryRecordActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener,
        Camera.AutoFocusCallback, Camera.PreviewCallback, View.OnTouchListener {

    /**
     * Key for a file path: it is put in the result intent by handleCoverResult and read from the
     * VideoEditActivity result in handleVideo.
     */
    public static final String EXT_PATH = "path";
    public static final String FROM = "from";
    /**
     * Mode codes sent in the "Flag" extra: FLAG_CLIP_CREATE saves captures as story clips, while
     * FLAG_HEAD and FLAG_COVER end with one image path returned to the caller.
     */
    public static final int FLAG_CLIP_CREATE = 1;
    public static final int FLAG_HEAD = 2;
    public static final int FLAG_COVER = 3;
    public static final int FROM_REQUEST_CODE_FOR_THUMB = 101;
    public static final int FROM_REQUEST_CODE_FOR_AVATAR = 102;

    /**
     * Extra read in onCreate with a default of -1; -1 makes getStoryInfo start a new unsaved draft
     * instead of loading a story.
     */
    private static final String EXT_STORY_ID = "story_id";
    private static final String TAG = "StoryRecordActivity";
    /**
     * 相机
     */
    private Camera mCamera;

    /**
     * 摄像机质量限制
     */
    private CamcorderProfile profile;
    /**
     * 朝前方向摄像机
     */
    private static final int CAMERA_FACING_FRONT = 1;
    /**
     * 朝后方向摄像机
     */
    private static final int CAMERA_FACING_BACK = 0;
    /**
     * 当前摄像机ID
     */
    private int mCameraId = CAMERA_FACING_BACK;
    /**
     * H264视频录制管理器
     */
    private VideoRecordManager mVideoRecorder;
    /**
     * H264视频文件
     */
    private File mVideoFile;
    /**
     * AAC音频文件
     */
    private File mAudioFile;
    /**
     * AAC音频录制管理器
     */
    private AudioRecordManager mAudioRecorder;
    /**
     * MediaTabHost
     */
    private MediaRecordTabHost mMediaRecordTabHost;
    /**
     * 录制进度
     */
    private MediaRecordProgress mMediaRecordProgress;

    /**
     * Set by startRecord and cleared by cancelRecord and releaseMediaRecorder; onPreviewFrame and
     * onWindowFocusChanged read it to decide whether frames are encoded and whether a lost focus
     * cancels the take.
     */
    private volatile boolean isRecording = false;
    /**
     * 录制完成
     */
    private static final int RECORD_FINISH = 100;
    /**
     * Used both as the progress bar's maximum seconds and as the cap on the stored clip count:
     * every capture and gallery entry point refuses once mClipSize reaches 30.
     */
    private static final int MAX_DURATION_SECOND = 30;
    private static final int MIN_DURATION_SECOND = 1;
    private static final int MAX_DURATION_MIl = MAX_DURATION_SECOND * 1000;
    /**
     * Half the screen width, set in onCreate; onFocus divides pinch distance changes by it to turn
     * pixels into a zoom step.
     */
    private int SCREEN_WIDTH_HALF;
    private FrameLayout mTempThumbContainer;

    /**
     * Preview size picked in setupCamera; it sizes the NV21 callback buffer and is passed to the
     * video encoder, so setupCamera must run before startRecord.
     */
    private int video_width;
    private int video_height;
    private CustomSurfaceView surfaceView;
    private SurfaceHolder mHolder;
    private ImageView mIconNavBack;
    private PopWindowManager mPopManager;
    private RelativeLayout mRlMaterials;

    private StoryInfo mStoryInfo;
    private ImageView mIconGallery;
    private ImageView mImgFlashTurn;
    private ImageView mIvStoryPreview;
    private TextView mTvStoryCount;
    private ImageView mCameraFacingIcon;
    private TextView mTextTimer;
    private DialogManager mDialogManager;
    private boolean isInnerDialog = false;

    private AYUILoadingDialog mLoadingDialog;
    /**
     * Largest zoom ratio, refreshed from getPictureMaxZoom on every startPreview; it stays 1.0
     * until a preview has started, so pinch zoom-in does nothing before then.
     */
    private double MAX_RATIO = 1.0;
    /**
     * Clip count cached from the last setData or refreshPreview; newStoryClip treats 0 as "first
     * clip", and showUI shows the materials entry only when it is above 0.
     */
    private int mClipSize = 0;
    private int mFlagCode = FLAG_CLIP_CREATE;

    private static final int REQUEST_CODE_GALLERY = 81;
    private static final int REQUEST_CODE_PREVIEW = 1001;

    /**
     * Minimum video frame sides for gallery videos, checked in either orientation by
     * pickVideoDefaultOperation.
     */
    private static final int MIN_VIDEO_SHORT_SIDE = 360;
    private static final int MIN_VIDEO_LONG_SIDE = 640;

    /**
     * Image thresholds for sizeEnable: both sides at least 360 and at least one side 640 or more.
     */
    private static final int MIN_WIDTH_360 = 360;
    private static final int MIN_HEIGHT_640 = 640;

    private static final int MIN_WIDTH = 720;
    private static final int MIN_HEIGHT = 1280;

    /**
     * Images larger than 2048 wide or 2732 high are compressed by compressAndSave before cropping
     * instead of being cropped directly.
     */
    private static final int MAX_WIDTH = 2048;
    private static final int MAX_HEIGHT = 2732;

    /**
     * Current zoom ratio, kept between 1.0 and MAX_RATIO by the pinch handling in onFocus.
     */
    private double currentRatio = 1;
    private Disposable mCountdownDisposable;
    /**
     * Tracks whether the torch is on, so switching camera, flash clicks and surface destruction
     * can turn it off and reset the icon.
     */
    private boolean isOn = false;

    /**
     * Main-thread handler for two kinds of messages: RECORD_FINISH carries an H264Video from the
     * encoder callback and starts muxing; any other message, such as the thumb runnable's default
     * what of 0, carries a thumbnail path and starts the fly-in animation.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == RECORD_FINISH) {
                combination((H264Video) msg.obj);
            } else {
                startOkAnim(new File((String) msg.obj));
            }
            return false;
        }
    });

    /**
     * Runs on mExe and reads mFilePath, so mFilePath must be set before it is queued. It takes a
     * frame from the saved video, writes it as an image file and posts the path to mHandler. If no
     * frame can be read, requireNonNull throws on the worker thread and no message is posted.
     */
    private Runnable thumb = new Runnable() {
        @Override
        public void run() {
            Bitmap videoThumb = MediaFileUtils.getVideoThumb(mFilePath);
            String thumbImgPath = PhotoUtils.saveThumbToFile(StoryRecordActivity.this,
                    Objects.requireNonNull(videoThumb));
            Message message = mHandler.obtainMessage();
            message.obj = thumbImgPath;
            mHandler.sendMessage(message);
        }
    };
    private String mFilePath;
    /**
     * Single worker for video thumbnails; onDestroy shuts it down and startOkAnim checks
     * isShutdown before queuing more work.
     */
    private ExecutorService mExe = Executors.newSingleThreadExecutor();
    /**
     * Emits DESTROY from onDestroy; setData and refreshPreview bind to it, so their database
     * results stop arriving after the activity is destroyed.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();
    /**
     * Finger distance at the previous pinch step; onFocus resets it on each move, so every zoom
     * change is computed from the last step only.
     */
    private double nLenStart;
    /**
     * Set to true once a head or cover activity result arrives; after that, startPreview skips
     * registering the buffered preview callback.
     */
    private boolean isFromOnActivity = false;

    /**
     * 启动
     *
     * @param activity
     * @param storyId
     */
    public static void newIntent(FragmentActivity activity, long storyId) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        ).subscribe(granted -> {
            if (granted) {
                Intent intent = new Intent(activity, StoryRecordActivity.class);
                intent.putExtra(EXT_STORY_ID, storyId);
                intent.putExtra("LoadClip", true);
                intent.putExtra("Flag", FLAG_CLIP_CREATE);
                activity.startActivity(intent);
            } else {
                AYUIToastHelper.toast(R.string.permisson_first);
            }
        });
    }

    /**
     * 启动
     *
     * @param activity
     */
    public static void newIntent(FragmentActivity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                            if (granted) {
                                Intent intent = new Intent(activity, StoryRecordActivity.class);
                                intent.putExtra("Flag", FLAG_CLIP_CREATE);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.arrow_up, R.anim.anim_stay);
                            } else {
                                AYUIToastHelper.toast(R.string.permisson_first);
                            }
                        }
                );
    }

    /**
     * 启动
     *
     * @param activity
     * @param requestCode 请求码
     * @param flagCode    标志码
     */
    public static void newIntent(FragmentActivity activity, int requestCode, int flagCode) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                            if (granted) {
                                Intent intent = new Intent(activity, StoryRecordActivity.class);
                                intent.putExtra("Flag", flagCode);
                                activity.startActivityForResult(intent, requestCode);
                                activity.overridePendingTransition(R.anim.arrow_up, R.anim.anim_stay);
                            } else {
                                AYUIToastHelper.toast(R.string.permisson_first);
                            }
                        }
                );
    }

    /**
     * Queries the database synchronously, so it is only called from the IO side of setData and
     * refreshPreview; it returns 0 while no story is loaded.
     */
    public int getStoryClipSize() {
        if (mStoryInfo != null) {
            return StoryClipDaoManager.size(mStoryInfo.getId());
        } else {
            return 0;
        }
    }

    // ---------------------------  流程      ---------------------------  //

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus && isRecording) {
            cancelRecord();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openFullScreenModel();
        setContentView(R.layout.activity_story_record);
        Intent intent = getIntent();
        mFlagCode = intent.getIntExtra("Flag", FLAG_CLIP_CREATE);
        initView();
        SCREEN_WIDTH_HALF = AppUtils.getScreenWidth(this) / 2;
        if (mFlagCode == FLAG_CLIP_CREATE) {
            long storyId = intent.getLongExtra(EXT_STORY_ID, -1);
            getStoryInfo(storyId);
        }
    }

    /**
     * With -1, a fresh StoryInfo is named from a draft counter kept in DraftSp that goes up on
     * every new draft. For example, a stored 4 becomes 5 and the name ends in 5. The story is only
     * written to the database when its first clip is saved in defaultOperation.
     */
    private void getStoryInfo(long storyId) {
        if (storyId != -1) {
            setData(storyId);
        } else {
            if (mStoryInfo == null) {
                mStoryInfo = new StoryInfo();
                DraftSp draftSp = new DraftSp(this);
                int draftIndex = draftSp.getDraftIndex();
                draftIndex++;
                draftSp.putDraftIndex(draftIndex);
                mStoryInfo.setName("草稿 " + draftIndex);
            }
        }
    }

    /**
     * On the IO thread, loads the story and emits "Size=:=n" followed by a type-tagged path of the
     * newest clip. The main thread splits each string on "=:=", so "Video=:=/x/a.mp4" becomes
     * ["Video", "/x/a.mp4"]. Any exception, such as a story id that finds no row, ends in the
     * empty onError and leaves the UI unchanged.
     */
    private void setData(long id) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // 故事信息查询
            mStoryInfo = StoryDaoManager.query(id);
            int storyClipSize = getStoryClipSize();
            emitter.onNext("Size" + "=:=" + storyClipSize);
            // 获取最后一条记录
            StoryClip storyClip = StoryClipDaoManager.queryLast(mStoryInfo.getId());
            if (storyClip != null) {
                if (storyClip.getType() == 1) {
                    emitter.onNext("Video" + "=:=" + storyClip.getClip_path());
                } else {
                    emitter.onNext("Image" + "=:=" + storyClip.getClip_path());
                }
            }
            emitter.onComplete();
        }).compose(RxLifecycle.bindUntilEvent(mLifecycleSubject, ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String urlCompose) {
                String[] urlComposeSplit = urlCompose.split("=:=");
                switch (urlComposeSplit[0]) {
                    case "Image":
                        Glide.with(StoryRecordActivity.this)
                                .load(urlComposeSplit[1])
                                .into(mIvStoryPreview);
                        break;
                    case "Video":
                        ImageLoader.loadVideoScreenshot(StoryRecordActivity.this,
                                urlComposeSplit[1], mIvStoryPreview, 0);
                        break;
                    case "Size":
                        int tempSize = Integer.parseInt(urlComposeSplit[1]);
                        // At 30 or more clips the progress view is told it hit the limit, matching
                        // the count checks made before each capture.
                        if (tempSize >= MAX_DURATION_SECOND) {
                            mMediaRecordProgress.setLimit(true);
                        } else {
                            mMediaRecordProgress.setLimit(false);
                        }
                        mClipSize = tempSize;
                        // With no clips, the materials entry stays hidden and disabled; otherwise
                        // it shows the count and can be tapped to open the preview.
                        if (tempSize == 0) {
                            mRlMaterials.setVisibility(View.INVISIBLE);
                            mRlMaterials.setEnabled(false);
                        } else {
                            mTvStoryCount.setText(String.valueOf(tempSize));
                            mRlMaterials.setVisibility(View.VISIBLE);
                            mRlMaterials.setEnabled(true);
                        }
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("录制页面");
    }

    /**
     * Called before setContentView so the decor view flags and cutout mode apply to the window
     * from the start; the navigation bar color is only set where the API supports it.
     */
    protected void openFullScreenModel() {
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        // 适配刘海屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // 全屏参数设置，同时清除常亮标志
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
    }

    /**
     * 初始化界面
     */
    protected void initView() {
        mIconNavBack = findViewById(R.id.icon_nav_back);
        mIconNavBack.setOnClickListener(this);
        mIconGallery = findViewById(R.id.icon_record_gallery);
        mIconGallery.setOnClickListener(this);
        mImgFlashTurn = findViewById(R.id.icon_flash_turn);
        mImgFlashTurn.setOnClickListener(this);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.setOnTouchListener(this);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);

        mCameraFacingIcon = findViewById(R.id.icon_record_turn);
        mCameraFacingIcon.setOnClickListener(this);

        mRlMaterials = findViewById(R.id.rl_materials);
        mIvStoryPreview = findViewById(R.id.image_material);
        mTvStoryCount = findViewById(R.id.text_material_count);
        mTempThumbContainer = findViewById(R.id.fl_temp_thumb_container);
        mTextTimer = findViewById(R.id.text_timer);
        mMediaRecordTabHost = findViewById(R.id.media_record_tabhost);
        mMediaRecordProgress = findViewById(R.id.media_record_progress);
        // 不同处理
        if (mFlagCode != FLAG_CLIP_CREATE) {
            mRlMaterials.setVisibility(View.GONE);
            mTextTimer.setVisibility(View.GONE);
            mMediaRecordTabHost.setVisibility(View.GONE);
            mMediaRecordProgress.setStateIdlePhoto();
        } else {
            mRlMaterials.setVisibility(View.INVISIBLE);
            mRlMaterials.setEnabled(false);
            mRlMaterials.setOnClickListener(this);
            mTextTimer.setVisibility(View.INVISIBLE);
            mMediaRecordProgress.setMaxProgress(MAX_DURATION_SECOND);
            mMediaRecordProgress.setStopLimit(MIN_DURATION_SECOND);
        }
        mMediaRecordProgress.setOnMediaRecordProgressListener(new MediaRecordProgress.OnMediaRecordProgressListener() {
            @Override
            public void onStartTimer() {
                MobclickAgent.onEvent(StoryRecordActivity.this, "camera_view_delay_record_click");
                if (mClipSize >= MAX_DURATION_SECOND) {
                    AYUIToastHelper.toast(R.string.clip_no_more_than_30);
                    return;
                }
                hideUI();
                countDownTimer();
            }

            @Override
            public void onCancelTimer() {
                if (mCountdownDisposable != null) {
                    mCountdownDisposable.dispose();
                }
                mTextTimer.setText("3");
                mTextTimer.setVisibility(View.VISIBLE);
                showUI();
            }

            @Override
            public void onPrepareRecordTimer() {
                // Reached when the countdown hands over to recording; it re-checks the clip cap
                // and then starts a timed recording.
                if (mClipSize >= MAX_DURATION_SECOND) {
                    AYUIToastHelper.toast(R.string.clip_no_more_than_30);
                    return;
                }
                prepareRecord(true);
            }

            @Override
            public void onStopRecordTimer() {
                // Ends a timed take normally, then puts the timer label back for another run.
                stopRecord();
                mTextTimer.setText("3");
                mTextTimer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrepareRecord() {
                // Normal record button; it starts recording only while under the clip cap.
                MobclickAgent.onEvent(StoryRecordActivity.this, "camera_view_record_click");
                if (mClipSize >= MAX_DURATION_SECOND) {
                    AYUIToastHelper.toast(R.string.clip_no_more_than_30);
                    return;
                }
                prepareRecord(false);
            }

            @Override
            public void onStopRecord() {
                stopRecord();
            }

            @Override
            public void onTakePicture() {
                MobclickAgent.onEvent(StoryRecordActivity.this, "camera_view_take_photo_click");
                if (mClipSize >= MAX_DURATION_SECOND) {
                    AYUIToastHelper.toast(R.string.clip_no_more_than_30);
                    return;
                }
                takePhoto();
            }
        });
        mMediaRecordTabHost.setOnMediaRecordTabClickListener(
                new MediaRecordTabHost.OnMediaRecordTabClickListener() {
                    @Override
                    public void onClickTimer() {
                        mMediaRecordProgress.setStateIdleTimer();
                        mTextTimer.setVisibility(View.VISIBLE);
                        mTextTimer.setText("3");
                    }

                    @Override
                    public void onClickVideo() {
                        mMediaRecordProgress.setStateIdleVideo();
                        mTextTimer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onClickPhoto() {
                        mMediaRecordProgress.setStateIdlePhoto();
                        mTextTimer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 单指抬起时点击对焦，双指移动时缩放
     *
     * @param event 触摸事件
     * @return 仅在按下时返回 true
     */
    private boolean onFocus(MotionEvent event) {
        boolean flag = false;
        int maskedAction = event.getActionMasked();
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN: {
                flag = true;
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The distance is computed from int-truncated pointer positions; it is the
                // baseline for the first move step of the pinch.
                double nLenX = Math.abs((int) event.getX(0) - (int) event.getX(1));
                double nLenY = Math.abs((int) event.getY(0) - (int) event.getY(1));
                nLenStart = Math.sqrt(nLenX * nLenX + nLenY * nLenY);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() == 2) {
                    double nLenX = Math.abs((int) event.getX(0) - (int) event.getX(1));
                    double nLenY = Math.abs((int) event.getY(0) - (int) event.getY(1));
                    double nLenEnd = Math.sqrt(nLenX * nLenX + nLenY * nLenY);
                    if (nLenEnd > nLenStart) {
                        /*放大*/
                        double factor = (nLenEnd - nLenStart) * 3 / SCREEN_WIDTH_HALF;
                        // Zoom in is applied while the ratio is below the cap; once it is at the
                        // cap, the ratio is just held at MAX_RATIO and the camera is not touched.
                        if (currentRatio + factor < MAX_RATIO || currentRatio < MAX_RATIO) {
                            currentRatio = currentRatio + factor;
                            currentRatio = Math.min(currentRatio, MAX_RATIO);
                            changeFocusRatio((float) currentRatio);
                        } else {
                            currentRatio = MAX_RATIO;
                        }
                    } else {
                        /*缩小*/
                        double factor = (nLenStart - nLenEnd) * 3 / SCREEN_WIDTH_HALF;
                        // Zoom out works the same way, mirrored against the lower bound of 1.0.
                        if (currentRatio - factor > 1.0 || currentRatio > 1.0) {
                            currentRatio = currentRatio - factor;
                            currentRatio = Math.max(currentRatio, 1.0);
                            changeFocusRatio((float) currentRatio);
                        } else {
                            currentRatio = 1.0;
                        }
                    }
                    nLenStart = nLenEnd;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // ACTION_UP is the last finger leaving, so the pointer count is 1 here. The end of
                // a pinch therefore also refocuses at that finger's position.
                if (event.getPointerCount() == 1) {
                    if (mCamera == null) {
                        mCamera = getCamera(mCameraId);
                    }
                    Camera.Parameters parameters = null;
                    parameters = mCamera.getParameters();
                    // Focus and metering use the same 300-unit square in camera coordinates, each
                    // with the maximum area weight of 1000.
                    Rect rect = calculateTapArea(event.getX(), event.getY());
                    Rect meteringRect = calculateTapArea(event.getX(), event.getY());
                    List<Camera.Area> focusAreas = new ArrayList<>();
                    List<Camera.Area> meteringAreas = new ArrayList<>();
                    Camera.Area area = new Camera.Area(rect, 1000);
                    Camera.Area areaMetering = new Camera.Area(meteringRect, 1000);
                    focusAreas.add(area);
                    meteringAreas.add(areaMetering);
                    parameters.setFocusAreas(focusAreas);
                    parameters.setMeteringAreas(meteringAreas);
                    List<String> focusModes = parameters.getSupportedFocusModes();
                    if (focusModes != null && focusModes.size() > 0) {
                        // 自动对焦
                        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        }
                    }
                    // A rejected parameter set is only logged, and the autofocus below still runs
                    // with whatever parameters the camera already has.
                    try {
                        mCamera.setParameters(parameters);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The running focus is cancelled first so autoFocus starts a new cycle on the
                    // new area; the indicator is then drawn at the tap point.
                    mCamera.cancelAutoFocus();
                    mCamera.autoFocus(this);
                    setFocus(true, (int) event.getX(), (int) event.getY());
                }
            }
            break;
        }
        return flag;
    }

    /**
     * Converts the float ratio into the camera's zoom index through CameraUtil, applies it and
     * refocuses. Any failure, including an unopened camera, is ignored and leaves the zoom as it
     * was.
     */
    private void changeFocusRatio(float rate) {
        Camera.Parameters parameters;
        CameraUtil.getInstance().getCameraAreas(mCamera);
        int newIndex = CameraUtil.getInstance().getZoomIndexByZoomRatio(mCamera, rate);
        try {
            parameters = mCamera.getParameters();
            parameters.setZoom(newIndex);
            mCamera.setParameters(parameters);
            mCamera.autoFocus(this);
        } catch (Exception e) {
        }
    }

    /**
     * 准备录制
     */
    private void prepareRecord(boolean isTimer) {
        if (isTimer) {
            mMediaRecordProgress.startRecordTimer();
        } else {
            mMediaRecordProgress.startRecord();
        }
        startRecord();
        hideUI();
    }

    /**
     * 取消录制
     */
    private void cancelRecord() {
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
            mAudioRecorder = null;
        }
        if (mVideoRecorder != null) {
            mVideoRecorder.cancelRecord();
            mVideoRecorder = null;
        }
        if (mMediaRecordProgress != null) {
            mMediaRecordProgress.cancel();
        }
        isRecording = false;
        showUI();
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        if (mAudioRecorder == null) {
            mAudioFile = StoryFileCreator.createAACAudio(this);
            mAudioRecorder = new AudioRecordManager(mAudioFile.getAbsolutePath(), null);
            mAudioRecorder.startRecord();
        }
        isRecording = true;

        if (mVideoRecorder == null) {
            mVideoFile = StoryFileCreator.createH264Video(this);
            mVideoRecorder = new VideoRecordManager(mVideoFile.getAbsolutePath(),
                    mCameraId == CAMERA_FACING_FRONT,
                    video_width,
                    video_height,
                    new VideoRecordManager.VideoCallBack() {
                        private int mFrameCount;
                        private long mDuration;

                        // onEncodeFinish reads these two values later, so this callback must run
                        // first for the muxed frame rate to be right.
                        @Override
                        public void onRecordFinish(int frameCount, long duration) {
                            showDialog();
                            mFrameCount = frameCount;
                            mDuration = duration;
                        }

                        @Override
                        public void onCancel() {
                            dismissAYUDialog();
                        }

                        // Runs after onRecordFinish has stored the counts. The duration is divided
                        // by 1,000,000 and packed with the frame count and the raw .h264 path,
                        // then handed to the main thread as RECORD_FINISH, where combination muxes
                        // it with mAudioFile.
                        @Override
                        public void onEncodeFinish() {
                            // 交给主线程与音频合成
                            H264Video h264Video = new H264Video(
                                    mDuration / 1000 / 1000, mFrameCount, mVideoFile.getAbsolutePath());
                            Message message = mHandler.obtainMessage(RECORD_FINISH);
                            message.obj = h264Video;
                            mHandler.sendMessage(message);
                        }
                    });
            mVideoRecorder.startRecord();
        }
    }

    /**
     * Blocking dialog shown when the recorder reports the end of a take; it is hidden by
     * dismissAYUDialog after muxing ends or when the recorder reports a cancel.
     */
    private void showDialog() {
        mDialogManager = DialogManager.create(this, true);
        isInnerDialog = true;
        mDialogManager.setContentView().show();
    }

    /**
     * 释放dialog
     */
    private void dismissAYUDialog() {
        if (mDialogManager != null) {
            mDialogManager.hide();
        }
    }

    /**
     * Reopens the camera if needed and restarts the preview on the existing holder; used after a
     * camera switch, a flash toggle and a photo capture.
     */
    private void preview() {
        if (mCamera == null) {
            mCamera = getCamera(mCameraId);
        }

        if (mHolder != null) {
            if (null != mCamera) {
                startPreview(mCamera, mHolder);
            }
        }
    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        if (isFinishing()) {
            return;
        }
        showUI();
        releaseMediaRecorder();
    }

    /**
     * 释放相机和编码器
     */
    private void release() {
        try {
            releaseCamera();
            releaseMediaRecorder();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放相机
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 释放编码器
     */
    private void releaseMediaRecorder() {
        isRecording = false;
        if (mVideoRecorder != null) {
            mVideoRecorder.destroyRecord();
            mVideoRecorder = null;
        }
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
            mAudioRecorder = null;
        }
    }

    /**
     * 打开相机，失败时返回 null
     *
     * @param id cameraId
     * @return
     */
    private Camera getCamera(int id) {
        Camera camera = null;
        try {
            camera = Camera.open(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * 开始预览
     *
     * @param camera
     * @param holder
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {
        try {
            setupCamera();
            camera.setPreviewDisplay(holder);
            if (!isFromOnActivity) {
                camera.setPreviewCallbackWithBuffer(this);
                camera.addCallbackBuffer(new byte[video_width * video_height *
                        ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
            }
            // Applies the display rotation for the current camera id and reads the largest zoom
            // ratio that pinch zoom may reach on this camera.
            CameraUtil.getInstance().getRecorderRotation(mCameraId);
            CameraUtil.getInstance().setCameraDisplayOrientation(
                    this, mCameraId, camera);
            MAX_RATIO = CameraUtil.getInstance().
                    getPictureMaxZoom(camera);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            // 自动对焦
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.size() > 0) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }
            // After startPreview, any running focus is cancelled and a new autofocus pass starts,
            // with the result going to onAutoFocus.
            camera.startPreview();
            camera.cancelAutoFocus();
            mCamera.autoFocus(this);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 设置surfaceView的尺寸以及预览的尺寸
     */
    private void setupCamera() {
        if (mCamera != null) {
            // lock() takes back access to the camera for this process before its parameters are
            // read and changed.
            mCamera.lock();
            Camera.Parameters parameters = mCamera.getParameters();
            int expectWidth = surfaceView.getHeight();
            int expectHeight = surfaceView.getWidth();
            Point size = CameraUtil.getInstance().
                    getProperSize(parameters, new Point(expectWidth, expectHeight));
            video_width = size.x;
            video_height = size.y;
            int screenWidth = AppUtils.getScreenWidth(this);
            // 固定surfaceView的宽度，按预览尺寸比例改变高度
            expectWidth = screenWidth;
            expectHeight = (int) (expectWidth * 1.0f / video_height * video_width);
            surfaceView.resize(expectWidth, expectHeight);
            parameters.setRecordingHint(true);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Shows the focus indicator in the middle, then opens the camera if needed and starts the
     * preview on the new surface.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setFocus(false, 0, 0);
        if (mCamera == null) {
            mCamera = getCamera(mCameraId);
        }
        if (null != mCamera) {
            startPreview(mCamera, holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) {
            mCamera = getCamera(mCameraId);
        }
        if (null != mCamera) {
            startPreview(mCamera, holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (isOn) {
            mImgFlashTurn.setImageResource(R.drawable.flash_on);
            isOn = false;
            CameraUtil.getInstance().turnLightOff(mCamera);
        }
        releaseCamera();
    }

    // ---------------------------  activity生命周期关联      ---------------------------  //
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("录制页面");
        if (mPopManager != null) {
            mPopManager.onPause();
            mPopManager = null;
        }
        if (mDialogManager != null) {
            mDialogManager.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.icon_nav_back) {
            finish();
            overridePendingTransition(0, R.anim.arrow_down);
        } else if (id == R.id.rl_materials) {
            if (mStoryInfo != null) {
                StoryPreviewActivity.newIntent(this, mStoryInfo.getId(), REQUEST_CODE_PREVIEW);
            }
        } else if (id == R.id.icon_record_turn) {
            if (mCameraId == CAMERA_FACING_BACK) {
                mCameraId = CAMERA_FACING_FRONT;
                mImgFlashTurn.setVisibility(View.GONE);
                if (isOn) {
                    mImgFlashTurn.setImageResource(R.drawable.flash_on);
                    isOn = false;
                    CameraUtil.getInstance().turnLightOff(mCamera);
                }
            } else {
                mCameraId = CAMERA_FACING_BACK;
                mImgFlashTurn.setVisibility(View.VISIBLE);
            }
            releaseCamera();
            preview();
        } else if (id == R.id.icon_record_gallery) {
            pickFromGallery(mFlagCode, v);
        } else if (id == R.id.icon_flash_turn) {
            releaseCamera();
            preview();
            if (isOn) {
                isOn = false;
                mImgFlashTurn.setImageResource(R.drawable.flash_on);
                CameraUtil.getInstance().turnLightOff(mCamera);
            } else {
                isOn = true;
                mImgFlashTurn.setImageResource(R.drawable.flash_off);
                CameraUtil.getInstance().turnLightOn(mCamera);
            }
        }
    }

    /**
     * Head and cover modes pick images only; clip mode goes through the clip cap and permission
     * checks, then offers video or image in a popup.
     */
    private void pickFromGallery(int flagCode, View anchor) {
        switch (flagCode) {
            case FLAG_HEAD:
            case FLAG_COVER: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }
            break;
            default: {
                pickFromGallery(anchor);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.arrow_down);
    }

    /**
     * Sets JPEG output and a portrait hint before capturing. The preview stops after takePicture,
     * so the JPEG callback restarts it with preview() after handing the bytes to savePhoto.
     * Errors, including a camera that is not open, are only logged.
     */
    public void takePhoto() {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPictureFormat(PixelFormat.JPEG);
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.set("orientation", "portrait");
            mCamera.setParameters(parameters);
            mCamera.takePicture(
                    null,
                    null,
                    (data, camera) -> {
                        savePhoto(data);
                        preview();
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the JPEG on an IO thread. On the main thread: clip mode records a CropRecord and adds
     * the image as clip type 2; cover mode returns the photo uncropped; head mode sends it to
     * UCrop. A failure only puts the progress view back into photo state.
     */
    private void savePhoto(byte[] data) {

        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            emitter.onNext(PhotoUtils.savePhoto(mCameraId, data, this));
            emitter.onComplete();
        }).compose(RxSchedulers.io_main()).subscribe((Consumer<File>) file -> {
            mMediaRecordProgress.setStateIdlePhoto();
            // 依据标志码处理拍照以后的逻辑
            switch (mFlagCode) {
                case FLAG_CLIP_CREATE: {
                    String path = file.getAbsolutePath();
                    // 保存缓存记录到数据库
                    CropRecord cropRecord = new CropRecord();
                    cropRecord.setFilePath(path);
                    cropRecord.setOriginPath(path);
                    cropRecord.setType(CropRecord.TYPE_IMG);
                    cropRecord.setIsOrigin(false);
                    CropRecordManager.insert(cropRecord);
                    // 2：图片片段
                    startOkAnim(2, file);
                }
                break;
                case FLAG_COVER: {
                    handleCoverResult(file);
                }
                break;
                default: {
                    startCrop(Uri.fromFile(file));
                }
                break;
            }
        }, e -> mMediaRecordProgress.setStateIdlePhoto());
    }

    /**
     * 拍视频计时
     */
    private void countDownTimer() {
        // intervalRange(1, 4, 0, 1s) emits 1, 2, 3, 4 one second apart starting at once, so the
        // label reads 3, 2, 1 and then 0. The stream completes right after the fourth value, about
        // three seconds in, and then hides the label and starts the timed recording.
        mCountdownDisposable = Flowable.intervalRange(1, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long time) throws Exception {
                        int second = (int) (4 - time);
                        mTextTimer.setVisibility(View.VISIBLE);
                        mTextTimer.setText(String.valueOf(second));
                    }
                })
                .doOnComplete(() -> {
                    mMediaRecordProgress.setStateIdleTimer();
                    mTextTimer.setVisibility(View.GONE);
                    mMediaRecordProgress.prepareRecordTimer();
                })
                .subscribe();
    }

    /**
     * 合成视频
     *
     * @param h264Video
     */
    private void combination(H264Video h264Video) {
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            File mp4Video = StoryFileCreator.createVideoFile(this);
            try {
                long frameCount = h264Video.getFrameCount();
                // timescale = frames × 100 and frameTick = duration / 10, so each frame lasts
                // frameTick / timescale. For example, 150 frames and a duration of 5000 give
                // timescale 15000 and tick 500: each frame is 1/30 s and the track is 5 s.
                long timescale = frameCount * 100;
                int frameTick = (int) h264Video.getDuration() / 10;
                H264TrackImpl h264Track = new H264TrackImpl(new FileDataSourceImpl(h264Video.getFilePath()), "eng", timescale, frameTick);
                AACTrackImpl aacTrack = new AACTrackImpl(new FileDataSourceImpl(mAudioFile));
                Movie movie = new Movie();
                movie.addTrack(h264Track);
                movie.addTrack(aacTrack);
                Container container = new DefaultMp4Builder().build(movie);
                try (FileOutputStream fos = new FileOutputStream(mp4Video)) {
                    FileChannel fc = fos.getChannel();
                    container.writeContainer(fc);
                    fc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onError(e);
                return;
            }
            emitter.onNext(mp4Video);
            emitter.onComplete();
        }).compose(RxSchedulers.io_main()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(File file) {
                // 1：视频片段
                startOkAnim(1, file);
            }

            @Override
            public void onError(Throwable e) {
                dismissAYUDialog();
            }

            @Override
            public void onComplete() {
                dismissAYUDialog();
            }
        });
    }

    /**
     * 拍摄完成成动画
     */
    private void startOkAnim(File okFile) {
        mTempThumbContainer.removeAllViews();
        ImageView tempIv = new ImageView(this);
        FrameLayout.LayoutParams lpTempIv = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mTempThumbContainer.addView(tempIv, lpTempIv);
        Glide.with(this).load(okFile).into(tempIv);
        int tempWidth = mTempThumbContainer.getMeasuredWidth();
        int tempHeight = mTempThumbContainer.getMeasuredHeight();
        int width = mIvStoryPreview.getMeasuredWidth();
        int height = mIvStoryPreview.getMeasuredHeight();
        int[] ints = new int[2];
        mTempThumbContainer.getLocationOnScreen(ints);
        int[] endInts = new int[2];
        mIvStoryPreview.getLocationOnScreen(endInts);
        // 需要偏移量
        float deltaX = endInts[0] + (width >> 1) - (ints[0] + (tempWidth >> 1));
        float deltaY = endInts[1] + (height >> 1) - (ints[1] + (tempHeight >> 1));
        ObjectAnimator commonX = ObjectAnimator.ofFloat(tempIv, "translationX", 0f, deltaX);
        ObjectAnimator commonY = ObjectAnimator.ofFloat(tempIv, "translationY", 1f, deltaY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tempIv, "scaleX", 1f, width * 1.0f / tempWidth);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tempIv, "scaleY", 1f, height * 1.0f / tempHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(commonX, commonY, scaleX, scaleY);
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        // When the animation ends, the materials entry is enabled again and the temporary view is
        // removed.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRlMaterials.setEnabled(true);
                mTempThumbContainer.removeAllViews();
            }
        });
    }

    /**
     * 拍摄完成成动画
     *
     * @param type 片段类型：1 视频，2 图片，3 GIF
     */
    private void startOkAnim(int type, File okFile) {
        if (isFinishing()) {
            return;
        }
        if (CommonUtils.isNullOrEmpty(okFile.getAbsolutePath())) {
            return;
        }
        mRlMaterials.setVisibility(View.VISIBLE);
        mRlMaterials.setEnabled(true);
        mRlMaterials.setEnabled(false);
        newStoryClip(type, okFile);
        if (1 != type) {
            // For image
            startOkAnim(okFile);
        } else {
            // For video
            mFilePath = okFile.getAbsolutePath();
            // mFilePath is a shared field read by the thumb runnable, so it must be set before the
            // runnable is queued; nothing is queued once the executor has been shut down in
            // onDestroy.
            if (!mExe.isShutdown()) {
                mExe.execute(thumb);
            }
        }
    }

    /**
     * Hides every control during a countdown or recording. The tabs are only made INVISIBLE in
     * clip mode so the layout keeps their space; other modes keep them GONE.
     */
    private void hideUI() {
        mRlMaterials.setVisibility(View.INVISIBLE);
        mRlMaterials.setEnabled(false);
        if (mFlagCode == FLAG_CLIP_CREATE) {
            mMediaRecordTabHost.setVisibility(View.INVISIBLE);
        } else {
            mMediaRecordTabHost.setVisibility(View.GONE);
        }
        mCameraFacingIcon.setVisibility(View.INVISIBLE);
        mIconGallery.setVisibility(View.INVISIBLE);
        mIconNavBack.setVisibility(View.INVISIBLE);
        mImgFlashTurn.setVisibility(View.GONE);
    }

    /**
     * Brings the controls back after a take. The materials entry returns only when clips exist,
     * and the flash button only for the back camera.
     */
    private void showUI() {
        if (mClipSize > 0) {
            mRlMaterials.setVisibility(View.VISIBLE);
            mRlMaterials.setEnabled(true);
        }
        if (mFlagCode == FLAG_CLIP_CREATE) {
            mMediaRecordTabHost.setVisibility(View.VISIBLE);
        } else {
            mMediaRecordTabHost.setVisibility(View.GONE);
        }
        mCameraFacingIcon.setVisibility(View.VISIBLE);
        mIconGallery.setVisibility(View.VISIBLE);
        mIconNavBack.setVisibility(View.VISIBLE);
        if (mCameraId == CAMERA_FACING_FRONT) {
            mImgFlashTurn.setVisibility(View.GONE);
        } else {
            mImgFlashTurn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refuses once the clip cap is reached. Without read permission it does nothing, with no
     * message.
     */
    private void pickFromGallery(View anchor) {
        if (mClipSize >= MAX_DURATION_SECOND) {
            AYUIToastHelper.toast(R.string.clip_no_more_than_30);
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 显示弹窗
            showPick(anchor);
        }
    }

    /**
     * Both picker intents return with REQUEST_CODE_GALLERY; clipCallBack tells images, GIFs and
     * videos apart by the chosen file, not by which button was used.
     */
    private void showPick(View anchor) {
        if (null == mPopManager) {
            mPopManager = PopWindowManager.getInstance(this);
        }
        mPopManager.setListPopView(6, new PopWindowManager.PickActionListener() {
            @Override
            public void onPickVideo() {
                MobclickAgent.onEvent(StoryRecordActivity.this, "camera_view_photo_album_click");
                Intent videoIntent = new Intent(Intent.ACTION_PICK);
                videoIntent.setType("video/*");
                startActivityForResult(videoIntent, REQUEST_CODE_GALLERY);
            }

            @Override
            public void onPickImage() {
                MobclickAgent.onEvent(StoryRecordActivity.this, "camera_view_photo_album_click");
                Intent imageIntent = new Intent(Intent.ACTION_PICK);
                imageIntent.setType("image/*");
                startActivityForResult(imageIntent, REQUEST_CODE_GALLERY);
            }

            @Override
            public void onCancel() {

            }
        });
        // 显示弹窗
        mPopManager.show(false, anchor);
    }

    /**
     * UCrop
     *
     * @param uri
     */
    private void startCrop(@NonNull Uri uri) {
        startCrop(uri, false);
    }

    /**
     * UCrop
     *
     * @param uri
     * @param isGif
     */
    private void startCrop(@NonNull Uri uri, boolean isGif) {
        File outputFile;
        if (!isGif) {
            outputFile = StoryFileCreator.createPhotoFile(this);
        } else {
            outputFile = StoryFileCreator.createGifFile(this);
        }
        UCrop.Options options = new UCrop.Options();
        options.setMaxScaleMultiplier(10);
        float aspectRatioX = 1, aspectRatioY = 1;
        String cropFlag = ".Clip";
        int ratioType = -1;
        // 自由裁切模式：0 关闭，2 开启
        int freeStyleCropMode = 0;
        if (mFlagCode == FLAG_COVER) {
            aspectRatioX = 9;
            aspectRatioY = 16;
            cropFlag = ".CropCover";
            ratioType = 3;
        } else if (mFlagCode == FLAG_HEAD) {
            cropFlag = ".Head";
            ratioType = 2;
            aspectRatioX = 1;
            aspectRatioY = 1;
        } else {
            aspectRatioX = 0;
            aspectRatioY = 0;
            freeStyleCropMode = 2;
        }
        UCrop crop = UCrop.of(uri, Uri.fromFile(outputFile))
                .withAspectRatio(aspectRatioX, aspectRatioY)
                .withRatioType(ratioType)
                .withCropFlag(cropFlag)
                .withOptions(options);
        options.setFreeStyleCropMode(freeStyleCropMode);
        crop.start(StoryRecordActivity.this);
        MobclickAgent.onPageStart("图片编辑页面");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (mFlagCode) {
            case FLAG_HEAD: {
                isFromOnActivity = true;
                headCallBack(requestCode, data);
            }
            break;
            case FLAG_CLIP_CREATE: {
                clipCallBack(requestCode, resultCode, data);
            }
            break;
            case FLAG_COVER: {
                isFromOnActivity = true;
                if (resultCode == Activity.RESULT_OK) {
                    coverCallBack(requestCode, data);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Gallery picks are split by the picked file: images go through the size checks to cropping;
     * GIFs are checked with sizeEnable and cropped as GIF; anything else enters the video
     * pipeline. Crop and video edit results become clips, and resultCode 1002 from the preview
     * screen only refreshes the count and thumbnail.
     */
    private void clipCallBack(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY: {
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    File file = FileUtils.Uri2File(this, uri);
                    String filePath = file.getAbsolutePath();
                    // The type check uses the resolved file path, while cropping is given the
                    // original content uri.
                    if (MediaFileUtil.isImageFile(Objects.requireNonNull(filePath))) {
                        // 图片文件——裁切操作
                        if (null != uri) {
                            defaultOperateClip(uri);
                        }
                    } else {
                        // GIF 或视频文件
                        if (file.exists()) {
                            if (MediaFileUtil.isGifFile(filePath)) {
                                int i = sizeEnable(uri);
                                if (i == 0) {
                                    AYUIToastHelper.toast(R.string.img_low_quality_640);
                                } else {
                                    startCrop(uri, true);
                                }
                            } else {
                                pickVideoDefaultOperation(filePath);
                            }
                        } else {
                            AYUIToastHelper.toast(R.string.wrong_file);
                        }
                    }
                }
                break;
                case UCrop.REQUEST_CROP: {
                    // 裁切图片——返回图片路径
                    MobclickAgent.onPageEnd("图片编辑页面");
                    handleCropResult(Objects.requireNonNull(data));
                }
                break;
                case VideoEditActivity.REQUEST_CODE_EDIT_VIDEO: {
                    handleVideo(Objects.requireNonNull(data));
                }
                break;
                default:
                    break;
            }
        } else if (1002 == resultCode) {
            // 预览页面回调
            refreshPreview();
        }
    }

    /**
     * A null intent, such as a cancelled pick, is ignored. A gallery image is cropped as GIF or
     * photo by its extension. Any other request code is read as a UCrop result, and if the file
     * exists it is returned to the caller.
     */
    private void headCallBack(int requestCode, Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_GALLERY) {
            Uri uri = data.getData();
            if (null != uri) {
                File file = FileUtils.Uri2File(this, uri);
                String absolutePath = file.getAbsolutePath();
                if (absolutePath.toLowerCase().endsWith(".gif")) {
                    startCrop(uri, true);
                } else {
                    startCrop(uri);
                }
            }
        } else {
            // 裁切回调
            MobclickAgent.onPageEnd("图片编辑页面");
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                File file = new File(resultUri.getPath());
                if (!file.exists()) {
                    return;
                }
                handleCoverResult(file);
            }
        }
    }

    /**
     * Same flow as headCallBack, but picked images go through defaultOperateCover so their size is
     * checked before cropping.
     */
    private void coverCallBack(int requestCode, Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_GALLERY) {
            Uri uri = data.getData();
            if (null != uri) {
                defaultOperateCover(uri);
            }
        } else {
            // 裁切回调
            MobclickAgent.onPageEnd("图片编辑页面");
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                File file = new File(resultUri.getPath());
                if (!file.exists()) {
                    return;
                }
                handleCoverResult(file);
            }
        }
    }

    /**
     * Returns null for an empty path. If the rename fails, the old path is returned so the caller
     * keeps using the original file. For example, "/m/my clip.mp4" becomes "/m/myclip.mp4" when
     * the rename succeeds.
     */
    private String renameFile(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath)) {
            return null;
        }
        if (TextUtils.isEmpty(newPath)) {
            return null;
        }
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        if (!oldFile.renameTo(newFile)) {
            return oldFile.getAbsolutePath();
        }
        return new File(newPath).getAbsolutePath();
    }

    /**
     * 拿视频以后处理情况如下：
     * ---------------------------
     * 尺寸不低于 360 × 640 px
     * 1.H264编码格式
     * a.非MP4则转换格式
     * b.MP4要求码率不低于0.4Mbps
     * 2.其他编码格式
     * a.码率不低于0.4Mbps
     * b.转码
     * ---------------------------
     *
     * @param path
     */
    private void pickVideoDefaultOperation(String path) {
        // Spaces are removed from the file path here because the ffmpeg commands below are later
        // split on single spaces.
        if (path.contains(" ")) {
            path = renameFile(path, path.replace(" ", ""));
        }
        // 先判断支持不支持
        String command4VideoInfo = FfmpegCommandUtils.getVideoInfo(path);
        String videoInfo = FFmpegUtils.getInstance().execffprobe(command4VideoInfo);
        RawVideo video = RawVideo.getVideoInfo(videoInfo);
        // The frame must be at least 640 × 360 in either orientation: 1920 × 1080 and 1080 × 1920
        // pass, 480 × 480 fails. H.264 files that are not .mp4 are converted, H.264 .mp4 files go
        // straight to the editor if the bit rate is at least 0.4, and other codecs are transcoded
        // after the same bit rate check.
        if (video.getHeight() >= MIN_VIDEO_SHORT_SIDE && video.getWidth() >= MIN_VIDEO_LONG_SIDE
                || video.getHeight() >= MIN_VIDEO_LONG_SIDE && video.getWidth() >= MIN_VIDEO_SHORT_SIDE) {
            if (video.isH264()) {
                if (!path.toLowerCase().endsWith(".mp4")) {
                    // 转格式
                    File file = StoryFileCreator.createVideoFile(this);
                    String cpyPath = file.getAbsolutePath();
                    flv2Mp4(FfmpegCommandUtils.format2Mp4(path, cpyPath), cpyPath);
                } else {
                    // 检查码率
                    if (video.getBitRate() < 0.4f) {
                        AYUIToastHelper.toast(R.string.video_codem_no_less_than_045_Mbps);
                    } else {
                        // The camera is released before the editor opens, so this screen's surface
                        // callbacks reopen it on return.
                        releaseCamera();
                        VideoEditActivity.newIntent(this, path, video);
                    }
                }
            } else {
                // 转码和压缩操作
                if (video.getBitRate() < 0.4f) {
                    AYUIToastHelper.toast(R.string.video_codem_no_less_than_045_Mbps);
                } else {
                    File file = StoryFileCreator.createVideoFile(this);
                    String decodeH264Path = file.getAbsolutePath();
                    encodeVideo(FfmpegCommandUtils.decodeH264(path, decodeH264Path), decodeH264Path);
                }
            }
        } else {
            AYUIToastHelper.toast(R.string.video_frame_no_less_than);
        }
    }

    private void showLoadingDialog() {
        showLoadingDialog("正在进行编码...");
    }

    /**
     * Nothing is shown once the activity is finishing; the dialog cannot be cancelled, so it stays
     * until one of the ffmpeg callbacks hides it.
     */
    private void showLoadingDialog(String wordTips) {
        if (isFinishing()) {
            return;
        }
        mLoadingDialog = new AYUILoadingDialog.Builder(this)
                .setTipWord(wordTips)
                .create();
        mLoadingDialog.setCancelable(false);
        isInnerDialog = true;
        mLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The command is split on single spaces into ffmpeg arguments. When ffmpeg finishes, the
     * output is probed again and must still have a bit rate of at least 0.4 before the camera is
     * released and the editor opens. On error or cancel, only the dialog is hidden.
     */
    private void flv2Mp4(String command, String decodeH264Path) {
        showLoadingDialog();
        String[] commandArr = command.split(" ");
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commandArr)
                .subscribe(new RxFFmpegSubscriber() {

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                        String command4VideoInfo = FfmpegCommandUtils.getVideoInfo(decodeH264Path);
                        String videoInfo = FFmpegUtils.getInstance().execffprobe(command4VideoInfo);
                        RawVideo video = RawVideo.getVideoInfo(videoInfo);
                        if (video.getBitRate() < 0.4f) {
                            AYUIToastHelper.toast(R.string.video_codem_no_less_than_045_Mbps);
                        } else {
                            releaseCamera();
                            VideoEditActivity.newIntent(StoryRecordActivity.this, decodeH264Path);
                        }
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
                    }
                });
    }

    /**
     * Same flow as flv2Mp4 for transcoding a non-H.264 source: the output is probed again and
     * checked against the same bit rate floor before the editor opens.
     */
    private void encodeVideo(String command, String decodeH264Path) {
        showLoadingDialog();
        String[] commandArr = command.split(" ");
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commandArr)
                .subscribe(new RxFFmpegSubscriber() {

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                        String command4VideoInfo = FfmpegCommandUtils.getVideoInfo(decodeH264Path);
                        String videoInfo = FFmpegUtils.getInstance().execffprobe(command4VideoInfo);
                        RawVideo video = RawVideo.getVideoInfo(videoInfo);
                        if (video.getBitRate() < 0.4f) {
                            AYUIToastHelper.toast(R.string.video_codem_no_less_than_045_Mbps);
                        } else {
                            VideoEditActivity.newIntent(StoryRecordActivity.this, decodeH264Path);
                        }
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
                    }
                });
    }

    /**
     * Acts on sizeEnable's result: 0 shows the low-quality message, 1 crops directly, and 2
     * compresses first and then crops.
     */
    public void defaultOperateClip(Uri uri) {
        int i = sizeEnable(uri);
        if (i == 0) {
            AYUIToastHelper.toast(R.string.img_low_quality_640);
        } else if (i == 1) {
            startCrop(uri);
        } else {
            compressAndSave(uri);
        }
    }

    /**
     * 检查图片尺寸
     *
     * @return 0 尺寸过小，1 可直接裁切，2 需先压缩
     */
    private int sizeEnable(Uri uri) {
        int width = 0, height = 0;
        File file = FileUtils.Uri2File(this, uri);
        String absolutePath = file.getAbsolutePath();
        if (absolutePath.toLowerCase().endsWith(".gif")) {
            try {
                GifDrawable gifDrawable = new GifDrawable(absolutePath);
                width = gifDrawable.getIntrinsicWidth();
                height = gifDrawable.getIntrinsicHeight();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
                if (PhotoUtils.getOrientation(uri, this) == 90) {
                    width = options.outHeight;
                    height = options.outWidth;
                } else {
                    width = options.outWidth;
                    height = options.outHeight;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (width >= MIN_WIDTH_360 && height >= MIN_WIDTH_360
                && (width >= MIN_HEIGHT_640 || height >= MIN_HEIGHT_640)) {
            if (height <= MAX_HEIGHT && width <= MAX_WIDTH) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    /**
     * Any GIF that passes the size check is cropped as GIF directly, even when it is larger than
     * the crop limit; other images follow the same 1 or 2 choice as clips.
     */
    public void defaultOperateCover(Uri uri) {
        int i = sizeEnable(uri);
        if (i == 0) {
            AYUIToastHelper.toast(R.string.img_low_quality_640);
        } else {
            File file = FileUtils.Uri2File(this, uri);
            String absolutePath = file.getAbsolutePath();
            if (absolutePath.toLowerCase().endsWith(".gif")) {
                startCrop(uri, true);
            } else if (i == 1) {
                startCrop(uri);
            } else {
                compressAndSave(uri);
            }
        }

    }

    private void defaultOperateHead(Uri uri) {
    }

    /**
     * check 以后是 2 的情况
     *
     * @param uri
     */
    private void compressAndSave(Uri uri) {
        Observable.create((ObservableOnSubscribe<Uri>) emitter -> {
            File file = PhotoUtils.operateBitmap(this, uri);
            emitter.onNext(Uri.fromFile(file));
            emitter.onComplete();
        }).compose(RxSchedulers.io_main()).subscribe((Consumer<Uri>) uri1 -> {
            startCrop(uri1);
        });
    }

    /**
     * A missing output file is ignored. In clip mode, GIF results become type 3 and others type 2;
     * other modes return the file to the caller.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            File file = new File(Objects.requireNonNull(resultUri.getPath()));
            if (!file.exists()) {
                return;
            }
            if (mFlagCode == FLAG_CLIP_CREATE) {
                if (file.getName().toLowerCase().endsWith(".gif")) {
                    startOkAnim(3, file);
                } else {
                    startOkAnim(2, file);
                }
            } else {
                // 图片封面回调
                handleCoverResult(file);
            }
        }
    }

    /**
     * The edited video's path comes back under EXT_PATH; if that file does not exist, nothing is
     * stored.
     */
    private void handleVideo(Intent data) {
        String path = data.getStringExtra(EXT_PATH);
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        startOkAnim(1, file);
    }

    /**
     * Returns the file path with RESULT_OK and closes the screen without a transition; this is how
     * head and cover modes end.
     */
    private void handleCoverResult(File file) {
        Intent cover = new Intent();
        cover.putExtra(EXT_PATH, file.getAbsolutePath());
        setResult(Activity.RESULT_OK, cover);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Builds a clip with a fixed order value of 500 and the file's size. mClipSize == 0 marks the
     * first clip, which also creates the story's cover and inserts the story itself.
     */
    private void newStoryClip(int type, File file) {
        String path = file.getAbsolutePath();
        StoryClip clip = new StoryClip();
        clip.setType(type);
        clip.setClip_path(path);
        clip.setCreated_date(System.currentTimeMillis());
        clip.setOrder_num(500);
        clip.setFileLength(file.length());
        if (mClipSize == 0) {
            defaultOperation(clip, type, file, true);
        } else {
            defaultOperation(clip, type, file, false);
        }
    }

    /**
     * 默认操作
     *
     * @param isFirst 是否是第一次
     */
    private void defaultOperation(StoryClip clip, int type, File file, boolean isFirst) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            if (isFirst) {
                if (1 == type) {
                    // 视频类型生成第一帧
                    Bitmap videoThumb = MediaFileUtils.
                            getVideoThumb(file.getAbsolutePath());
                    Bitmap doneVideoBitmap = PhotoUtils.operateDefaultVideoThumb(videoThumb);
                    File cover = StoryFileCreator.createPhotoFile(this);
                    // The first video frame, reshaped by PhotoUtils, is written as a JPEG at
                    // quality 100 and becomes the story cover.
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cover));
                    doneVideoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();
                    mStoryInfo.setCover_path(cover.getAbsolutePath());
                    mStoryInfo.setCoverLength(cover.length());
                } else if (3 == type) {
                    GifDrawable gifDrawable = new GifDrawable(file);
                    Bitmap firstBitmap = gifDrawable.seekToFrameAndGet(0);
                    int width = firstBitmap.getWidth();
                    int height = firstBitmap.getHeight();
                    float asp = width * 1.0f / height;
                    // 是否为 9:16
                    boolean is9By16 = (asp) == 0.5625f;
                    File coverFile;
                    if (is9By16) {
                        coverFile = PhotoUtils.operateBitmap(this, firstBitmap);
                    } else {
                        coverFile = PhotoUtils.operateBitmap(this,
                                PhotoUtils.operateDefaultVideoThumb(firstBitmap));
                    }
                    mStoryInfo.setCover_path(coverFile.getAbsolutePath());
                    mStoryInfo.setCoverLength(coverFile.length());
                } else {
                    // 图片类型生成封面
                    BitmapFactory.Options options = PhotoUtils.getBitmapOptions(this);
                    Bitmap originBmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    float asp = originBmp.getWidth() * 1.0f / originBmp.getHeight();
                    // 是否为 9:16
                    boolean is9By16 = (asp) == 0.5625f;
                    if (is9By16) {
                        mStoryInfo.setCover_path(file.getAbsolutePath());
                        mStoryInfo.setCoverLength(file.length());
                    } else {
                        Bitmap bitmap = PhotoUtils.operateDefaultVideoThumb(originBmp);
                        File outFile = PhotoUtils.operateBitmap(this, bitmap);
                        mStoryInfo.setCover_path(outFile.getAbsolutePath());
                        mStoryInfo.setCoverLength(outFile.length());
                    }
                }
            }
            // 故事信息入库
            if (isFirst) {
                StoryDaoManager.insert(mStoryInfo);
            } else {
                StoryDaoManager.update(mStoryInfo);
            }
            // 片段入库
            clip.setStory_id(mStoryInfo.getId());
            StoryClipDaoManager.insert(clip);
            emitter.onNext(true);
            emitter.onComplete();
        }).compose(RxSchedulers.io_main()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean temp) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                refreshPreview();
            }
        });
    }

    /**
     * Same message scheme as setData, but it works with a null story, where only "Size=:=0" is
     * emitted. It updates mClipSize and the cap flag, and loads the thumbnail of the newest clip.
     */
    private void refreshPreview() {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            int storyClipSize = getStoryClipSize();
            emitter.onNext("Size" + "=:=" + storyClipSize);
            if (null != mStoryInfo) {
                // 获取最后一条记录
                StoryClip storyClip = StoryClipDaoManager.queryLast(mStoryInfo.getId());
                if (storyClip != null) {
                    if (storyClip.getType() == 1) {
                        emitter.onNext("Video" + "=:=" + storyClip.getClip_path());
                    } else {
                        emitter.onNext("Image" + "=:=" + storyClip.getClip_path());
                    }
                }
            }
            emitter.onComplete();
        }).compose(RxLifecycle.bindUntilEvent(mLifecycleSubject, ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String urlCompose) {
                String[] urlComposeSplit = urlCompose.split("=:=");
                switch (urlComposeSplit[0]) {
                    case "Image":
                        Glide.with(StoryRecordActivity.this)
                                .load(urlComposeSplit[1])
                                .into(mIvStoryPreview);
                        break;
                    case "Video":
                        ImageLoader.loadVideoScreenshot(StoryRecordActivity.this,
                                urlComposeSplit[1], mIvStoryPreview, 0);
                        break;
                    case "Size":
                        int tempSize = Integer.parseInt(urlComposeSplit[1]);
                        if (tempSize >= MAX_DURATION_SECOND) {
                            mMediaRecordProgress.setLimit(true);
                        } else {
                            mMediaRecordProgress.setLimit(false);
                        }
                        mClipSize = tempSize;
                        if (tempSize == 0) {
                            mRlMaterials.setVisibility(View.INVISIBLE);
                            mRlMaterials.setEnabled(false);
                        } else {
                            mTvStoryCount.setText(String.valueOf(tempSize));
                            mRlMaterials.setVisibility(View.VISIBLE);
                            mRlMaterials.setEnabled(true);
                        }
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * DESTROY is emitted first so bound database queries stop delivering. Camera and encoders are
     * then released, and the executor is shut down, which still lets an already queued thumbnail
     * task finish.
     */
    @Override
    public void onDestroy() {
        mLifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        release();
        mExe.shutdown();
        if (mPopManager != null) {
            mPopManager.onDestroy();
        }
        if (mDialogManager != null) {
            mDialogManager.onDestroy();
        }
    }

    // ---------------------------   工具接口 ---------------------------  //

    /**
     * 设置焦点
     *
     * @param isTap
     * @param x
     * @param y
     */
    private void setFocus(boolean isTap, int x, int y) {
        // 修改底部显示点击的中点位置
        int childCount = mTempThumbContainer.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                ImageView temp = (ImageView) mTempThumbContainer.getChildAt(i);
                temp.setVisibility(View.GONE);
                temp.clearAnimation();
            }
        }
        mTempThumbContainer.removeAllViews();
        ImageView focusImg = new ImageView(this);
        focusImg.setImageResource(R.drawable.ic_camera_focus);
        FrameLayout.LayoutParams lp1 =
                new FrameLayout.LayoutParams(AppUtils.dp2px(this, 60), AppUtils.dp2px(this, 60));
        lp1.setMargins(40, 40, 40, 40);
        if (!isTap) {
            lp1.gravity = Gravity.CENTER;
        } else {
            int px = AppUtils.dp2px(this, 60) / 2;
            lp1.leftMargin = x - px;
            lp1.topMargin = y - px;
        }
        focusImg.setLayoutParams(lp1);
        mTempThumbContainer.addView(focusImg);
        focusImg.setVisibility(View.VISIBLE);
        // 底部的点击动画开始
        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(
                this,
                R.anim.scale_big_small);
        focusImg.setAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTempThumbContainer.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 清除聚焦
     */
    private void clearCameraFocus() {
        mCamera.cancelAutoFocus();
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFocusAreas(null);
        parameters.setMeteringAreas(null);
        try {
            mCamera.setParameters(parameters);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.surfaceView) {
            return onFocus(event);
        }
        return false;
    }

    /**
     * Maps a screen tap into the camera's −1000 to 1000 space with the axes turned: camera x comes
     * from screen y, and camera y from the mirrored screen x. For example, on a 1080 × 1920
     * screen, a tap at (270, 480) gives center (−500, 500), which clamps to Rect(−650, 350, −350,
     * 650).
     */
    private Rect calculateTapArea(float x, float y) {
        float focusAreaSize = 300;
        int areaSize = Float.valueOf(focusAreaSize * 1f).intValue();
        int centerX = (int) (y / AppUtils.getScreenHeight(this) * 2000 - 1000);
        int centerY = (int) ((AppUtils.getScreenWidth(this) - x) / AppUtils.getScreenWidth(this) * 2000 - 1000);
        return new Rect(clamp(centerX, areaSize), clamp(centerY, areaSize), clamp(centerX, areaSize) + areaSize,
                clamp(centerY, areaSize) + areaSize);
    }

    /**
     * Returns the left or top edge of the area. Inside the range it is the center minus half the
     * size. Near the positive edge it is 1000 − size, so the area ends at 1000; near the negative
     * edge it is −1000. For example, 900 with size 300 gives 700, an area from 700 to 1000.
     */
    private static int clamp(int touchCoordinateInCameraReper, int focusAreaSize) {
        int result;
        if (Math.abs(touchCoordinateInCameraReper) + focusAreaSize > 1000) {
            if (touchCoordinateInCameraReper > 0) {
                result = 1000 - focusAreaSize;
            } else {
                result = -1000;
            }
        } else {
            result = touchCoordinateInCameraReper - focusAreaSize / 2;
        }
        return result;
    }

    /**
     * The focus result is not used; focus requests are only started, and nothing waits for them to
     * finish.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        camera.addCallbackBuffer(data);
        if (isRecording) {
            if (mVideoRecorder != null) {
                mVideoRecorder.addFrame(data);
            }
        }
    }
}
