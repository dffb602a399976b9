/*
 * Full-window popup that inflates R.layout.pop_story_rate and binds its three check boxes through
 * ButterKnife; it only builds and configures the window.
 */
package com.pelvetor.ayouvideo.feature.play.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvetor.ayouvideo.R;

public class RatePop extends PopupWindow {

    @BindView(R.id.checkbox_steps)
    CheckBox mCheckBoxSteps;
    @BindView(R.id.checkbox_low)
    CheckBox mCheckBoxLow;
    @BindView(R.id.checkbox_unclear)
    CheckBox mCheckBoxUnclear;

    public RatePop(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_story_rate, null);
        setContentView(view);
        // Binds against the inflated view rather than the popup, because a PopupWindow is not a
        // View; the three CheckBox fields are filled here.
        ButterKnife.bind(this, view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Being focusable lets the popup take key input such as back. The empty ColorDrawable set
        // next gives the window a transparent background.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

    }
}
