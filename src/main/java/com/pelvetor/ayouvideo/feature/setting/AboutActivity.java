/*
 * Screen that shows the app's contact details and acts on taps. The layout supplies the website,
 * email and phone text, and these handlers read that text at tap time. Copy taps put the text on
 * the clipboard, the phone row opens the dialer, and the store row opens the app's own market
 * listing. Page start and end are reported for analytics while the screen is in front.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.IntentUtils;
import com.r0adkll.slidr.Slidr;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于Ayou
 */
public class AboutActivity extends ToolbarActivity {

    /**
     * Filled in by AboutActivity_ViewBinding from the inflated layout, so they are null before
     * binding and after unbind.
     */
    @BindView(R.id.text_web_site)
    TextView mTvWebSite;
    @BindView(R.id.text_email)
    TextView mTvEmail;
    @BindView(R.id.text_phone)
    TextView mTvPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }


    @Override
    protected String getToolbarTitle() {
        return "关于AYOU";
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

    @OnClick(R.id.text_cooperation)
    public void clickCooperation(){
        IntentUtils.startRightAnim(this,CooperationActivity.class);
    }

    @OnClick(R.id.text_copy_web)
    public void copyWebSite(){
        // Copies whatever the layout currently displays, so changing the address in the layout
        // needs no code change here.
        AppUtils.copyString(this,mTvWebSite.getText().toString());
        toastSuccess("复制成功");
    }

    @OnClick(R.id.text_copy_email)
    public void copyEmail(){
        AppUtils.copyString(this,mTvEmail.getText().toString());
        toastSuccess("复制成功");
    }

    @OnClick(R.id.phone_container)
    public void callPhone(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills the number into the dialer and does not place the call, so no
        // call permission is needed.
        intent.setData(Uri.parse("tel:" + mTvPhone.getText().toString()));
        startActivity(intent);
    }

    @OnClick(R.id.text_app_store)
    public void appStoreRate(){
        try{
            // If no installed app handles the market scheme, startActivity throws
            // ActivityNotFoundException and the catch below shows a toast instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            showToast("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with onPageEnd in onPause under the same page name, or the page's time
        // is not recorded.
        MobclickAgent.onPageStart("关于AYOU页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("关于AYOU页面");
    }
}
