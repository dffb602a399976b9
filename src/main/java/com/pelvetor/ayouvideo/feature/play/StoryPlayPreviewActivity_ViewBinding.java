/*
 * Looks up the preview activity's views by id, stores them in the activity's fields and attaches
 * click handlers. Taps on the cover, the play icon and the player call playStory. Taps on the
 * avatar and the user name call clickUser, the share icon calls doShare, and the back arrow calls
 * onClick with the tapped view. Each clickable view is also kept in a field of this binder so that
 * unbind can detach its listener. After that, the activity's fields are reset to null and the
 * binder cannot be used again.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.play.widget.LoadingProgressBar;
import com.pelvetor.ayouvideo.widget.player.StoryPlayPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

public class StoryPlayPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private StoryPlayPreviewActivity target;

  /**
   * These views are held only so that unbind can remove their click listeners. They are not the
   * activity's fields.
   */
  private View imageCoverView;
  private View iconPlayView;
  private View iconAvatarView;
  private View usernameView;
  private View iconShareView;
  private View playerView;
  private View navBackView;

  public StoryPlayPreviewActivity_ViewBinding(StoryPlayPreviewActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs, or the required lookups will fail.
    this(target, target.getWindow().getDecorView());
  }

  public StoryPlayPreviewActivity_ViewBinding(final StoryPlayPreviewActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing or the view has the wrong type. The quoted
    // text names the field or method in that error message.
    target.frameRoot = Utils.findRequiredViewAsType(source, R.id.frame_root_preview2, "field 'frameRoot'", FrameLayout.class);
    // This view fills a field and also receives a click handler, so it is looked up first and cast
    // second.
    view = Utils.findRequiredView(source, R.id.image_cover_preview, "field 'imgCover' and method 'playStory'");
    target.imgCover = Utils.castView(view, R.id.image_cover_preview, "field 'imgCover'", ImageView.class);
    imageCoverView = view;
    // The debouncing listener drops a click that arrives right after another one. This keeps a
    // double tap from calling playStory twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playStory();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_play_story, "field 'imgPlay' and method 'playStory'");
    target.imgPlay = Utils.castView(view, R.id.icon_play_story, "field 'imgPlay'", ImageView.class);
    iconPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playStory();
      }
    });
    target.textStoryTitle = Utils.findRequiredViewAsType(source, R.id.text_story_title, "field 'textStoryTitle'", TextView.class);
    target.textSkipCount = Utils.findRequiredViewAsType(source, R.id.text_play_count, "field 'textSkipCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_avatar, "field 'imgIcon' and method 'clickUser'");
    target.imgIcon = Utils.castView(view, R.id.icon_avatar, "field 'imgIcon'", CircleImageView.class);
    iconAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_username, "field 'textUserName' and method 'clickUser'");
    target.textUserName = Utils.castView(view, R.id.text_username, "field 'textUserName'", TextView.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_share, "field 'imgShare' and method 'doShare'");
    target.imgShare = Utils.castView(view, R.id.icon_share, "field 'imgShare'", ImageView.class);
    iconShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShare();
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar_preview, "field 'mProgress'", LoadingProgressBar.class);
    // The player view starts the story when tapped, just as the cover and the play icon do.
    view = Utils.findRequiredView(source, R.id.player, "field 'mPlayer' and method 'playStory'");
    target.mPlayer = Utils.castView(view, R.id.player, "field 'mPlayer'", StoryPlayPlayer.class);
    playerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playStory();
      }
    });
    target.mGuideView = Utils.findRequiredViewAsType(source, R.id.linear_guide_view, "field 'mGuideView'", LinearLayout.class);
    target.frameCover = Utils.findRequiredViewAsType(source, R.id.frame_other_preview2, "field 'frameCover'", FrameLayout.class);
    // The back arrow has no field. Only its listener is bound, and onClick receives the tapped
    // view so the activity can tell where the click came from.
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'onClick'");
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StoryPlayPreviewActivity target = this.target;
    // Calling unbind a second time fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameRoot = null;
    target.imgCover = null;
    target.imgPlay = null;
    target.textStoryTitle = null;
    target.textSkipCount = null;
    target.imgIcon = null;
    target.textUserName = null;
    target.imgShare = null;
    target.mProgress = null;
    target.mPlayer = null;
    target.mGuideView = null;
    target.frameCover = null;

    // Each listener holds the final target reference, so removing it stops the views from keeping
    // the activity reachable.
    imageCoverView.setOnClickListener(null);
    imageCoverView = null;
    iconPlayView.setOnClickListener(null);
    iconPlayView = null;
    iconAvatarView.setOnClickListener(null);
    iconAvatarView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
    iconShareView.setOnClickListener(null);
    iconShareView = null;
    playerView.setOnClickListener(null);
    playerView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
