package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;
import com.pelvetor.ayouvideo.feature.setting.widget.AccountItemViewLayout;

public class AccountSafeActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private AccountSafeActivity target;

    private View view7f0a0127;
    private View view7f0a0128;
    private View view7f0a0126;

    @UiThread
    public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // One lookup serves both the field and the click handler of the same view.
        view = Utils.findRequiredView(source, R.id.aiv_mobile, "field 'mAccount' and method 'clickChangePhone'");
        // Throws if the view is not an AccountItemViewLayout.
        target.mAccount = Utils.castView(view, R.id.aiv_mobile, "field 'mAccount'", AccountItemViewLayout.class);
        // The same view is also kept here so unbind can clear its listener.
        view7f0a0127 = view;
        // Repeat taps in quick succession run the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChangePhone();
            }
        });
        view7f0a0128 = Utils.findRequiredView(source, R.id.aiv_third_bind, "method 'clickThirdBind'");
        view7f0a0128.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickThirdBind();
            }
        });
        view7f0a0126 = Utils.findRequiredView(source, R.id.aiv_password, "method 'clickPassword'");
        view7f0a0126.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPassword();
            }
        });
    }


    @Override
    public void unbind() {
        AccountSafeActivity target = this.target;
        // Unbinding twice throws; target is cleared before anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, mAccount is null, so onResume must not run after unbind.
        target.mAccount = null;

        // Removing the listeners drops their captured reference to the activity.
        view7f0a0127.setOnClickListener(null);
        view7f0a0127 = null;
        view7f0a0128.setOnClickListener(null);
        view7f0a0128 = null;
        view7f0a0126.setOnClickListener(null);
        view7f0a0126 = null;


        // The parent bindings are cleared last.
        super.unbind();
    }
}
