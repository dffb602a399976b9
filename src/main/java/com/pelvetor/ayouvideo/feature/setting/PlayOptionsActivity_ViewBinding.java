/*
 * Butter Knife binding that finds the RecyclerView in PlayOptionsActivity's layout, assigns it to
 * mRecyclerView, and clears it on unbind. The constructor runs the base toolbar binding first, and
 * unbind throws if called a second time.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;

public class PlayOptionsActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private PlayOptionsActivity target;

    @UiThread
    public PlayOptionsActivity_ViewBinding(PlayOptionsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayOptionsActivity_ViewBinding(PlayOptionsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PlayOptionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled before the base binding releases its own views.
        target.mRecyclerView = null;

        super.unbind();
    }
}
