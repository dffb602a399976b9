/*
 * Binds the three checkboxes of the dislike form to the fragment's fields, and wires the send and
 * back buttons to onClick and onBack through debouncing listeners. unbind clears the fields and
 * detaches both listeners.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class NegativeEvaluateFragment_ViewBinding implements Unbinder {
  private NegativeEvaluateFragment target;

  private View textSendCallbackEvaluateView;

  private View relativeBackNegativeView;

  public NegativeEvaluateFragment_ViewBinding(final NegativeEvaluateFragment target,
      View source) {
    this.target = target;

    View view;
    // The checkbox lookups throw if a view is missing or is not a CheckBox, so the fragment's init
    // can use these fields without null checks.
    target.checkStep = Utils.findRequiredViewAsType(source, R.id.check_step_evaluate, "field 'checkStep'", CheckBox.class);
    target.checkQuality = Utils.findRequiredViewAsType(source, R.id.check_quality_evaluate, "field 'checkQuality'", CheckBox.class);
    target.checkInformation = Utils.findRequiredViewAsType(source, R.id.check_information_evaluate, "field 'checkInformation'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.text_send_callback_evaluate, "method 'onClick'");
    textSendCallbackEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment's onClick takes no view, so the clicked view is dropped here.
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_back_negative, "method 'onBack'");
    relativeBackNegativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    NegativeEvaluateFragment target = this.target;
    // A second call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field references are dropped so that a fragment outliving its view does not hold on to
    // the old checkboxes.
    target.checkStep = null;
    target.checkQuality = null;
    target.checkInformation = null;

    textSendCallbackEvaluateView.setOnClickListener(null);
    textSendCallbackEvaluateView = null;
    relativeBackNegativeView.setOnClickListener(null);
    relativeBackNegativeView = null;
  }
}
