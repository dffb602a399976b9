/*
 * Butter Knife binding for ChangePwdInputNewActivity. It finds the phone text, password field,
 * Next button, tip and clear icon in the layout and assigns them to the activity's fields, and it
 * routes clicks on the clear icon to clearPwd. unbind reverses this: it detaches the listener and
 * nulls every reference, and a second call throws.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;

public class ChangePwdInputNewActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private ChangePwdInputNewActivity target;

    /**
     * Kept so unbind can still remove the click listener after the activity's own mIconClear field
     * has been nulled.
     */
    private View iconClearView;

    @UiThread
    public ChangePwdInputNewActivity_ViewBinding(ChangePwdInputNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePwdInputNewActivity_ViewBinding(final ChangePwdInputNewActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mTvPhone'", TextView.class);
        target.mEditPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mEditPwd'", EditText.class);
        target.mTvNext = Utils.findRequiredViewAsType(source, R.id.text_next, "field 'mTvNext'", TextView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.text_password_tip, "field 'mTvTip'", TextView.class);
        View view;
        // The icon is fetched as a plain View because it serves as both a field and a click
        // source. castView then checks that it is an ImageView before the field is assigned.
        view = Utils.findRequiredView(source, R.id.icon_clear, "field 'mIconClear' and method 'clearPwd'");
        target.mIconClear = Utils.castView(view, R.id.icon_clear, "field 'mIconClear'", ImageView.class);
        iconClearView = view;
        // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession
        // before calling clearPwd.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearPwd();
            }
        });
    }

    @Override
    public void unbind() {
        ChangePwdInputNewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPhone = null;
        target.mEditPwd = null;
        target.mTvNext = null;
        target.mTvTip = null;
        target.mIconClear = null;

        // Detaching the listener drops the view's hold on the listener, which captures the
        // activity.
        iconClearView.setOnClickListener(null);
        iconClearView = null;


        super.unbind();
    }
}
