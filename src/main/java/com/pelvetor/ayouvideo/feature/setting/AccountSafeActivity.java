/*
 * Account and security menu. It shows the user's phone number in masked form and opens the
 * change-phone, third-party binding and change-password screens. The number is read from UserSp on
 * every resume. The static launcher applies a slide-in animation.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.app.Activity;
import android.content.Intent;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.setting.widget.AccountItemViewLayout;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.IntentUtils;
import com.r0adkll.slidr.Slidr;
import com.umeng.analytics.MobclickAgent;

/**
 * 账号与安全
 */
public class AccountSafeActivity extends ToolbarActivity {

    @BindView(R.id.aiv_mobile)
    AccountItemViewLayout mAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    /**
     * Launches this screen with the new screen sliding in from the right while the caller stays
     * still.
     */
    public static void newIntent(Activity activity) {
        Intent intent = new Intent(activity, AccountSafeActivity.class);
        activity.startActivity(intent);
        // Must follow startActivity, because the override applies to the transition that was just
        // started.
        activity.overridePendingTransition(R.anim.right_in, R.anim.anim_stay);
    }

    @Override
    protected String getToolbarTitle() {
        return "账号与安全";
    }

    @Override
    protected boolean isActionBarLineShow() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void init() {
        // Lets the user swipe to close the screen, using the config field inherited from
        // ToolbarActivity.
        Slidr.attach(this, config);
    }

    @Override
    public void onBackPressed() {
        // Back plays any activity exit transition before finishing, instead of finishing at once.
        finishAfterTransition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("账号与安全页面");
        //显示部分隐藏后的手机号
        String phoneNum = CommonUtils.hidePartPhone(UserSp.getUserInfo().getPhone_number());
        // Read on each resume rather than once in init, so the value reflects whatever UserSp
        // holds when the screen comes back to the front.
        mAccount.setContent(phoneNum);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("账号与安全页面");
    }

    /**
     * The same view is both the mAccount field and the click target for this handler.
     */
    @OnClick(R.id.aiv_mobile)
    public void clickChangePhone(){
        IntentUtils.startRightAnim(this, ChangePhoneCodeActivity.class);
    }

    @OnClick(R.id.aiv_third_bind)
    public void clickThirdBind(){
        IntentUtils.startRightAnim(this,ThirdBindActivity.class);
    }

    @OnClick(R.id.aiv_password)
    public void clickPassword(){
        IntentUtils.startRightAnim(this,ChangePwdInputNewActivity.class);
    }
}
