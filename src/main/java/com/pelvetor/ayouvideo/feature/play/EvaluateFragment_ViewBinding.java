/*
 * Wires the four buttons of the rating page to the fragment's single onClick, which tells them
 * apart by view id. Each listener is a debouncing listener, which suppresses a rapid second tap so
 * a rating is not sent twice. unbind detaches every listener and drops the view references.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class EvaluateFragment_ViewBinding implements Unbinder {
  private EvaluateFragment target;

  private View imgPositiveEvaluateView;

  private View imgNegativeEvaluateView;

  private View textSkipEvaluateView;

  private View relativeBackEvaluateView;

  /**
   * Each view is required, so a layout missing one of the four ids fails at bind time. Every view
   * gets its own listener instance, but all of them call the same method.
   */
  public EvaluateFragment_ViewBinding(final EvaluateFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_positive_evaluate, "method 'onClick'");
    imgPositiveEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so that onClick can switch on its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_negative_evaluate, "method 'onClick'");
    imgNegativeEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_skip_evaluate, "method 'onClick'");
    textSkipEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_back_evaluate, "method 'onClick'");
    relativeBackEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws. After the first call the target is null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners stops views that outlive the binding from calling back into the
    // fragment.
    imgPositiveEvaluateView.setOnClickListener(null);
    imgPositiveEvaluateView = null;
    imgNegativeEvaluateView.setOnClickListener(null);
    imgNegativeEvaluateView = null;
    textSkipEvaluateView.setOnClickListener(null);
    textSkipEvaluateView = null;
    relativeBackEvaluateView.setOnClickListener(null);
    relativeBackEvaluateView = null;
  }
}
