/*
 * Wires the left-big search item's views into its holder and routes taps to it. The constructor
 * looks up twelve card, image and text views by id and stores them in the holder's fields. It also
 * attaches a debounced click listener to three separate cover frames, and each listener casts the
 * tapped view to FrameLayout before calling the holder's onClick. unbind reverses this once: it
 * clears the holder fields, detaches the listeners and drops every reference held here.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class SearchContentAdapter$SearchContentBigLeftHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SearchContentAdapter.SearchContentBigLeftHolder target;

  /**
   * Cover frames are kept here only so unbind can remove their click listeners later.
   */
  private View frameCoverFirstSciLrView;

  private View frameCoverSecondSciLrView;

  private View frameCoverThirdSciLrView;

  /**
   * Runs once per holder, with source being the inflated item layout the holder wraps.
   */
  public SearchContentAdapter$SearchContentBigLeftHolder_ViewBinding(
      final SearchContentAdapter.SearchContentBigLeftHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view has
    // another type; the quoted field name goes into that message.
    target.frameBigLeft = Utils.findRequiredViewAsType(source, R.id.frame_first_sci_lr, "field 'frameBigLeft'", CardView.class);
    target.textBigLeftStep = Utils.findRequiredViewAsType(source, R.id.text_step_count_first_sci_lr, "field 'textBigLeftStep'", TextView.class);
    target.textBigLeftDesc = Utils.findRequiredViewAsType(source, R.id.text_desc_first_sci_lr, "field 'textBigLeftDesc'", TextView.class);
    target.imgBigLeftCover = Utils.findRequiredViewAsType(source, R.id.img_cover_first_sci_lr, "field 'imgBigLeftCover'", ImageView.class);
    target.frameBigLeftTop = Utils.findRequiredViewAsType(source, R.id.frame_second_sci_lr, "field 'frameBigLeftTop'", CardView.class);
    target.textBigLeftStepTop = Utils.findRequiredViewAsType(source, R.id.text_step_count_second_sci_lr, "field 'textBigLeftStepTop'", TextView.class);
    target.textBigLeftDescTop = Utils.findRequiredViewAsType(source, R.id.text_desc_second_sci_lr, "field 'textBigLeftDescTop'", TextView.class);
    target.imgBigLeftCoverTop = Utils.findRequiredViewAsType(source, R.id.img_cover_second_sci_lr, "field 'imgBigLeftCoverTop'", ImageView.class);
    target.frameBigLeftBottom = Utils.findRequiredViewAsType(source, R.id.frame_third_sci_lr, "field 'frameBigLeftBottom'", CardView.class);
    target.textBigLeftStepBottom = Utils.findRequiredViewAsType(source, R.id.text_step_count_third_sci_lr, "field 'textBigLeftStepBottom'", TextView.class);
    target.textBigLeftDescBottom = Utils.findRequiredViewAsType(source, R.id.text_desc_third_sci_lr, "field 'textBigLeftDescBottom'", TextView.class);
    target.imgBigLeftCoverBottom = Utils.findRequiredViewAsType(source, R.id.img_cover_third_sci_lr, "field 'imgBigLeftCoverBottom'", ImageView.class);
    // The cover frames are not the CardViews bound above; they are separate views whose only job
    // here is to receive clicks.
    view = Utils.findRequiredView(source, R.id.frame_cover_first_sci_lr, "method 'onClick'");
    frameCoverFirstSciLrView = view;
    // DebouncingOnClickListener lets through only one click at a time, so a rapid double tap does
    // not start onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to FrameLayout and fails with these method and
        // parameter names if it is not one.
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, FrameLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_cover_second_sci_lr, "method 'onClick'");
    frameCoverSecondSciLrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, FrameLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_cover_third_sci_lr, "method 'onClick'");
    frameCoverThirdSciLrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, FrameLayout.class));
      }
    });
  }

  @Override
  public void unbind() {
    SearchContentAdapter.SearchContentBigLeftHolder target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameBigLeft = null;
    target.textBigLeftStep = null;
    target.textBigLeftDesc = null;
    target.imgBigLeftCover = null;
    target.frameBigLeftTop = null;
    target.textBigLeftStepTop = null;
    target.textBigLeftDescTop = null;
    target.imgBigLeftCoverTop = null;
    target.frameBigLeftBottom = null;
    target.textBigLeftStepBottom = null;
    target.textBigLeftDescBottom = null;
    target.imgBigLeftCoverBottom = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the holder.
    frameCoverFirstSciLrView.setOnClickListener(null);
    frameCoverFirstSciLrView = null;
    frameCoverSecondSciLrView.setOnClickListener(null);
    frameCoverSecondSciLrView = null;
    frameCoverThirdSciLrView.setOnClickListener(null);
    frameCoverThirdSciLrView = null;
  }
}
