/*
 * Static page with the 合作洽谈 toolbar title that shows the cooperation layout, supports
 * swipe-to-close, and loads no data.
 */
package com.pelvetor.ayouvideo.feature.setting;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.r0adkll.slidr.Slidr;

public class CooperationActivity extends ToolbarActivity {
    @Override
    protected void init() {
        // Slidr lets the screen be dismissed by a swipe, using the config provided by the base
        // class.
        Slidr.attach(this, config);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cooperation;
    }

    @Override
    protected String getToolbarTitle() {
        return "合作洽谈";
    }

    @Override
    protected boolean isActionBarLineShow() {
        return false;
    }
}
