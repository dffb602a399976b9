/*
 * Looks up the thumbnail fragment's views inside its inflated layout, fills its seven view fields
 * and attaches click handlers to seven views. The cover, the player and the play icon call
 * playStory, the avatar and the user name call clickUser, the share icon calls doShare and the
 * back arrow calls clickNavBack. The share icon, the play icon and the back arrow get a listener
 * but no field. unbind nulls the fragment's fields and detaches every listener, and a second call
 * throws.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.widget.player.StoryPlayPlayer;

public class StoryPlayThumbFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the marker for a second call.
   */
  private StoryPlayThumbFragment target;

  private View imageCoverView;
  private View iconAvatarView;
  private View usernameView;
  private View playerView;
  private View iconShareView;
  private View iconPlayView;
  private View navBackView;

  /**
   * The caller supplies the root view, which is the fragment's inflated layout. All lookups are
   * made inside that root.
   */
  public StoryPlayThumbFragment_ViewBinding(final StoryPlayThumbFragment target, View source) {
    this.target = target;

    View view;
    // The app bar is typed only as a ViewGroup. StoryPlayThumbFragment.init casts its layout
    // params to FrameLayout params.
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", ViewGroup.class);
    // The cover both fills mImageCover and starts the story when tapped.
    view = Utils.findRequiredView(source, R.id.image_cover, "field 'mImageCover' and method 'playStory'");
    target.mImageCover = Utils.castView(view, R.id.image_cover, "field 'mImageCover'", ImageView.class);
    imageCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playStory();
      }
    });
    target.mTvStoryTitle = Utils.findRequiredViewAsType(source, R.id.text_story_title, "field 'mTvStoryTitle'", TextView.class);
    target.mTvPlayCount = Utils.findRequiredViewAsType(source, R.id.text_play_count, "field 'mTvPlayCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_avatar, "field 'mIconAvatar' and method 'clickUser'");
    target.mIconAvatar = Utils.castView(view, R.id.icon_avatar, "field 'mIconAvatar'", ImageView.class);
    iconAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_username, "field 'mTvUserName' and method 'clickUser'");
    target.mTvUserName = Utils.castView(view, R.id.text_username, "field 'mTvUserName'", TextView.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUser();
      }
    });
    // Tapping the muted player also calls playStory.
    view = Utils.findRequiredView(source, R.id.player, "field 'mPlayer' and method 'playStory'");
    target.mPlayer = Utils.castView(view, R.id.player, "field 'mPlayer'", StoryPlayPlayer.class);
    playerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playStory();
      }
    });
    // The share icon is only clickable. doShare does not need a field for it.
    view = Utils.findRequiredView(source, R.id.icon_share, "method 'doShare'");
    iconShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_play_story, "method 'playStory'");
    iconPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playStory();
      }
    });
    // The back arrow calls clickNavBack, which finishes the host activity after its transition.
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'clickNavBack'");
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNavBack();
      }
    });
  }

  @Override
  public void unbind() {
    StoryPlayThumbFragment target = this.target;
    // Calling unbind again fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBar = null;
    target.mImageCover = null;
    target.mTvStoryTitle = null;
    target.mTvPlayCount = null;
    target.mIconAvatar = null;
    target.mTvUserName = null;
    target.mPlayer = null;

    // Each listener captures the final target, so clearing it stops the views from keeping the
    // fragment reachable.
    imageCoverView.setOnClickListener(null);
    imageCoverView = null;
    iconAvatarView.setOnClickListener(null);
    iconAvatarView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
    playerView.setOnClickListener(null);
    playerView = null;
    iconShareView.setOnClickListener(null);
    iconShareView = null;
    iconPlayView.setOnClickListener(null);
    iconPlayView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
