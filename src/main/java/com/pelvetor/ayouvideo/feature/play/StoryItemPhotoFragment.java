/*
 * Shows one story item as an image with its caption. The factories store the item bean, the
 * position and the caption text, and one of them also stores the story id. When the base class
 * reports a successful detail load, the clip image is loaded through the GIF loader. A
 * LoadingProgressBar is visible from the loader's start until it finishes or fails, and the
 * caption is set if it is non-empty.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.story.StoryItemBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.feature.play.listener.GifLoadListener;
import com.pelvetor.ayouvideo.feature.play.widget.LoadingProgressBar;
import com.pelvetor.ayouvideo.util.CommonUtils;

/**
 * 故事详情页fragment
 */

public class StoryItemPhotoFragment extends BaseStoryItemFragment {

  @BindView(R.id.image)
  ImageView mImageView;

  @BindView(R.id.text_desc)
  TextView mTvDesc;

  @BindView(R.id.border_progress_photo)
  LoadingProgressBar mProgress;

  private String mText;

  public static StoryItemPhotoFragment newInstance(int position, StoryItemBean storyItem, String text) {
    StoryItemPhotoFragment f = new StoryItemPhotoFragment();
    f.mStoryItemBean = storyItem;
    f.mText = text;
    f.mPosition = position;
    return f;
  }

  /**
   * This factory matches the shorter one but also records the story id in the base class field.
   */
  public static StoryItemPhotoFragment newInstance(int position, String storyId, StoryItemBean storyItem, String text) {
    StoryItemPhotoFragment f = new StoryItemPhotoFragment();
    f.mStoryId = storyId;
    f.mStoryItemBean = storyItem;
    f.mText = text;
    f.mPosition = position;
    return f;
  }

  @Override
  protected void onLoadStart() {

  }

  @Override
  protected void onLoadDetailSuccess() {
    String imageUrl = mStoryItemBean.getClip_image();
    ImageLoader.loadGif(getContext(), imageUrl, mImageView,true, new GifLoadListener() {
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
    // Setting the caption does not wait for the image load started above; null or empty text
    // leaves the layout's default.
    if(!CommonUtils.isNullOrEmpty(mStoryItemBean.getText())){
      mTvDesc.setText(mStoryItemBean.getText());
    }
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
    return R.layout.fragment_story_item_photo;
  }

}
