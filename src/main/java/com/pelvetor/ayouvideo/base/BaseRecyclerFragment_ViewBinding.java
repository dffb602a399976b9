/*
 * ButterKnife binding for BaseRecyclerFragment. It looks up the status layout, refresh layout and
 * RecyclerView by id, casts them onto the fragment's fields, and nulls those fields on unbind.
 */
package com.pelvetor.ayouvideo.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvetor.ayouui.statuslayout.AYUIStatusLayout;
import com.pelvetor.ayouvideo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BaseRecyclerFragment_ViewBinding implements Unbinder {
  private BaseRecyclerFragment target;

  @UiThread public BaseRecyclerFragment_ViewBinding(BaseRecyclerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different type, naming
    // the field in the message.
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'mStatusLayout'", AYUIStatusLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper @Override public void unbind() {
    BaseRecyclerFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
