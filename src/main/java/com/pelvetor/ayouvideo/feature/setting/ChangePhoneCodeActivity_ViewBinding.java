/*
 * Butter Knife binding for ChangePhoneCodeActivity: it looks up the phone label, send button and
 * code view by id into the activity's fields, and clears them again on unbind.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;
import com.pelvetor.ayouvideo.feature.setting.widget.vercodeview.VerifyCodeView;

public class ChangePhoneCodeActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private ChangePhoneCodeActivity target;

  public ChangePhoneCodeActivity_ViewBinding(ChangePhoneCodeActivity target) {
    // The one-argument form binds against the window's decor view, so the activity's content must
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneCodeActivity_ViewBinding(ChangePhoneCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a wrong view type throws instead of leaving the
    // field null.
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mTvPhone'", TextView.class);
    target.mTvSend = Utils.findRequiredViewAsType(source, R.id.text_send, "field 'mTvSend'", TextView.class);
    target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'mVerifyCodeView'", VerifyCodeView.class);
  }

  @Override
  public void unbind() {
    ChangePhoneCodeActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mTvSend = null;
    target.mVerifyCodeView = null;

    super.unbind();
  }
}
