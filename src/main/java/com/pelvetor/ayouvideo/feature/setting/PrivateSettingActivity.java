/*
 * Shows a privacy switch for whether the user's subscriptions are shown publicly, plus a row that
 * opens the blacklist page. loadData fetches the current state from the server and sets the
 * switch, and each checked change of the switch then posts the new value through updateState. The
 * value lives on the server only: nothing is saved on the device, and a failed update just toasts
 * the error message, leaving the switch where it is. Both requests are composed with
 * bindToLifecycle and RxSchedulers.io_main before subscribing.
 */
package com.pelvetor.ayouvideo.feature.setting;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.bean.BooleanContent;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.IntentUtils;
import com.r0adkll.slidr.Slidr;
import com.umeng.analytics.MobclickAgent;

public class PrivateSettingActivity extends ToolbarActivity{
    @BindView(R.id.switch_subscribe)
    SwitchCompat aSwitch;
    private boolean isSubscribePublic = false;

    /**
     * The listener sends every checked change straight to the server; there is no local copy to
     * keep in sync.
     */
    @Override
    protected void init() {
        //侧滑返回
        Slidr.attach(PrivateSettingActivity.this,config);

        //监听对应功能开启和关闭状态
        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //更新当前开启和状态
            updateState(isChecked);
        });
    }

    /**
     * Sends show_subscribed with the new value. Success needs no action because the switch already
     * shows that value; on failure only the server's message is toasted and the switch is not
     * reset.
     */
    private void updateState(boolean isChecked) {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("show_subscribed",isChecked);
        HttpServiceFactory.getApiInstance().editSubscribePublicState(builder.build())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onFailure(String errcode, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                    }
        });
    }

    /**
     * Sends an empty request body; the show_subscribed flag in the reply becomes the switch state.
     */
    @Override
    protected void loadData() {
        //获取最新公开设置状态
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        HttpServiceFactory.getApiInstance().getSubscribePublicState(builder.build())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<BooleanContent>() {
                    @Override
                    public void onSuccess(BooleanContent booleanContent) {
                        //根据服务器获取状态修改显示对应状态
                        aSwitch.setChecked(booleanContent.isShow_subscribed());
                    }

                    @Override
                    public void onFailure(String errcode, String msg) {
                        showToast(msg);
                    }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("隐私设置页面");

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("隐私设置页面");
    }

    /**
     * Opens BlackListActivity with IntentUtils.startRightAnim, the same helper the other setting
     * pages use for forward navigation.
     */
    @OnClick(R.id.aiv_blacklist)
    public void onClickBlackList(){
        IntentUtils.startRightAnim(this,BlackListActivity.class);
    }

    @Override
    protected boolean isActionBarLineShow() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_setting;
    }

    @Override
    protected String getToolbarTitle() {
        return "隐私设置";
    }
}
