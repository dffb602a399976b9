/*
 * Fills a story grid cell's holder with its five child views and clears them again on unbind. The
 * constructor looks up each view by id inside the given item view through Butter Knife's Utils,
 * which throws if a required view is absent or not of the named class. It then stores each view in
 * the matching holder field. unbind must be called at most once per binding: it drops the holder
 * reference first, so a second call finds null and throws.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class UserPostAdapter$StoryInfoHolder_ViewBinding implements Unbinder {
  private UserPostAdapter.StoryInfoHolder target;

  public UserPostAdapter$StoryInfoHolder_ViewBinding(UserPostAdapter.StoryInfoHolder target,
      View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'mIvCover'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTvPlayCount = Utils.findRequiredViewAsType(source, R.id.text_play_count, "field 'mTvPlayCount'", TextView.class);
    target.relativeCover = Utils.findRequiredViewAsType(source, R.id.relative_user_story_item, "field 'relativeCover'", RelativeLayout.class);
    target.mIconMenu = Utils.findRequiredViewAsType(source, R.id.icon_menu, "field 'mIconMenu'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserPostAdapter.StoryInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTextTitle = null;
    target.mTvPlayCount = null;
    target.relativeCover = null;
    target.mIconMenu = null;
  }
}
