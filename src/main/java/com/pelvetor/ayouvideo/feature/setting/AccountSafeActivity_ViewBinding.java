/*
 * Connects AccountSafeActivity to its layout. It looks up the phone row once and uses it both as
 * the mAccount field and as a click target. The binding-and-security row and the password row get
 * their own debounced click listeners. unbind nulls the field, detaches the three listeners and
 * then delegates to the base binding.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;
import com.pelvetor.ayouvideo.feature.setting.widget.AccountItemViewLayout;

public class AccountSafeActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared.
     */
    private AccountSafeActivity target;

    private View mobileView;
    private View thirdBindView;
    private View passwordView;

    @UiThread
    public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // One lookup serves both the field and the click method, so the error message names both
        // members if the id is missing.
        view = Utils.findRequiredView(source, R.id.aiv_mobile, "field 'mAccount' and method 'clickChangePhone'");
        // castView fails with a message if the row is not an AccountItemViewLayout.
        target.mAccount = Utils.castView(view, R.id.aiv_mobile, "field 'mAccount'", AccountItemViewLayout.class);
        // Kept separately because unbind nulls target.mAccount but still needs this view to remove
        // its listener.
        mobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickChangePhone();
            }
        });
        thirdBindView = Utils.findRequiredView(source, R.id.aiv_third_bind, "method 'clickThirdBind'");
        thirdBindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickThirdBind();
            }
        });
        passwordView = Utils.findRequiredView(source, R.id.aiv_password, "method 'clickPassword'");
        passwordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPassword();
            }
        });
    }


    @Override
    public void unbind() {
        AccountSafeActivity target = this.target;
        // Calling unbind twice throws instead of failing on the already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAccount = null;

        // Detaching the listeners drops their references to the activity, so the views no longer
        // keep it alive.
        mobileView.setOnClickListener(null);
        mobileView = null;
        thirdBindView.setOnClickListener(null);
        thirdBindView = null;
        passwordView.setOnClickListener(null);
        passwordView = null;


        super.unbind();
    }
}
