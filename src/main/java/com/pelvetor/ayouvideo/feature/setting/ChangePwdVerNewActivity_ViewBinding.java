/*
 * Butter Knife binding that assigns the send tip, phone text, send button and VerifyCodeView from
 * ChangePwdVerNewActivity's layout to its fields, and clears them on unbind. No listeners are
 * attached here; the activity sets its own click and input-complete listeners in init and
 * loadData.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;
import com.pelvetor.ayouvideo.feature.setting.widget.vercodeview.VerifyCodeView;

public class ChangePwdVerNewActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private ChangePwdVerNewActivity target;

    @UiThread
    public ChangePwdVerNewActivity_ViewBinding(ChangePwdVerNewActivity target) {
        // The one-argument form searches the activity's whole window, starting from its decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePwdVerNewActivity_ViewBinding(ChangePwdVerNewActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mTvSendTip = Utils.findRequiredViewAsType(source, R.id.text_send_tip, "field 'mTvSendTip'", TextView.class);
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mTvPhone'", TextView.class);
        target.mTvSend = Utils.findRequiredViewAsType(source, R.id.text_send, "field 'mTvSend'", TextView.class);
        target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'mVerifyCodeView'", VerifyCodeView.class);
    }

    @Override
    public void unbind() {
        ChangePwdVerNewActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSendTip = null;
        target.mTvPhone = null;
        target.mTvSend = null;
        target.mVerifyCodeView = null;

        super.unbind();
    }
}
