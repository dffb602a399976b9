/*
 * Butter Knife binding for ChangePhoneInputNewActivity: it assigns the phone input and next button
 * from the view tree and nulls them on unbind.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;

public class ChangePhoneInputNewActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private ChangePhoneInputNewActivity target;

  public ChangePhoneInputNewActivity_ViewBinding(ChangePhoneInputNewActivity target) {
    // Uses the window decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneInputNewActivity_ViewBinding(ChangePhoneInputNewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw when the id is missing or has another view type.
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.text_next, "field 'mTvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePhoneInputNewActivity target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPhone = null;
    target.mTvNext = null;

    super.unbind();
  }
}
