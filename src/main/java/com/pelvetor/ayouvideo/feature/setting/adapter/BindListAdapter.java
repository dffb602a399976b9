/*
 * Fills each row of the third_bind_item layout from one third-party binding record. The row shows
 * the platform name, then either the bound nickname in dark grey or the fixed "未绑定" label in light
 * grey. The holder looks up both text views once, so convert only sets text and colour.
 */
package com.pelvetor.ayouvideo.feature.setting.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.user.ThirdBindBean;

public class BindListAdapter extends BaseQuickAdapter<ThirdBindBean, BindListAdapter.ThirdBindHolder> {

    public BindListAdapter() {
        super(R.layout.third_bind_item);
    }

    @Override
    protected void convert(ThirdBindHolder helper, ThirdBindBean item) {
        helper.mTvPlatname.setText(item.getPlatName());
        // Both branches set the colour because rows are reused: if one branch skipped it, a
        // recycled row would keep the previous item's colour.
        if (item.hasBind()) {
            helper.mTvBindState.setTextColor(0xff333333);
            helper.mTvBindState.setText(item.getNickname());
        } else {
            helper.mTvBindState.setTextColor(0xff999999);
            helper.mTvBindState.setText("未绑定");
        }
    }

    static class ThirdBindHolder extends BaseViewHolder {

        TextView mTvPlatname;
        TextView mTvBindState;

        public ThirdBindHolder(View view) {
            super(view);
            mTvPlatname = getView(R.id.text_third_platname);
            mTvBindState = getView(R.id.text_third_bind_state);
        }
    }
}
