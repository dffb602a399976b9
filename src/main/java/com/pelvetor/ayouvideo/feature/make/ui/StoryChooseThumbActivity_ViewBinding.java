/*
 * Connects the activity's view fields and click handlers to the inflated layout, and undoes this
 * on unbind. The single-argument constructor uses the window's decor view as the lookup root. Each
 * lookup throws if a required view is missing or has the wrong type. Clicks on the confirm text
 * and on the back button go through debouncing listeners to confirm and navBack.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class StoryChooseThumbActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; null means the bindings are already cleared.
     */
    private StoryChooseThumbActivity target;

    /**
     * Kept so that unbind can detach the click listeners.
     */
    private View textConfirmView;
    private View navBackView;

    public StoryChooseThumbActivity_ViewBinding(StoryChooseThumbActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StoryChooseThumbActivity_ViewBinding(final StoryChooseThumbActivity target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mRadioGroupIndicator = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroupIndicator'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.text_confirm, "field 'mTextConfirm' and method 'confirm'");
        target.mTextConfirm = Utils.castView(view, R.id.text_confirm, "field 'mTextConfirm'", TextView.class);
        textConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_back, "method 'navBack'");
        navBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navBack();
            }
        });
    }

    @Override
    public void unbind() {
        StoryChooseThumbActivity target = this.target;
        // Calling unbind a second time throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mRadioGroupIndicator = null;
        target.mTextConfirm = null;

        // After the listeners are removed, these views no longer call into the activity.
        textConfirmView.setOnClickListener(null);
        textConfirmView = null;
        navBackView.setOnClickListener(null);
        navBackView = null;

    }
}
