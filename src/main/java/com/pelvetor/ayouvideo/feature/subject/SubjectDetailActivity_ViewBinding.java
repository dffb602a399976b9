/*
 * Wires SubjectDetailActivity's annotated fields and click handlers to views found in the given
 * source view. unbind clears those fields and detaches both listeners. The constructors look up
 * every field and listener view as required, so a missing id or a wrong view type fails at bind
 * time, not later.
 */
package com.pelvetor.ayouvideo.feature.subject;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SubjectDetailActivity_ViewBinding implements Unbinder {
  private SubjectDetailActivity target;

  private View viewTextSubscribeState;

  private View viewNavBack;

  public SubjectDetailActivity_ViewBinding(SubjectDetailActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public SubjectDetailActivity_ViewBinding(final SubjectDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTvTitle'", TextView.class);
    target.mIconAvatar = Utils.findRequiredViewAsType(source, R.id.icon_avatar, "field 'mIconAvatar'", ImageView.class);
    target.mTvSubjectName = Utils.findRequiredViewAsType(source, R.id.text_subject_name, "field 'mTvSubjectName'", TextView.class);
    target.mTvStoryNum = Utils.findRequiredViewAsType(source, R.id.text_story_num, "field 'mTvStoryNum'", TextView.class);
    // One view serves both as the subscribe TextView field and as the click target. It is looked
    // up once and then cast, and kept in viewTextSubscribeState so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.text_subscribe_state, "field 'mTvSubscribeState' and method 'subscribeSubject'");
    target.mTvSubscribeState = Utils.castView(view, R.id.text_subscribe_state, "field 'mTvSubscribeState'", TextView.class);
    viewTextSubscribeState = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not send two
    // subscribe requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.subscribeSubject();
      }
    });
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The back button is only a click target with no field, so only this binding keeps a reference
    // to it.
    view = Utils.findRequiredView(source, R.id.nav_back, "method 'clickNavBack'");
    viewNavBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNavBack();
      }
    });
  }

  @Override
  public void unbind() {
    SubjectDetailActivity target = this.target;
    // target is nulled next, so a second unbind call throws instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mTvTitle = null;
    target.mIconAvatar = null;
    target.mTvSubjectName = null;
    target.mTvStoryNum = null;
    target.mTvSubscribeState = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    viewTextSubscribeState.setOnClickListener(null);
    viewTextSubscribeState = null;
    viewNavBack.setOnClickListener(null);
    viewNavBack = null;
  }
}
