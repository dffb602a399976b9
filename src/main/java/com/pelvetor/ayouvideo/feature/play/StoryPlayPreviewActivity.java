/*
 * Shows a preview of one story: a header with cover, author, title and view count, plus the
 * story's last clip, drawn over the cover as an image or GIF or played muted in the player. When
 * started with AnimData, a custom transition grows the cover from the caller's rect on entry and
 * shrinks it back on exit; otherwise the content simply appears once the window has focus, and
 * exit just finishes. loadData checks the network and requests the clip list. The last clip's id
 * drives a clip-detail request, and its result is shown through a delayed handler message.
 * onResume re-fetches story detail each time, filling mStoryBean for share and author taps, while
 * sticky EventBus events publish the story and its clip list.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvetor.ayouui.greendao.dao.StoryReadInfo;
import com.pelvetor.ayouui.greendao.manager.StoryReadDaoManager;
import com.pelvetor.ayouvideo.AYOUApplication;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.action.anim.AnimData;
import com.pelvetor.ayouvideo.action.anim.OnAnimListener;
import com.pelvetor.ayouvideo.action.anim.TransitionAnimManager;
import com.pelvetor.ayouvideo.action.receiver.NetUtil;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.bean.ShareBean;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryClipVideoBean;
import com.pelvetor.ayouvideo.bean.story.StoryItemBean;
import com.pelvetor.ayouvideo.bean.story.StoryItemListBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.Options;
import com.pelvetor.ayouvideo.data.eventbus.CatchStoryEvent;
import com.pelvetor.ayouvideo.data.eventbus.ClipListEvent;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.data.share.BottomShareDialog;
import com.pelvetor.ayouvideo.data.sharedpreferences.StateSp;
import com.pelvetor.ayouvideo.feature.play.listener.GifLoadListener;
import com.pelvetor.ayouvideo.feature.play.widget.LoadingProgressBar;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.response.BaseResponse;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.LogUtils;
import com.pelvetor.ayouvideo.util.StatusBarUtils;
import com.pelvetor.ayouvideo.widget.player.BaseVideoPlayer;
import com.pelvetor.ayouvideo.widget.player.StoryPlayPlayer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class StoryPlayPreviewActivity extends BaseActivity {
    @BindView(R.id.icon_play_story)
    ImageView imgPlay;
    @BindView(R.id.player)
    StoryPlayPlayer mPlayer;
    /**
     * Visible only while a GIF clip is loading; the GIF callbacks null-check it because they can
     * fire after the view is gone.
     */
    @BindView(R.id.progress_bar_preview) LoadingProgressBar mProgress;

    @BindView(R.id.icon_avatar) CircleImageView imgIcon;

    @BindView(R.id.icon_share)
    ImageView imgShare;

    @BindView(R.id.linear_guide_view)
    LinearLayout mGuideView;

    /**
     * Holds all visible content; it is INVISIBLE until the entry animation ends, and again from
     * the start of the exit animation.
     */
    @BindView(R.id.frame_root_preview2)
    FrameLayout frameRoot;
    /**
     * The entry animation lands on this frame's on-screen rect and a snapshot of its pixels;
     * tapping it starts the exit.
     */
    @BindView(R.id.frame_other_preview2)
    FrameLayout frameCover;

    @BindView(R.id.image_cover_preview)
    ImageView imgCover;
    /**
     * First filled from AnimData's skip count, then overwritten by the play count from story
     * detail.
     */
    @BindView(R.id.text_play_count)
    TextView textSkipCount;

    @BindView(R.id.text_username)
    TextView textUserName;

    @BindView(R.id.text_story_title)
    TextView textStoryTitle;

    /**
     * Comes from AnimData or the "StoryId" extra and is replaced in onNewIntent; every request
     * sends it as story_id.
     */
    private String mStoryId;
    /**
     * Set by the player's finished listener so that onResume restarts the finished video instead
     * of building the player again.
     */
    private boolean isComplete = false;
    private RequestOptions mOptions;
    /**
     * Null until a story-detail request succeeds; clickUser returns early while it is null.
     */
    private StoryBean mStoryBean;
    /**
     * Null unless started through newIntent(Activity, AnimData); while it is null, neither the
     * entry nor the exit animation runs.
     */
    private AnimData mAnimData;

    /**
     * Captured in startAnim and reused as the start rect of the exit animation, so exit mirrors
     * entry.
     */
    private Rect coverRect;

    /**
     * Snapshot of frameCover taken at entry and shown again in the exit animation's play frame.
     */
    private Bitmap mPlayBitmap;

    /**
     * Set only when the entry animation ends; without AnimData it stays false, so each focus gain
     * re-enters startAnim, which only shows the root again.
     */
    private boolean isAnimPlayed;

    /**
     * Gates onBackPressed; it is cleared when the exit animation starts and set again when that
     * animation ends.
     */
    private boolean isAnimEnd;

    /**
     * One-shot guard that is never reset, so repeated back presses or taps start only one exit.
     */
    private boolean isExitStarted;

    /**
     * Non-null only when music was playing at init; onDestroy abandons audio focus through it.
     */
    private AudioManager.OnAudioFocusChangeListener mFocusListener;

    /**
     * Detail of the story's last clip; null until getLastClip succeeds, and initPlayer returns
     * early on null.
     */
    private StoryItemBean mItemBean;
    /**
     * Set only from AnimData, so it stays null when the screen is opened by story id alone.
     */
    private String mCoverPath;
    // Message 1: show the last clip after its details have been loaded
    private Handler mHandler = new Handler(message -> {

        switch (message.what) {
            case 1:
                loadLastClip();
                break;
        }

        // Returning false passes the message on to Handler.handleMessage, which does nothing for a
        // plain Handler.
        return false;
    });

    /**
     * The shared-element transition pairs the given view with the cover through the
     * transition-name string; before Lollipop the screen fades in instead. The extras carry Key
     * "APP" but no AnimData, so initAnimData takes the "StoryId" branch.
     */
    public static void newIntent(Activity activity, ImageView view, String id, String cover) {
        Intent intent = new Intent(activity, StoryPlayPreviewActivity.class);
        intent.putExtra("StoryId", id);
        intent.putExtra("Cover", cover);
        intent.putExtra("Key", "APP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    view, activity.getResources().getString(R.string.trans_name_story_cover));
            ActivityCompat.startActivity(activity, intent, options.toBundle());
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    /**
     * No window transition options are passed here; the custom transition in startAnim plays once
     * the window gains focus.
     */
    public static void newIntent(Activity activity, AnimData data) {
        Intent intent = new Intent(activity, StoryPlayPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("AnimData", data);
        bundle.putString("Key", "APP");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "story_detail_view_page_enter");

    }

    private boolean isCreate = false;


    @Override
    protected void init() {
        // Paired with removeRegisterActivity in onDestroy.
        Options.addRegisterActivity(this);
        StatusBarUtils.setStatusBarMode(this,true,R.color.black);
        // Hidden until the entry animation ends (or, without AnimData, until the window gains focus).
        frameRoot.setVisibility(View.INVISIBLE);
        // Supplies the avatar's error placeholder; initAnimData builds an equal one before it
        // loads the avatar.
        mOptions = new RequestOptions()
                .error(R.drawable.ic_avatar_holder);
        // Stays true from init until the first onPause, so the first onResume leaves the player
        // alone.
        isCreate = true;
        initAnimData();
        // The share icon is shown only when ShareBean.isInstallSomething reports true; onNewIntent
        // repeats this check.
        if (ShareBean.isInstallSomething(this)) {
            imgShare.setVisibility(View.VISIBLE);
        } else {
            imgShare.setVisibility(View.GONE);
        }
        // Dismissing the guide stores the flag, so onResume keeps it hidden from then on.
        mGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StateSp.setGuideShow(true);
                mGuideView.setVisibility(View.GONE);
            }
        });
        pauseMusic();
    }

    private void initAnimData() {
        mOptions = new RequestOptions()
                .error(R.drawable.ic_avatar_holder);
        // With no extras at all, mStoryId stays null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String key = bundle.getString("Key");
            // Only the "APP" key with an AnimData parcelable makes this read it and fill the header
            // from it. Otherwise just "StoryId" is read, leaving mAnimData and mCoverPath null, so
            // no entry or exit animation runs.
            if ("APP".equals(key) && null != bundle.getParcelable("AnimData")) {
                mAnimData = bundle.getParcelable("AnimData");
                mStoryId = mAnimData.getStoryId();
                mCoverPath = mAnimData.getCoverUrl();
                Glide.with(this).load(mCoverPath).into(imgCover);
                // The text is countTranslate's output followed by a space and 浏览; renderUI later
                // rewrites it from the play count.
                textSkipCount.setText(String.format("%s 浏览",
                        CommonUtils.countTranslate(mAnimData.getSkipCount())));
                Glide.with(this).load(mAnimData.getHeadUrl()).apply(mOptions).into(imgIcon);
                textUserName.setText(mAnimData.getUserName());
                textStoryTitle.setText(mAnimData.getTitle());
            } else {
                mStoryId = bundle.getString("StoryId");
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // These flags belong to BaseActivity and are set before it handles the focus change.
        mIsFullScreen = true;
        mIsHideNavigation = true;
        super.onWindowFocusChanged(hasFocus);
        // The entry animation waits for window focus because it needs frameCover's on-screen rect
        // and pixels, which exist only after layout.
        if (hasFocus && !isAnimPlayed) {
            startAnim();
        }
    }

    private void startAnim() {
        if (null == mAnimData) {
            // 仅凭 StoryId 打开时没有入场动画，直接显示
            isAnimEnd = true;
            frameRoot.setVisibility(View.VISIBLE);
            return;
        }
        // The animation runs from the caller's rect (mAnimData.getRect) to this rect; the final
        // argument is true here and false in exitAnim, which swaps the two rects.
        coverRect = new Rect();
        frameCover.getGlobalVisibleRect(coverRect);
        mPlayBitmap = AppUtils.getViewCrop(frameCover);
        // Inflated with no parent; the overlay is handed to TransitionAnimManager, which decides
        // where to attach it.
        FrameLayout layout = (FrameLayout) LayoutInflater
                .from(this).inflate(R.layout.anim_transition_layout,
                        null);
        ImageView imgCoverAnim = layout.findViewById(R.id.img_cover_anim);
        ImageView imgItemFrameAnim = layout.findViewById(R.id.img_item_frame_cover_anim);
        ImageView imgPlayFrameAnim = layout.findViewById(R.id.img_play_frame_cover_anim);

        // Three layers animate together: the story cover, the caller's item cover, and the
        // snapshot of this screen's cover frame.
        Glide.with(imgCoverAnim).load(mAnimData.getCoverUrl()).into(imgCoverAnim);
        Glide.with(imgCoverAnim).load(mAnimData.getItemCoverPath()).into(imgItemFrameAnim);
        imgPlayFrameAnim.setImageBitmap(mPlayBitmap);

        TransitionAnimManager.transitionAnim(this,
                layout, imgCoverAnim, imgItemFrameAnim, imgPlayFrameAnim,
                mAnimData.getRect(), coverRect, new OnAnimListener() {
                    @Override
                    public void onAnimStart() {

                    }

                    @Override
                    public void onAnimEnd() {
                        // Only here is the content revealed and back-press exit allowed when
                        // AnimData is present.
                        isAnimPlayed = true;
                        isAnimEnd = true;
                        frameRoot.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public List<Animator> onChildAnim(View[] views) {
                        return null;
                    }
                }, true);
    }

    /**
     * Takes transient audio focus only when music is already playing, keeping the listener so
     * onDestroy can release it, and then always broadcasts a pause command.
     */
    private void pauseMusic() {
        //获取AudioManager引用
        AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        //请求音频焦点
        if (Objects.requireNonNull(am).isMusicActive()) {
            mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            };
            am.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        // Sent whether or not music was active.
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    /**
     * Only the story id changes here; AnimData, the header and the clip stay as they were, and the
     * next onResume fetches detail for the new id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            mStoryId = bundle.getString("StoryId");
        }
        if (ShareBean.isInstallSomething(this)) {
            imgShare.setVisibility(View.VISIBLE);
        } else {
            imgShare.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that the callbacks set in doShare can fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Overwrites the header set from AnimData with server values; a null bean leaves it unchanged.
     */
    private void renderUI(StoryBean bean) {
        if (null == bean) {
            return;
        }
        textSkipCount.setText(String.format("%s 浏览", CommonUtils.countTranslate(bean.getPlay_count())));
        textStoryTitle.setText(bean.getTitle());
        textUserName.setText(bean.getNickname());
        Glide.with(this).load(bean.getHead_url())
                .apply(mOptions)
                .into(imgIcon);
    }

    /**
     * With the only-wifi setting on and a network state other than 1, the play targets are
     * disabled and no clip request is made, so only the cover is shown. With the setting off, a
     * state other than 1 shows a long toast once per process, guarded by the application-wide
     * isPlayToast flag.
     */
    @Override
    protected void loadData() {
        if (StateSp.isOnlyWifi()) {
            if (1 != NetUtil.getNetWorkState(this)) {
                AYUIToastHelper.toast("请检查网络或播放设置", Toast.LENGTH_SHORT);
                imgCover.setEnabled(false);
                imgPlay.setEnabled(false);
                mPlayer.setEnabled(false);
                return;
            }
        } else {
            if (1 != NetUtil.getNetWorkState(this)) {
                if (!AYOUApplication.isPlayToast) {
                    AYUIToastHelper.toast("当前为非wifi网络，请注意流量消耗", Toast.LENGTH_LONG);
                    AYOUApplication.isPlayToast = true;
                }
            }
        }
        startClipAction();
    }

    private void startClipAction() {
        getClipList();
    }

    /**
     * Called from every onResume, so each return to this screen re-fetches detail, re-posts the
     * sticky event and inserts another read record.
     */
    private void getStoryDetail() {
        RequestBody body = new RequestBodyGenerater
                .Builder()
                .put("story_id", mStoryId)
                .build();
        HttpServiceFactory.getApiInstance().getStoryDetail(body).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main()).subscribe(new BaseObserver<StoryBean>() {
            @Override
            public void onSuccess(StoryBean storyBean) {
                mStoryBean = storyBean;
                // An empty success body is treated as a deleted story: a toast, then finish after
                // 500 ms through mHandler.
                if (null == mStoryBean) {
                    showToast("故事已经不存在");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishAfterTransition();
                        }
                    }, 500);
                    return;
                }
                // The read record keeps the story id and its play count at the time of viewing.
                StoryReadInfo info = new StoryReadInfo();
                info.setStory_id(mStoryBean.getStory_id());
                info.setSkipCount(mStoryBean.getPlay_count());
                // Sticky, so subscribers that register later still receive the latest story.
                EventBus.getDefault().postSticky(new CatchStoryEvent(storyBean));
                StoryReadDaoManager.insert(info);
                renderUI(storyBean);
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                // Only this error code opens the blocking dialog that closes the screen; any other
                // failure shows a toast and stays.
                if ("STORY.STORY_NOT_EXISTS".equals(code)) {
                    showNullDataDialog(errorMsg);
                } else {
                    showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Non-cancelable, so the only way out is the button, which also finishes the screen.
     */
    private void showNullDataDialog(String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(tip);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finishAfterTransition();
            }
        });
        builder.show();
    }

    private void getClipList() {
        RequestBody body = new RequestBodyGenerater
                .Builder()
                .put("story_id", mStoryId)
                .build();
        HttpServiceFactory.getApiInstance().getStoryClipList(body).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<StoryItemListBean>() {
                    @Override
                    public void onSuccess(StoryItemListBean result) {
                        // A null or empty list leaves the cover as it is and skips both follow-up
                        // requests.
                        if (null == result || null == result.getList()
                                || result.getList().isEmpty()) {
                            return;
                        }
                        List<StoryItemBean> itemList = result.getList();
                        // Sticky, keyed by the current mStoryId.
                        EventBus.getDefault().postSticky(new ClipListEvent(mStoryId, itemList));
                        // The last element is used: with three clips, index 2 supplies the clip id
                        // for both the detail request and the play-count update.
                        getLastClip(itemList.get(itemList.size() - 1).getClip_id());
                        updateSkipCount(mStoryId, itemList.get(itemList.size() - 1).getClip_id());
                    }

                    @Override
                    public void onFailure(String code, String errorMsg) {

                    }
                });
    }

    /**
     * Reports a play for the story; every callback is empty, so the result and any error are
     * dropped.
     */
    private void updateSkipCount(String storyId, String clipId) {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("story_id", storyId)
                .put("type", "play");
        HttpServiceFactory.getApiInstance().updateSkipCount(builder.build()).compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> tBaseResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getLastClip(String itemId) {
        RequestBody body = new RequestBodyGenerater
                .Builder()
                .put("clip_id", itemId)
                .build();
        // The DESTROY binding ends the request when the activity is destroyed.
        HttpServiceFactory.getApiInstance().getStoryClipDetail(body).compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<StoryItemBean>() {
                    @Override
                    public void onSuccess(StoryItemBean storyItemBean) {
                        mItemBean = storyItemBean;
                        // mItemBean is stored before this check, so a later onResume could still
                        // use it.
                        if (isFinishing()) {
                            return;
                        }
                        // Message 1 runs loadLastClip 800 ms later on the main thread.
                        mHandler.sendEmptyMessageDelayed(1, 800);
                    }

                    @Override
                    public void onFailure(String code, String errorMsg) {

                    }
                });
    }

    /**
     * An image clip replaces the cover image; any other clip goes to the video player. It
     * re-checks isFinishing because the message arrives after a delay.
     */
    private void loadLastClip() {
        if (isFinishing()) {
            return;
        }
        if (mItemBean.isImage()) {
            // Image clips are shown only when the cover path is known and differs from the clip
            // image, so a screen opened by id alone keeps its cover.
            if (CommonUtils.isNullOrEmpty(mCoverPath)) {
                return;
            }
            if (mCoverPath.equals(mItemBean.getClip_image())) {
                return;
            }
            String url = mItemBean.getClip_image();
            // The check ignores case: "clip.GIF" becomes "clip.gif" and goes to the GIF loader
            // with the progress bar, while "clip.jpg" goes to Glide.
            if (url.toLowerCase().endsWith(".gif")) {
                ImageLoader.loadGif(this, url, imgCover, true, new GifLoadListener() {
                    @Override
                    public void onStart() {
                        if (null == mProgress) {
                            return;
                        }
                        mProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish(String fileName) {
                        if (null == mProgress) {
                            return;
                        }
                        mProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail() {
                        if (null == mProgress) {
                            return;
                        }
                        mProgress.setVisibility(View.GONE);
                    }
                });
            } else {
                if (isFinishing()) {
                    return;
                }
                Glide.with(this).load(url).into(imgCover);
            }
        } else {
            initPlayer(mItemBean);
        }
    }

    /**
     * Only the 1080P variant is used; when it is missing, nothing plays and the cover stays
     * visible.
     */
    private void initPlayer(StoryItemBean bean) {
        if (null == bean) {
            return;
        }
        StoryClipVideoBean videoBean = bean.get1080P();
        if (null == videoBean) {
            return;
        }
        String url = videoBean.getVideo_url();
        mPlayer.setMediaSource(url);
        // The player may always start when asked.
        mPlayer.setCanPlayCallback(() -> true);
        mPlayer.setOnPlayStateEventListener(new BaseVideoPlayer.OnPlayStateEventAdapter() {
            @Override
            public void onStart() {
                // The cover is hidden only once playback actually starts, so it stays up while the
                // video buffers.
                imgCover.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
        mPlayer.setOnVideoFinishedListener(() -> isComplete = true);
        // The preview plays muted and starts at once.
        mPlayer.setMute(true);
        mPlayer.start();
    }

    /**
     * Reports a share with the platform tag; unlike the play report, this call is not bound to the
     * activity's lifecycle.
     */
    private void shareToPlatform(String storyId, String platformTip) {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("story_id", storyId)
                .put("type", "share")
                .put("share_to", platformTip);
        HttpServiceFactory.getApiInstance().updateSkipCount(builder.build()).compose(RxSchedulers.io_main())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> tBaseResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick({R.id.icon_share})
    public void doShare() {
        MobclickAgent.onEvent(this, "story_detail_view_share_button_click");
        BottomShareDialog dialog = new BottomShareDialog(this);
        // mStoryBean is null until story detail has loaded, and it is passed to the dialog as it
        // is.
        dialog.setContent(mStoryBean);
        dialog.showShare();
        dialog.setUMShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                LogUtils.i("Dialog_Share", "1");
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Maps each share platform to its tag; any platform not listed sends an empty tag.
                String platformTip = "";
                switch (platform) {
                    case WEIXIN:
                        platformTip = "wx_session";
                        break;
                    case WEIXIN_CIRCLE:
                        platformTip = "wx_timeline";
                        break;
                    case QQ:
                        platformTip = "qq";
                        break;
                    case QZONE:
                        platformTip = "qzone";
                        break;
                    case SINA:
                        platformTip = "sina";
                        break;
                    default:
                        break;
                }
                shareToPlatform(mStoryId, platformTip);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            }
        });
    }

    /**
     * The cover, the player and the play icon all open the full player.
     */
    @OnClick({R.id.image_cover_preview,
            R.id.player,
            R.id.icon_play_story})
    public void playStory() {
        MobclickAgent.onEvent(this, "story_detail_view_play_click");
        StoryFinalPlayActivity.newIntent(this);
    }

    @OnClick(R.id.frame_other_preview2)
    public void onClick(View view) {
        exitAnimDelay();
    }

    /**
     * Disables the system close animation, since the custom transition has already animated the
     * exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * super is never called, so back does nothing until the entry animation has ended, and nothing
     * while the exit animation is running.
     */
    @Override
    public void onBackPressed() {
        if (isAnimEnd) {
            exitAnimDelay();
        }
    }

    /**
     * Clears the fullscreen flag and starts the exit animation 200 ms later; a second back press
     * or tap in that window returns at the isExitStarted check.
     */
    private void exitAnimDelay() {
        if (isExitStarted) {
            return;
        }
        isExitStarted = true;
        getWindow().clearFlags(WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitAnim();
            }
        }, 200);
    }

    /**
     * Runs the entry transition in reverse, from coverRect back to the caller's rect, reusing the
     * entry snapshot. Without AnimData it just finishes.
     */
    private void exitAnim() {
        frameRoot.setVisibility(View.INVISIBLE);
        if (null == mAnimData) {
            finish();
            return;
        }

        FrameLayout layout = (FrameLayout) LayoutInflater
                .from(this).inflate(R.layout.anim_transition_layout,
                        null);
        ImageView imgCoverAnim = layout.findViewById(R.id.img_cover_anim);
        ImageView imgItemFrameAnim = layout.findViewById(R.id.img_item_frame_cover_anim);
        ImageView imgPlayFrameAnim = layout.findViewById(R.id.img_play_frame_cover_anim);

        Glide.with(imgCoverAnim).load(mAnimData.getCoverUrl()).into(imgCoverAnim);
        Glide.with(imgCoverAnim).load(mAnimData.getItemCoverPath()).into(imgItemFrameAnim);
        imgPlayFrameAnim.setImageBitmap(mPlayBitmap);
        TransitionAnimManager.transitionAnim(this,
                layout, imgCoverAnim, imgItemFrameAnim, imgPlayFrameAnim,
                coverRect, mAnimData.getRect(), new OnAnimListener() {
                    @Override
                    public void onAnimStart() {
                        isAnimEnd = false;
                    }

                    @Override
                    public void onAnimEnd() {
                        isAnimEnd = true;
                        // The screen closes only after the shrink animation ends.
                        finish();
                    }

                    @Override
                    public List<Animator> onChildAnim(View[] views) {
                        return null;
                    }
                }, false);
    }

    @OnClick({R.id.icon_avatar, R.id.text_username})
    public void clickUser() {
        if (null == mStoryBean) {
            return;
        }
        // Builds the author from the loaded story detail for the user-space screen.
        UserBean bean = new UserBean(mStoryBean.getUser_id(), mStoryBean.getNickname(),
                mStoryBean.getHead_url());
        UserSpaceActivity.newIntent(this, bean);
    }

    @Override
    public void onResume() {
        super.onResume();
        getStoryDetail();
        MobclickAgent.onPageStart("作品预览页面");
        // The guide shows until the user dismisses it or the screen pauses once, because onPause
        // marks it as shown.
        if (StateSp.isGuideShow()) {
            mGuideView.setVisibility(View.GONE);
        } else {
            mGuideView.setVisibility(View.VISIBLE);
        }
        // On resumes after a pause, a finished video restarts; otherwise initPlayer rebuilds
        // playback from mItemBean and returns early if the clip has not loaded.
        if (!isCreate) {
            if (null != mPlayer) {
                if (isComplete) {
                    mPlayer.start();
                } else {
                   initPlayer(mItemBean);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("作品预览页面");
        if (null != mGuideView) {
            mGuideView.setVisibility(View.GONE);
            StateSp.setGuideShow(true);
        }
        // From here on, onResume resumes or rebuilds the player.
        isCreate = false;
        if (null != mPlayer) {
            mPlayer.pause();
        }
    }

    /**
     * Releases the player and audio focus before super.onDestroy, then clears StoryBean's static
     * evaluate and collect flags.
     */
    @Override
    public void onDestroy() {
        Options.removeRegisterActivity(this);
        if (null != mPlayer) {
            mPlayer.release();
        }
        if (null != mFocusListener) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mFocusListener);
        }
        super.onDestroy();
        StoryBean.isEvaluate = false;
        StoryBean.isCollect = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_story_preview2;
    }
}
