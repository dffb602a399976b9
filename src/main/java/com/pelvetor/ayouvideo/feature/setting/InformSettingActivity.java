/*
 * Notification settings screen that inflates its layout and attaches swipe-to-close with Slidr. It
 * loads no data.
 */
package com.pelvetor.ayouvideo.feature.setting;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.util.StatusBarUtils;
import com.r0adkll.slidr.Slidr;

public class InformSettingActivity extends BaseActivity {

    @Override
    protected void init() {
        Slidr.attach(this, config);
    }

    @Override
    protected void loadData() {

    }

    private void editSetting() {

    }

    @Override
    protected int getLayoutId() {
        // The status bar mode is set as a side effect each time the base class asks for the layout
        // id.
        StatusBarUtils.setStatusBarMode(this, true, R.color.white);
        return R.layout.activity_inform_setting;
    }
}
