/*
 * Butter Knife binding that finds the phone text, send button and code-entry view in a
 * ChangePhoneVerNewActivity's layout and stores them in the activity's fields. unbind sets those
 * fields back to null. The one-argument constructor searches from the window's decor view, so the
 * whole activity layout is covered.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;
import com.pelvetor.ayouvideo.feature.setting.widget.vercodeview.VerifyCodeView;

public class ChangePhoneVerNewActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private ChangePhoneVerNewActivity target;

    @UiThread
    public ChangePhoneVerNewActivity_ViewBinding(ChangePhoneVerNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePhoneVerNewActivity_ViewBinding(ChangePhoneVerNewActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mTvPhone'", TextView.class);
        target.mTvSend = Utils.findRequiredViewAsType(source, R.id.text_send, "field 'mTvSend'", TextView.class);
        target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'mVerifyCodeView'", VerifyCodeView.class);
    }

    @Override
    public void unbind() {
        ChangePhoneVerNewActivity target = this.target;
        // A second unbind finds target already null and throws, so the binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPhone = null;
        target.mTvSend = null;
        target.mVerifyCodeView = null;

        // The activity's fields are cleared before the base binding releases its own views.
        super.unbind();
    }
}
