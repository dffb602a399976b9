/*
 * Connects BlackListActivity's five layout views to its fields. The views are found under the
 * decor view or a given root, and unbind nulls them again. No click listeners are attached here,
 * because the activity sets its own.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BlackListActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private BlackListActivity target;

    @UiThread
    public BlackListActivity_ViewBinding(BlackListActivity target) {
        // Searches the whole window from the decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlackListActivity_ViewBinding(BlackListActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.textNoDataTips = Utils.findRequiredViewAsType(source, R.id.text_no_data_tips, "field 'textNoDataTips'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.recyclerivew_blacklist, "field 'mListView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_black, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.id_no_network_retry_view, "field 'mLinearLayout'", LinearLayout.class);
        target.textRefresh = Utils.findRequiredViewAsType(source, R.id.id_error_retry_view, "field 'textRefresh'", TextView.class);
    }


    @Override
    public void unbind() {
        BlackListActivity target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views, so any code in the activity that runs after
        // unbind sees null.
        target.textNoDataTips = null;
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mLinearLayout = null;
        target.textRefresh = null;


        super.unbind();
    }
}
