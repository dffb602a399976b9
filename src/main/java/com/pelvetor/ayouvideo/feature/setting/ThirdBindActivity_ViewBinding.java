/*
 * Butter Knife view binding for ThirdBindActivity. The constructor finds recycler_view in the
 * given view, which defaults to the window's decor view, and assigns it to mRecyclerView. unbind
 * clears that field and then the parent's bindings.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;

public class ThirdBindActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private ThirdBindActivity target;

    public ThirdBindActivity_ViewBinding(ThirdBindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ThirdBindActivity_ViewBinding(ThirdBindActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ThirdBindActivity target = this.target;
        // A second call throws IllegalStateException because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}
