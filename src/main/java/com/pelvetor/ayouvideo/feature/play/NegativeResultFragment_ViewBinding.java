/*
 * Connects the back row in the negative-result layout to the fragment's onClick through a
 * ButterKnife debouncing listener. It keeps that view so unbind can detach the listener later.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class NegativeResultFragment_ViewBinding implements Unbinder {
  private NegativeResultFragment target;

  private View linearBackNegative;

  public NegativeResultFragment_ViewBinding(final NegativeResultFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.linear_back_negative, "method 'onClick'");
    linearBackNegative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    linearBackNegative.setOnClickListener(null);
    linearBackNegative = null;
  }
}
