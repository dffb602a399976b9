/*
 * Plays one story clip as a video page and reports playback progress to StoryFinalPlayActivity.
 * init registers for EventBus hide, mute and slow events and loads the preview into the player
 * thumbnail. It also installs the player callbacks: a play gate, progress, loading state and a
 * resolution step-down. After a detail load, the clip matching the saved quality option is
 * started. Visibility and lifecycle changes then resume, pause, rewind or release the same player.
 * Once progress reaches 10 after a new source starts, a play record is sent to the server.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.PlayOptions;
import com.pelvetor.ayouvideo.bean.story.StoryClipVideoBean;
import com.pelvetor.ayouvideo.bean.story.StoryItemBean;
import com.pelvetor.ayouvideo.data.eventbus.ClipLoadingEvent;
import com.pelvetor.ayouvideo.data.eventbus.HideEvent;
import com.pelvetor.ayouvideo.data.eventbus.StoryMuteEvent;
import com.pelvetor.ayouvideo.data.eventbus.StorySlowEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.StateSp;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.play.widget.LoadingProgressBar;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.response.BaseResponse;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.LogUtils;
import com.pelvetor.ayouvideo.widget.player.BaseVideoPlayer;
import com.pelvetor.ayouvideo.widget.player.StoryPlayPlayer;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 故事详情页fragment
 */

public class StoryItemVideoFragment extends BaseStoryItemFragment {

  private static final String TAG = "StoryItemVideoFragment";

  @BindView(R.id.player)
  StoryPlayPlayer mPlayer;

  @BindView(R.id.progressbar_video_clip)
  LoadingProgressBar mProgress;

  @BindView(R.id.text_desc)
  TextView mTvDesc;

  /**
   * This is the resolution label of the clip currently set on the player; the step-down listener
   * reads it to choose the next lower clip.
   */
  private String mResolution = "";

  /**
   * The URL stays empty until a clip is chosen, and startPlayVideo treats an empty URL as resuming
   * the current source.
   */
  private String mUrl = "";


  /**
   * This flag mirrors the last HideEvent; while it is false, the loading spinner stays hidden.
   */
  private boolean isShow = true;
  /**
   * Set when a new source starts and cleared once the play record is sent, so each new source is
   * reported at most once.
   */
  private boolean isStart = false;
  private StoryFinalPlayActivity mActivity;

  public static StoryItemVideoFragment newInstance(int position, StoryItemBean storyItem) {
    StoryItemVideoFragment f = new StoryItemVideoFragment();
    f.mStoryItemBean = storyItem;
    f.mPosition = position;
    return f;
  }

  public static StoryItemVideoFragment newInstance(int position, String storyId, StoryItemBean storyItem) {
    StoryItemVideoFragment f = new StoryItemVideoFragment();
    f.mStoryId = storyId;
    f.mStoryItemBean = storyItem;
    f.mPosition = position;
    return f;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws if the fragment is hosted by any other activity; progress updates are sent
    // through this reference.
    mActivity = (StoryFinalPlayActivity) activity;
  }

  /**
   * As a sticky subscriber, it receives the last posted HideEvent as soon as it registers. When
   * the page is shown, the spinner appears only while the player is not playing.
   */
  @Subscribe(sticky = true)
  public void changeProgress(HideEvent hideEvent) {
    isShow = hideEvent.isShow();
    if (isShow) {
      if(mPlayer!=null&&mPlayer.isPlaying()){
        mProgress.setVisibility(View.GONE);
      }else {
        mProgress.setVisibility(View.VISIBLE);
      }
    } else {
      mProgress.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onLoadStart() {

  }

  @Override
  protected void onLoadDetailSuccess() {
    StoryClipVideoBean sv = null;
    // AUTO shares the 1080 branch. An unmatched option, or a missing clip for the chosen quality,
    // leaves sv null, and then no caption is set and nothing starts.
    switch (StateSp.getPlayOptionsType()) {
      case PlayOptions.OPTIONS_AUTO:
      case PlayOptions.OPTIONS_1080:
        sv = mStoryItemBean.get1080P();
        break;
      case PlayOptions.OPTIONS_NORMAL:
        sv = mStoryItemBean.get360P();
        break;
      case PlayOptions.OPTIONS_HIGH:
        sv = mStoryItemBean.get480P();
        break;
      case PlayOptions.OPTIONS_SUPER:
        sv = mStoryItemBean.get720P();
        break;

    }
    if (sv == null) {
      return;
    }
    mTvDesc.setText(mStoryItemBean.getText());
    mResolution = sv.getResolution();
    mUrl = sv.getVideo_url();
    startPlayVideo(mUrl);
  }

  @Override
  protected void onLoadDetailFail() {
  }

  @Override
  protected void init(View mParent) {
    // Registration here is paired with unregistering in onDestroyView, which limits event delivery
    // to the view's lifetime.
    EventBus.getDefault().register(this);
    if (mStoryItemBean != null) {
      // The preview image is loaded into the player's thumbnail view.
      Glide.with(mContext).load(mStoryItemBean.getPreview_url()).into(mPlayer.getImageThumb());
    }
    mPlayer.setCanPlayCallback(new BaseVideoPlayer.CanPlayCallback() {
      @Override
      public boolean canPlay() {
        // 播放条件：fragment可见，activity/fragment 非 pause 状态
        return getUserVisibleHint() && isResumed();
      }
    });
    mPlayer.setOnProgressChangeListener(new BaseVideoPlayer.OnProgressChangeListener() {
      // The last progress value that was forwarded, so repeated values are not sent again.
      private int mPreProgress = 0;

      @Override
      public void onProgressChange(int progress) {
        // Zero and unchanged values are dropped. Example: the sequence 3, 3, 10 forwards 3 and
        // then 10, and the 10 also sends the play record if isStart is set.
        if (progress == 0 || mPreProgress == progress) {
          return;
        }
        if (progress >= 10 && isStart == true) {
          isStart = false;
          updatePlayState(mStoryItemBean.getClip_id());
        }
        mPreProgress = progress;
        // The activity receives this page's position along with the progress value.
        mActivity.setPlayProgress(progress, mPosition);

      }

      @Override
      public void onCurrentPositionChange(long currentPosition) {

      }
    });

    mPlayer.setOnPlayStateEventListener(new BaseVideoPlayer.OnPlayStateEventListener() {
      @Override
      public void onLoading() {
        // This event is posted on every loading callback, even while the spinner is kept hidden.
        EventBus.getDefault().post(new ClipLoadingEvent(mPosition, true));
        if (isShow) {
          mProgress.setVisibility(View.VISIBLE);
        } else {
          mProgress.setVisibility(View.GONE);
        }
      }

      @Override
      public void onStart() {
        mProgress.setVisibility(View.GONE);
      }

      @Override
      public void onComplete() {
      }
    });
    // 未在播放时降一档清晰度重新播放
    mPlayer.setOnPXChangedListener(new BaseVideoPlayer.OnPXChangedListener() {
      @Override
      public void onChanged(boolean isChange) {
        // Returning while the clip plays keeps a running clip from being restarted.
        if (mPlayer.isPlaying()) {
          return;
        }
        // 270p is the lowest step, so no switch or restart is attempted.
        if ("270p".equals(mResolution)) {
          return;
        }
        // If isChange is false or no lower clip exists, the same URL is restarted. Example: at
        // 720p with a 480p clip present, the 480p label and URL replace the current ones.
        if (isChange) {
          StoryClipVideoBean lower = null;
          switch (mResolution) {
            case "1080p":
              lower = mStoryItemBean.get720P();
              break;
            case "720p":
              lower = mStoryItemBean.get480P();
              break;
            case "480p":
              lower = mStoryItemBean.get360P();
              break;
            case "360p":
              lower = mStoryItemBean.get270P();
              break;
          }
          if (lower != null) {
            mResolution = lower.getResolution();
            mUrl = lower.getVideo_url();
          }
        }
        startPlayVideo(mUrl);
      }
    });
    // Each page starts muted, and StoryMuteEvent changes this later.
    mPlayer.setMute(true);

  }

  /**
   * Sends a play record with mStoryId, which stays unset when a factory without a story id was
   * used. The request is bound until DESTROY, so it is dropped once the fragment is destroyed, and
   * any error is ignored.
   */
  private void updatePlayState(String clipId) {
    RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
    builder.put("story_id", mStoryId)
        .put("clip_id", clipId)
        .put("type", "play");
    HttpServiceFactory.getApiInstance()
        .updateSkipCount(builder.build())
        .compose(RxSchedulers.<BaseResponse<Object>>io_main())
        .compose(this.<BaseResponse<Object>>bindUntilEvent(FragmentEvent.DESTROY))
        .subscribe(new Observer<BaseResponse<Object>>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onNext(BaseResponse<Object> baseResponse) {
            LogUtils.i("State_Story", "VIDEO_Success");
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
  public void onResume() {
    super.onResume();
    // An empty URL starts the player without setting a new source, so the current clip resumes.
    startPlayVideo("");
  }

  @Override
  public void onPause() {
    super.onPause();
    // Logged-in users keep playing through onPause, but every user is paused in onStop.
    if (!UserSp.isUserLogin()) {
      mPlayer.pause();
    }
  }


  @Override
  public void onStop() {
    super.onStop();
    mPlayer.pause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The player is released in onDestroy, after onDestroyView has already unregistered the
    // events.
    mPlayer.release();
  }


  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The hint is acted on only after initialisation, because before then the player and views may
    // not be bound.
    if (isInitialed) {
      if (isVisibleToUser) {
        startPlayVideo(mUrl);
      } else {
        if(mProgress!=null){
          mProgress.setVisibility(View.GONE);
        }
        mPlayer.pause();
        // Rewinding to zero makes the page play from the start when it is shown again.
        mPlayer.seekTo(0L);
      }
    }
  }

  private void startPlayVideo(String url) {
    // Nothing happens when the player is not bound or is already playing.
    if (mPlayer == null || mPlayer.isPlaying()) {
      return;
    }
    if (CommonUtils.isNullOrEmpty(url)) {
      mPlayer.start();

    } else {
      // Only a new source arms the play record; resuming with an empty URL does not.
      isStart = true;
      mPlayer.setMediaSource(url);
      mPlayer.start();
    }
  }

  /**
   * Returns null when there is no parent fragment or the parent is not a StoryPlayListFragment.
   */
  private StoryPlayListFragment getParent() {
    Fragment f = getParentFragment();
    if (f instanceof StoryPlayListFragment) {
      return (StoryPlayListFragment) f;
    }
    return null;
  }

  @Subscribe
  public void setMute(StoryMuteEvent muteEvent) {
    mPlayer.setMute(muteEvent.isMute());


  }

  @Subscribe
  public void setSlow(StorySlowEvent slowEvent) {
    boolean isSlow = slowEvent.isSlow();
    if (isSlow) {
      // Slow mode plays at half speed; otherwise the speed returns to normal.
      mPlayer.setSpeed(0.5f);
    } else {
      mPlayer.setSpeed(1f);
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_story_item_video;
  }
}
