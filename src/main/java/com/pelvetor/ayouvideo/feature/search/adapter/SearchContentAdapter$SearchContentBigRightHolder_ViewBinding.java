/*
 * Fills the right-big search item's holder with its views and sends cover taps to its onClick. The
 * id-to-field mapping is shifted: the big card's fields take the second-slot ids and the top
 * card's fields take the first-slot ids, matching the holder's annotations. Three cover frames get
 * debounced listeners that cast the view to FrameLayout. unbind may run only once and clears the
 * fields and listeners set here.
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

public class SearchContentAdapter$SearchContentBigRightHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private SearchContentAdapter.SearchContentBigRightHolder target;

  /**
   * Stored so unbind can later detach the click listener from this frame.
   */
  private View frameCoverFirstSciRlView;

  private View frameCoverSecondSciRlView;

  private View frameCoverThirdSciRlView;

  /**
   * Expects source to be the inflated right-big item layout; a missing id aborts construction with
   * IllegalStateException.
   */
  public SearchContentAdapter$SearchContentBigRightHolder_ViewBinding(
      final SearchContentAdapter.SearchContentBigRightHolder target, View source) {
    this.target = target;

    View view;
    // The big card comes from the second slot, not the first. Changing this order would show the
    // large story in the wrong card.
    target.frameBigRight = Utils.findRequiredViewAsType(source, R.id.frame_second_sci_rl, "field 'frameBigRight'", CardView.class);
    target.textBigRightStep = Utils.findRequiredViewAsType(source, R.id.text_step_count_second_sci_rl, "field 'textBigRightStep'", TextView.class);
    target.textBigRightDesc = Utils.findRequiredViewAsType(source, R.id.text_desc_second_sci_rl, "field 'textBigRightDesc'", TextView.class);
    target.imgBigRightCover = Utils.findRequiredViewAsType(source, R.id.img_cover_second_sci_rl, "field 'imgBigRightCover'", ImageView.class);
    // The top small card is bound to the first-slot ids.
    target.frameBigRightTop = Utils.findRequiredViewAsType(source, R.id.frame_first_sci_rl, "field 'frameBigRightTop'", CardView.class);
    target.textBigRightStepTop = Utils.findRequiredViewAsType(source, R.id.text_step_count_first_sci_rl, "field 'textBigRightStepTop'", TextView.class);
    target.textBigRightDescTop = Utils.findRequiredViewAsType(source, R.id.text_desc_first_sci_rl, "field 'textBigRightDescTop'", TextView.class);
    target.imgBigRightCoverTop = Utils.findRequiredViewAsType(source, R.id.img_cover_first_sci_rl, "field 'imgBigRightCoverTop'", ImageView.class);
    target.frameBigRightBottom = Utils.findRequiredViewAsType(source, R.id.frame_third_sci_rl, "field 'frameBigRightBottom'", CardView.class);
    target.textBigRightStepBottom = Utils.findRequiredViewAsType(source, R.id.text_step_count_third_sci_rl, "field 'textBigRightStepBottom'", TextView.class);
    target.textBigRightDescBottom = Utils.findRequiredViewAsType(source, R.id.text_desc_third_sci_rl, "field 'textBigRightDescBottom'", TextView.class);
    target.imgBigRightCoverBottom = Utils.findRequiredViewAsType(source, R.id.img_cover_third_sci_rl, "field 'imgBigRightCoverBottom'", ImageView.class);
    // Every cover frame calls the same onClick, which chooses the story from the view's id.
    view = Utils.findRequiredView(source, R.id.frame_cover_first_sci_rl, "method 'onClick'");
    frameCoverFirstSciRlView = view;
    // The debouncing listener ignores a further click while one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The cast to FrameLayout matches the parameter type of the holder's onClick.
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, FrameLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_cover_second_sci_rl, "method 'onClick'");
    frameCoverSecondSciRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, FrameLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_cover_third_sci_rl, "method 'onClick'");
    frameCoverThirdSciRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, FrameLayout.class));
      }
    });
  }

  @Override
  public void unbind() {
    SearchContentAdapter.SearchContentBigRightHolder target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameBigRight = null;
    target.textBigRightStep = null;
    target.textBigRightDesc = null;
    target.imgBigRightCover = null;
    target.frameBigRightTop = null;
    target.textBigRightStepTop = null;
    target.textBigRightDescTop = null;
    target.imgBigRightCoverTop = null;
    target.frameBigRightBottom = null;
    target.textBigRightStepBottom = null;
    target.textBigRightDescBottom = null;
    target.imgBigRightCoverBottom = null;

    // Listeners are cleared before the references are dropped, because after that there is no
    // handle left to clear them through.
    frameCoverFirstSciRlView.setOnClickListener(null);
    frameCoverFirstSciRlView = null;
    frameCoverSecondSciRlView.setOnClickListener(null);
    frameCoverSecondSciRlView = null;
    frameCoverThirdSciRlView.setOnClickListener(null);
    frameCoverThirdSciRlView = null;
  }
}
