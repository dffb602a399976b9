/*
 * Shows one story item as an animated GIF with a caption, driven by the load hooks of
 * BaseStoryItemFragment. When the base class reports a successful detail load, the caption is set
 * if it is non-empty. The clip image is then loaded as a GIF, with a progress spinner tied to the
 * loader's callbacks. The other hooks do nothing.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.feature.play.listener.GifLoadListener;
import com.pelvetor.ayouvideo.util.CommonUtils;

/**
 * 故事详情gif fragment
 */

public class StoryItemGifFragment extends BaseStoryItemFragment {

  @BindView(R.id.image)
  ImageView mImageView;
  @BindView(R.id.text_desc)
  TextView mTvDesc;
  @BindView(R.id.border_progress_photo)
  ProgressBar mProgress;

  private String mUrl;
  private String mText;

  /**
   * Only the position and text are stored here; onLoadDetailSuccess reads mStoryItemBean, which
   * this factory does not set.
   */
  public static StoryItemGifFragment newInstance(int position, String text) {
    StoryItemGifFragment f = new StoryItemGifFragment();
    f.mText = text;
    f.mPosition = position;
    return f;
  }

  @Override
  protected void onLoadStart() {

  }

  @Override
  protected void onLoadDetailSuccess() {
    // A null or empty caption leaves the text view as the layout defined it.
    if(!CommonUtils.isNullOrEmpty(mStoryItemBean.getText())){
      mTvDesc.setText(mStoryItemBean.getText());
    }
    // The spinner shows while the GIF loads and hides on both finish and failure, so a failed load
    // never leaves it spinning. The GIF comes from the fetched clip image, as on the photo page.
    mUrl = mStoryItemBean.getClip_image();
    ImageLoader.loadGif(getContext(), mUrl, mImageView,true, new GifLoadListener() {
      @Override
      public void onStart() {
        mProgress.setVisibility(View.VISIBLE);
      }

      @Override
      public void onFinish(String path) {
        mProgress.setVisibility(View.GONE);
      }

      @Override
      public void onFail() {
        mProgress.setVisibility(View.GONE);
      }
    });
  }

  @Override
  protected void onLoadDetailFail() {
  }

  @Override
  protected void init(View mParent) {
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_story_item_gif;
  }
}
