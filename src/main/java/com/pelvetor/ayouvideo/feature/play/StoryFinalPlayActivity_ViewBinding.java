/*
 * Binds the views of the final story play activity's layout to its fields and attaches click
 * handlers, acting as a ButterKnife Unbinder. The constructor looks up each required view by id
 * under the source view, which defaults to the window's decor view. It assigns the typed fields on
 * the target. For five clickable views it keeps the view in a field of its own and installs a
 * DebouncingOnClickListener that forwards the click to a target method. unbind clears the target's
 * fields and removes every listener. It can succeed only once, and a second call throws
 * IllegalStateException.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouui.recyclerview.ScrollRecyclerView;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.make.widget.ViewpagerIndicator;
import com.pelvetor.ayouvideo.feature.play.widget.SectionProgressLayout;
import com.pelvetor.ayouvideo.feature.play.widget.StoryMenuLayout;

public class StoryFinalPlayActivity_ViewBinding implements Unbinder {
  private StoryFinalPlayActivity target;

  /**
   * These views are kept only so unbind can remove each click listener.
   */
  private View iconAvatarView;
  private View iconCollectView;
  private View iconRateView;
  private View iconShareView;
  /**
   * The target has no field for the back button, so this is the only reference to it that unbind
   * can use.
   */
  private View navBackView;

  public StoryFinalPlayActivity_ViewBinding(StoryFinalPlayActivity target) {
    // The decor view is the lookup root, so every id must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public StoryFinalPlayActivity_ViewBinding(final StoryFinalPlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.mSectionProgressLayout = Utils.findRequiredViewAsType(source, R.id.section_progress_layout, "field 'mSectionProgressLayout'", SectionProgressLayout.class);
    target.mStoryMenuLayout = Utils.findRequiredViewAsType(source, R.id.story_menu_layout, "field 'mStoryMenuLayout'", StoryMenuLayout.class);
    target.mViewpagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mViewpagerIndicator'", ViewpagerIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // Clickable views are fetched once as a plain View and then cast, so the typed field and the
    // listener share one object.
    view = Utils.findRequiredView(source, R.id.icon_avatar, "field 'mIconAvatar' and method 'clickUser'");
    target.mIconAvatar = Utils.castView(view, R.id.icon_avatar, "field 'mIconAvatar'", ImageView.class);
    iconAvatarView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap calls clickUser only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_collect, "field 'mIconCollect' and method 'doCollect'");
    target.mIconCollect = Utils.castView(view, R.id.icon_collect, "field 'mIconCollect'", ImageView.class);
    iconCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_rate, "field 'mIconEvaluate' and method 'doComment'");
    target.mIconEvaluate = Utils.castView(view, R.id.icon_rate, "field 'mIconEvaluate'", ImageView.class);
    iconRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Of these handlers, only this one passes the clicked view on to the target.
        target.doComment(p0);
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
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", ScrollRecyclerView.class);
    // The back button is bound only for its click, and no field is assigned.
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
    StoryFinalPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding no longer refers to the activity even while the
    // steps below run.
    this.target = null;

    target.mSectionProgressLayout = null;
    target.mStoryMenuLayout = null;
    target.mViewpagerIndicator = null;
    target.mViewPager = null;
    target.mIconAvatar = null;
    target.mIconCollect = null;
    target.mIconEvaluate = null;
    target.imgShare = null;
    target.mRecyclerView = null;

    // The listeners capture the target, so leaving them attached would keep the activity reachable
    // from its views.
    iconAvatarView.setOnClickListener(null);
    iconAvatarView = null;
    iconCollectView.setOnClickListener(null);
    iconCollectView = null;
    iconRateView.setOnClickListener(null);
    iconRateView = null;
    iconShareView.setOnClickListener(null);
    iconShareView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;
  }
}
