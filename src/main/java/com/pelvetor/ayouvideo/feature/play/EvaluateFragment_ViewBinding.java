package com.pelvetor.ayouvideo.feature.play;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

/**
 * Wires four click targets to onClick. The listener is debounced, so rapid repeat taps are
 * dropped.
 */
public class EvaluateFragment_ViewBinding implements Unbinder {
  private EvaluateFragment target;

  private View view7f0901ac;

  private View view7f0901a8;

  private View view7f0903a5;

  private View view7f0902a2;

  /**
   * Every view is required, so a missing id in the layout throws here.
   */
  public EvaluateFragment_ViewBinding(final EvaluateFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_positive_evaluate, "method 'onClick'");
    view7f0901ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_negative_evaluate, "method 'onClick'");
    view7f0901a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_skip_evaluate, "method 'onClick'");
    view7f0903a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_back_evaluate, "method 'onClick'");
    view7f0902a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Detaches the listeners so the views stop holding the fragment. A second call throws.
   */
  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0901ac.setOnClickListener(null);
    view7f0901ac = null;
    view7f0901a8.setOnClickListener(null);
    view7f0901a8 = null;
    view7f0903a5.setOnClickListener(null);
    view7f0903a5 = null;
    view7f0902a2.setOnClickListener(null);
    view7f0902a2 = null;
  }
}
