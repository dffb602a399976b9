/*
 * Shows a preview of one story: the cover, title, play count, author avatar and name, and
 * optionally a muted clip playing over the cover. The story comes from newInstance or later from
 * setDetailBean. setLastClip fetches the details of a clip and then either replaces the cover
 * image or starts the player with the clip's 1080P video. Tapping to play is forwarded to the host
 * activity when it implements OnPlayStoryClickListener. The other taps open the share dialog, open
 * the author's space or finish the activity, and the fragment's lifecycle callbacks start, pause
 * and release the player.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouui.util.QMUINotchHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryItemBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.data.share.BottomShareDialog;
import com.pelvetor.ayouvideo.feature.play.listener.OnPlayStoryClickListener;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.widget.player.BaseVideoPlayer;
import com.pelvetor.ayouvideo.widget.player.StoryPlayPlayer;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.Objects;

import okhttp3.RequestBody;

public class StoryPlayThumbFragment extends BaseFragment {

    @BindView(R.id.app_bar)
    ViewGroup mAppBar;

    @BindView(R.id.image_cover)
    ImageView mImageCover;
    @BindView(R.id.text_story_title)
    TextView mTvStoryTitle;
    @BindView(R.id.text_play_count)
    TextView mTvPlayCount;

    @BindView(R.id.icon_avatar)
    ImageView mIconAvatar;
    @BindView(R.id.text_username)
    TextView mTvUserName;

    @BindView(R.id.player)
    StoryPlayPlayer mPlayer;

    /**
     * May be null until setDetailBean supplies it. init, renderUI and clickUser return early in
     * that case.
     */
    private StoryBean mStoryBean;

    /**
     * Stays null when the host does not implement the interface, and then play taps do nothing.
     */
    private OnPlayStoryClickListener mOnPlayStoryClickListener;

    /**
     * The story is stored in a field, not in the arguments.
     */
    public static StoryPlayThumbFragment newInstance(StoryBean storyBean) {
        StoryPlayThumbFragment fragment = new StoryPlayThumbFragment();
        // A fragment rebuilt by the system through its no-argument constructor starts without this
        // field set, and the early returns cover that case.
        fragment.mStoryBean = storyBean;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the only source of the play listener.
        if (context instanceof OnPlayStoryClickListener) {
            mOnPlayStoryClickListener = (OnPlayStoryClickListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_story_play_thumb;
    }

    @Override
    protected void init(View view) {
        if (QMUINotchHelper.hasNotch(getActivity())) {
            // The cast assumes the app bar sits inside a FrameLayout. Any other parent would make
            // it throw.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAppBar.getLayoutParams();
            params.topMargin = QMUIDisplayHelper.getStatusBarHeight(mContext);
            mAppBar.setLayoutParams(params);
        }
        // 从链接打开时作品信息稍后由 setDetailBean 填入
        if (mStoryBean == null) {
            return;
        }
        ImageLoader.loadImage(mContext, mStoryBean.getCover_url(), mImageCover);
        mTvStoryTitle.setText(mStoryBean.getTitle());
        // The play count goes through formatWan and gets the "浏览" suffix appended. renderUI uses
        // countTranslate here instead.
        mTvPlayCount.setText(String.format("%s 浏览", CommonUtils.formatWan(mStoryBean.getPlay_count())));
        ImageLoader.loadAvatar(mContext, mStoryBean.getHead_url(), mIconAvatar);
        mTvUserName.setText(mStoryBean.getNickname());
    }

    @Override
    public void loadData() { }

    /**
     * Fills the same views as init, so it depends on the bound views. A non-null story set before
     * the view is created would fail on the null views.
     */
    private void renderUI() {
        if (mStoryBean == null) {
            return;
        }
        ImageLoader.loadImage(mContext, mStoryBean.getCover_url(), mImageCover);
        mTvStoryTitle.setText(mStoryBean.getTitle());
        mTvPlayCount.setText(String.format("%s 浏览", CommonUtils.countTranslate(mStoryBean.getPlay_count())));
        ImageLoader.loadAvatar(mContext, mStoryBean.getHead_url(), mIconAvatar);
        mTvUserName.setText(mStoryBean.getNickname());
    }

    @OnClick(R.id.icon_share)
    public void doShare() {
        // requireNonNull throws if the fragment is not attached to an activity at the time of the
        // tap.
        BottomShareDialog dialog = new BottomShareDialog(Objects.requireNonNull(getActivity()));
        dialog.setContent(mStoryBean);
        dialog.showShare();
    }

    @OnClick({R.id.image_cover, R.id.icon_play_story, R.id.player})
    public void playStory() {
        if (mOnPlayStoryClickListener != null) {
            // Starting playback is left to the host, since this fragment only shows the preview.
            mOnPlayStoryClickListener.startPlayStory();
        }
    }

    @OnClick(R.id.nav_back)
    public void clickNavBack() {
        Activity activity = getActivity();
        if (activity != null) {
            // finishAfterTransition lets a shared-element return transition run before the
            // activity closes.
            activity.finishAfterTransition();
        }
    }

    @OnClick({R.id.icon_avatar, R.id.text_username})
    public void clickUser() {
        if (mStoryBean == null) {
            return;
        }
        // Builds the author from the story's user id, nickname and avatar url, then hands it to
        // UserSpaceActivity.newIntent.
        UserBean userBean = new UserBean(mStoryBean.getUser_id(), mStoryBean.getNickname(), mStoryBean.getHead_url());
        UserSpaceActivity.newIntent(getContext(), userBean);
    }

    public void setDetailBean(StoryBean bean) {
        mStoryBean = bean;
        renderUI();
    }

    public void setLastClip(StoryItemBean itemBean) {
        // Sends the clip's clip_id as the request body to fetch that clip's full details.
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("clip_id", itemBean.getClip_id())
                .build();
        HttpServiceFactory.getApiInstance().getStoryClipDetail(requestBody)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<StoryItemBean>() {
                    @Override
                    public void onSuccess(StoryItemBean bean) {
                        // An image clip replaces the cover image. Any other clip is set up for
                        // video playback.
                        if (bean.isImage()) {
                            ImageLoader.loadImage(mContext, bean.getClip_image(), mImageCover);
                        } else {
                            initPlayer(bean);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) { }
                });
    }

    private void initPlayer(StoryItemBean lastClip) {
        // Only the 1080P rendition is used. If the clip has none, the player is never set up and
        // the cover stays visible.
        if (lastClip != null && lastClip.get1080P() != null) {
            String videoPath = lastClip.get1080P().getVideo_url();
            mPlayer.setMediaSource(videoPath);
            mPlayer.setCanPlayCallback(new BaseVideoPlayer.CanPlayCallback() {
                @Override
                public boolean canPlay() {
                    // The player asks this before playing, so playback happens only while the
                    // fragment is resumed and marked visible to the user.
                    return getUserVisibleHint() && isResumed();
                }
            });
            mPlayer.setOnPlayStateEventListener(new BaseVideoPlayer.OnPlayStateEventAdapter() {
                @Override
                public void onStart() {
                    // The cover stays until the player reports a start. INVISIBLE hides the cover
                    // but keeps its layout space.
                    mPlayer.setVisibility(View.VISIBLE);
                    mImageCover.setVisibility(View.INVISIBLE);
                }
            });
            // Muted so that the preview plays without sound.
            mPlayer.setMute(true);
            mPlayer.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers the case where the views are not bound.
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            // The player is released before super.onDestroy runs.
            mPlayer.release();
        }
        super.onDestroy();
    }
}
