/*
 * Links the five views of a story card (title, play count, step count, cover image and the frame
 * around the cover) to HomeStoryHolder, and releases them in unbind. Every lookup throws if its id
 * is missing or the view has another type, so the story item layout must contain all five. unbind
 * clears target first, so a second call throws.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class HomeStoryAdapter$HomeStoryHolder_ViewBinding implements Unbinder {
  private HomeStoryAdapter.HomeStoryHolder target;

  public HomeStoryAdapter$HomeStoryHolder_ViewBinding(HomeStoryAdapter.HomeStoryHolder target,
      View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title_home_story, "field 'textTitle'", TextView.class);
    target.textSkipCount = Utils.findRequiredViewAsType(source, R.id.text_skip_times_home_story, "field 'textSkipCount'", TextView.class);
    target.textStepCount = Utils.findRequiredViewAsType(source, R.id.text_step_count_home_story, "field 'textStepCount'", TextView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover_home_story, "field 'imgCover'", ImageView.class);
    // The frame is kept apart from the cover image because the click handler crops this whole
    // frame for its animation task.
    target.relativeCover = Utils.findRequiredViewAsType(source, R.id.frame_cover_home_story_item, "field 'relativeCover'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeStoryAdapter.HomeStoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any repeated unbind is caught by the check above.
    this.target = null;

    target.textTitle = null;
    target.textSkipCount = null;
    target.textStepCount = null;
    target.imgCover = null;
    target.relativeCover = null;
  }
}
