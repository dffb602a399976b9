/*
 * Manages notification settings: a main switch that mirrors whether the system allows this app's
 * notifications, and four per-type switches whose values are stored on the server. loadData
 * fetches a SettingState into mSetting, and initView pushes it into the switches. Each later
 * toggle updates mSetting and posts only that field through editSetting, which flips the field
 * back and resets the switches if the request fails. The isCreate flag, shared by all four
 * listeners, separates user toggles from programmatic setChecked calls. onResume reads the system
 * permission each time, so returning from the system settings opened by the main switch updates
 * the main switch and enables or disables the others.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.bean.account.SettingState;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.r0adkll.slidr.Slidr;

import okhttp3.RequestBody;

public class PushSettingActivity extends ToolbarActivity {
    @BindView(R.id.switch_push_main)
    SwitchCompat switchMain;
    @BindView(R.id.block_view)
    View frameAlpha;
    @BindView(R.id.switch_push_system)
    SwitchCompat switchSystem;
    @BindView(R.id.switch_push_fans)
    SwitchCompat switchFans;
    @BindView(R.id.switch_push_evaluate)
    SwitchCompat switchEvaluate;
    @BindView(R.id.switch_push_collect)
    SwitchCompat switchCollect;

    private boolean main = false;
    /**
     * True while switches are being set from code, and the listeners ignore changes then. It
     * starts true so nothing is sent before the server state arrives; initView clears it.
     */
    private boolean isCreate = true;
    /**
     * These values must match the case labels in editSetting.
     */
    private final int TYPE_COLLECT = 1;
    private final int TYPE_FANS = 2;
    private final int TYPE_RATE = 3;
    private final int TYPE_SYSTEM = 4;
    /**
     * Server-side state mirrored by the four switches. It stays null until getState succeeds, and
     * the listeners only read it once isCreate has been cleared after it is set.
     */
    private SettingState mSetting;


    @Override
    protected void init() {
        //侧滑返回
        Slidr.attach(PushSettingActivity.this, config);

        ButterKnife.bind(this);

        // Each listener writes the new value into mSetting first, because editSetting reads the
        // value to send from mSetting, not from the switch.
        switchSystem.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isCreate) {
                mSetting.setMsg_push_system(isChecked);
                editSetting(TYPE_SYSTEM);
            }
        });
        switchFans.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isCreate) {
                mSetting.setMsg_push_subscribed(isChecked);
                editSetting(TYPE_FANS);
            }

        });
        switchEvaluate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isCreate) {
                mSetting.setMsg_push_rated(isChecked);
                editSetting(TYPE_RATE);
            }

        });
        switchCollect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isCreate) {
                mSetting.setMsg_push_collected(isChecked);
                editSetting(TYPE_COLLECT);
            }

        });
        // A click listener, not a checked-change one: the switch only opens system settings, and
        // its checked state is reset from the real permission in onResume.
        switchMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleSetting(PushSettingActivity.this);

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once, because the permission can change while the
        // user is in system settings.
        boolean enabled = isNotificationEnabled(PushSettingActivity.this);
        switchMain.setChecked(enabled);
        setState(enabled);
    }

    /**
     * With notifications off, the block view gets the alpha_gradient background and the four type
     * switches are disabled; with them on, the background is removed and the switches are enabled.
     * Their checked values stay unchanged either way.
     */
    private void setState(boolean enabled) {
        if(enabled){
            frameAlpha.setBackground(null);
        }else{
            frameAlpha.setBackgroundResource(R.drawable.alpha_gradient);
        }
        switchCollect.setEnabled(enabled);
        switchEvaluate.setEnabled(enabled);
        switchFans.setEnabled(enabled);
        switchSystem.setEnabled(enabled);
    }

    @Override
    protected void loadData() {
        getState();
    }

    /**
     * The setChecked calls run while isCreate is still true, so the listeners ignore them. Only
     * after the last one is the flag cleared, and from then on user toggles send updates.
     */
    private void initView() {
        switchCollect.setChecked(mSetting.isMsg_push_collected());
        switchEvaluate.setChecked(mSetting.isMsg_push_rated());
        switchFans.setChecked(mSetting.isMsg_push_subscribed());
        switchSystem.setChecked(mSetting.isMsg_push_system());
        isCreate = false;

    }

    /**
     * Posts an empty body. A null result is replaced by a SettingState built from five true
     * values. On failure mSetting stays null and isCreate stays true, so the listeners remain
     * inactive.
     */
    private void getState() {
        RequestBody body = new RequestBodyGenerater.Builder().build();
        HttpServiceFactory.getApiInstance().getInformSetting(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<SettingState>() {
                    @Override
                    public void onSuccess(SettingState settingState) {
                        JSON.toJSONString(settingState);
                        if (settingState == null) {
                            mSetting = new SettingState(true, true, true,true,true);
                        } else {
                            mSetting = settingState;
                        }
                        initView();

                    }


                    @Override
                    public void onFailure(String errcode, String msg) {
                       showToast(msg);
                    }
                });
    }

    /**
     * Sends only the field for the given type; for example, TYPE_FANS (2) puts msg_push_subscribed
     * with mSetting's current value. Success changes nothing. Failure or an exception calls
     * revertSetting with the same type, and an exception also shows the network error toast.
     */
    private void editSetting(int type) {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        switch (type) {
            case TYPE_COLLECT:
                builder.put("msg_push_collected", mSetting.isMsg_push_collected());
                break;
            case TYPE_FANS:
                builder.put("msg_push_subscribed", mSetting.isMsg_push_subscribed());
                break;
            case TYPE_RATE:
                builder.put("msg_push_rated", mSetting.isMsg_push_rated());
                break;
            case TYPE_SYSTEM:
                builder.put("msg_push_system", mSetting.isMsg_push_system());

        }
        HttpServiceFactory.getApiInstance().editInformSetting(builder.build())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onFailure(String errcode, String msg) {
                        revertSetting(type);
                    }

                    @Override
                    public void onException(Throwable e) {
                        toastNetError();
                        revertSetting(type);
                    }
                });
    }

    /**
     * Undoes an optimistic change by flipping the same field back; for example, a failed
     * TYPE_COLLECT after turning collect on sets it to false again. It then rewrites all four
     * switches with isCreate set to true, so these setChecked calls do not fire editSetting again,
     * and clears the flag afterwards.
     */
    private void revertSetting(int type) {
        switch (type) {
            case TYPE_COLLECT:
                mSetting.setMsg_push_collected(!mSetting.isMsg_push_collected());
                break;
            case TYPE_FANS:
                mSetting.setMsg_push_subscribed(!mSetting.isMsg_push_subscribed());
                break;
            case TYPE_RATE:
                mSetting.setMsg_push_rated(!mSetting.isMsg_push_rated());
                break;
            case TYPE_SYSTEM:
                mSetting.setMsg_push_system(!mSetting.isMsg_push_system());
        }
        isCreate = true;
        switchCollect.setChecked(mSetting.isMsg_push_collected());
        switchEvaluate.setChecked(mSetting.isMsg_push_rated());
        switchFans.setChecked(mSetting.isMsg_push_subscribed());
        switchSystem.setChecked(mSetting.isMsg_push_system());
        isCreate = false;
    }

    //跳转到该应用的系统页
    public void simpleSetting(Context context) {
        // Tries the app-details settings screen for this package first and falls back to the
        // general system settings screen if starting it throws. FLAG_ACTIVITY_NEW_TASK lets the
        // intent start from any Context passed in.
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Reports the app-level notification permission as the system sees it; onResume uses it to
     * drive the main switch and setState.
     */
    public boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    @Override
    protected boolean isActionBarLineShow() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_setting;
    }

    @Override
    protected String getToolbarTitle() {
        return "通知设置";
    }
}
