/*
 * Connects ThemeLabelActivity's bound view fields and its back-button handler to the views of its
 * layout. The constructor looks up each view by id in a root view, casts it to the field's type
 * and writes it straight into the activity's fields, which therefore cannot be private. unbind
 * reverses every assignment and removes the click listener it set.
 */
package com.pelvetor.ayouvideo.feature.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ThemeLabelActivity_ViewBinding implements Unbinder {
    private ThemeLabelActivity target;

    /**
     * Kept only so unbind can detach the click listener set on the back button.
     */
    private View imgBackView;

    public ThemeLabelActivity_ViewBinding(ThemeLabelActivity target) {
        // With no explicit root, views are searched from the window's decor view, so the layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ThemeLabelActivity_ViewBinding(final ThemeLabelActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout; the description string
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.img_back_theme_label, "field 'imgBack' and method 'onBack'");
        target.imgBack = Utils.castView(view, R.id.img_back_theme_label, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        // The debouncing listener ignores rapid repeat clicks, so one tap calls onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBack();
            }
        });

        target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerview_list_theme_label, "field 'mListView'", RecyclerView.class);
        target.linearNetError = Utils.findRequiredViewAsType(source, R.id.id_no_network_retry_view, "field 'linearNetError'", LinearLayout.class);
        target.linearNoData = Utils.findRequiredViewAsType(source, R.id.linear_no_data_theme_label, "field 'linearNoData'", LinearLayout.class);
        target.textRefresh = Utils.findRequiredViewAsType(source, R.id.id_error_retry_view, "field 'textRefresh'", TextView.class);
        target.linearLoading = Utils.findRequiredViewAsType(source, R.id.linear_progress_theme_label, "field 'linearLoading'", LinearLayout.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_theme_label, "field 'mRefresh'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ThemeLabelActivity target = this.target;
        // A second unbind call throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.imgBack = null;
        target.mListView = null;
        target.linearNetError = null;
        target.linearNoData = null;
        target.textRefresh = null;
        target.linearLoading = null;
        target.mRefresh = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
