/*
 * Shows and edits playback settings: a Wi-Fi-only switch and the current play option. The switch
 * value is read from StateSp in init, held in isOnlyWifi while the page is open, and written back
 * to StateSp only in onPause, so toggling writes nothing to storage until the page leaves the
 * foreground. Tapping the option row opens PlayOptionsActivity, and onResume refreshes the option
 * text from PlayOptions, so a choice made there appears on return.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.bean.PlayOptions;
import com.pelvetor.ayouvideo.data.sharedpreferences.StateSp;
import com.pelvetor.ayouvideo.util.IntentUtils;
import com.r0adkll.slidr.Slidr;
import com.umeng.analytics.MobclickAgent;

public class PlaySettingActivity extends ToolbarActivity {

    public static final String TAG = "PlaySettingActivity";
    @BindView(R.id.text_play_option)
    TextView mPlayOption;
    @BindView(R.id.switch_wifi)
    SwitchCompat mSwitch;

    /**
     * In-memory copy of the switch state; StateSp only receives it when onPause runs.
     */
    private boolean isOnlyWifi = false;

    /**
     * Reads the stored flag and shows it before the listener is attached, so loading the value
     * does not pass through the callback.
     */
    @Override
    protected void init() {
        //侧滑返回
        Slidr.attach(this, config);

        //获取当前状态信息
        isOnlyWifi = StateSp.isOnlyWifi();

        //显示状态对应视图
        mSwitch.setChecked(isOnlyWifi);

        //监听回调设置对应状态
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOnlyWifi = isChecked;
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Runs each time the page goes to the background, including when PlayOptionsActivity opens on
     * top, so the current flag is stored at that point.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("播放设置页面");
        //onPause中存储状态，提交本地
        StateSp.setOnlyWifi(isOnlyWifi);
    }

    @OnClick(R.id.play_option_container)
    public void selectOption() {
        IntentUtils.startRightAnim(PlaySettingActivity.this, PlayOptionsActivity.class);
    }

    /**
     * Runs on first display and on every return, so the option text follows whatever PlayOptions
     * reports after PlayOptionsActivity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("播放设置页面");

        //根据本地存储显示对应选项
        mPlayOption.setText(PlayOptions.getOptionDesc());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_setting;
    }

    @Override
    protected boolean isActionBarLineShow() {
        return false;
    }

    @Override
    protected String getToolbarTitle() {
        return "播放设置";
    }
}
