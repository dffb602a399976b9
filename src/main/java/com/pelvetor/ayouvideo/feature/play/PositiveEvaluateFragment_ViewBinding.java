/*
 * Binds the count TextView into the positive fragment's field and sends clicks on the back row to
 * onClick through a debouncing listener. unbind nulls both the field and the listener and can
 * succeed only once.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class PositiveEvaluateFragment_ViewBinding implements Unbinder {
  private PositiveEvaluateFragment target;

  private View linearBackPositive;

  public PositiveEvaluateFragment_ViewBinding(final PositiveEvaluateFragment target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the view is absent or is not a TextView, rather than failing when the
    // field is used.
    target.textEvaluatedCount = Utils.findRequiredViewAsType(source, R.id.text_evaluated_count, "field 'textEvaluatedCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_back_positive, "method 'onClick'");
    linearBackPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Held in a local so this.target can be nulled before the fragment's field is cleared.
    PositiveEvaluateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textEvaluatedCount = null;

    linearBackPositive.setOnClickListener(null);
    linearBackPositive = null;
  }
}
