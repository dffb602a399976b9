/*
 * Fills RatePop's three check box fields from a source view and clears them again on unbind, which
 * may run only once.
 */
package com.pelvetor.ayouvideo.feature.play.pop;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;

public class RatePop_ViewBinding implements Unbinder {
    private RatePop target;

    public RatePop_ViewBinding(RatePop target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when an id is missing or its view is
        // not a CheckBox.
        target.mCheckBoxSteps = Utils.findRequiredViewAsType(source, R.id.checkbox_steps, "field 'mCheckBoxSteps'", CheckBox.class);
        target.mCheckBoxLow = Utils.findRequiredViewAsType(source, R.id.checkbox_low, "field 'mCheckBoxLow'", CheckBox.class);
        target.mCheckBoxUnclear = Utils.findRequiredViewAsType(source, R.id.checkbox_unclear, "field 'mCheckBoxUnclear'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // A local copy lets the fields still be cleared after this.target is nulled.
        RatePop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckBoxSteps = null;
        target.mCheckBoxLow = null;
        target.mCheckBoxUnclear = null;
    }
}
