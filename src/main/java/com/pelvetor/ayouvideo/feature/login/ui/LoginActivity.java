/*
 * Hosts the login screen: a three-page ViewPager with quick-login, account-login and register
 * fragments, a menu label that cycles through the pages, and buttons for third-party login and the
 * agreements. init registers the activity on the default EventBus, reads the notification extras,
 * places the action bar below the status bar and installs the pager adapter; onDestroy unregisters
 * it. Switching pages passes the phone typed so far on as a sticky TurnEvent. A successful
 * REQUEST_CODE_BIND result finishes this screen with RESULT_OK.
 */
package com.pelvetor.ayouvideo.feature.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouui.util.QMUIKeyboardHelper;
import com.pelvetor.ayouui.widget.pullback.PullBackLayout;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.data.eventbus.ImageCodeEvent;
import com.pelvetor.ayouvideo.data.eventbus.VerifyCodeEvent;
import com.pelvetor.ayouvideo.feature.login.TurnEvent;
import com.pelvetor.ayouvideo.feature.login.fragment.LoginFragment;
import com.pelvetor.ayouvideo.feature.login.fragment.QuickLoginFragment;
import com.pelvetor.ayouvideo.feature.login.fragment.RegisterFragment;
import com.pelvetor.ayouvideo.feature.web.ArgeementActivity;
import com.pelvetor.ayouvideo.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseLogin {
    private static final String TAG = "LoginActivity";
    /**
     * Only REQUEST_CODE_BIND changes the flow in onActivityResult; the other two codes are only
     * logged.
     */
    public static final int REQUEST_CODE_BIND = 101;
    public static final int REQUEST_CODE_REGISTER = 102;
    public static final int REQUEST_CODE_RESET = 103;

    private LoginFragment mLoginFragment;
    private QuickLoginFragment mQuickLoginFragment;
    private RegisterFragment mRegisterFragment;

    @BindView(R.id.pull_back_layout)
    PullBackLayout mPullBackLayout;
    @BindView(R.id.login_background)
    ImageView mLoginBackground;

    @BindView(R.id.action_bar)
    View mActionBarView;
    @BindView(R.id.menu_login)
    TextView mLoginMenu;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Overwritten in init from the notify, key and type extras; when an extra is missing,
     * getIntExtra falls back to -1 and getBooleanExtra to false.
     */
    private int mMsgType = -1;
    private String mMsgId = "";
    private boolean mNotify = false;


    public static void newIntent(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.arrow_up, R.anim.arrow_down);
    }

    @Override
    protected void init() {
        super.init();

        // Paired with unregister in onDestroy. EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        mNotify = intent.getBooleanExtra("notify", false);
        mMsgId = intent.getStringExtra("key");
        mMsgType = intent.getIntExtra("type", -1);


        // The top margin equals the status bar height, so the bar starts below the status bar. The
        // cast requires the bar's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mActionBarView.getLayoutParams();
        layoutParams.topMargin = QMUIDisplayHelper.getStatusBarHeight(this);
        mActionBarView.setLayoutParams(layoutParams);

        // Each fragment is created here and returned by getItem; instantiateItem points the fields
        // at the fragments the pager actually shows. The page order 0 quick, 1
        // account, 2 register must match switchMenu.
        mQuickLoginFragment = new QuickLoginFragment();
        mLoginFragment = new LoginFragment();
        mRegisterFragment = new RegisterFragment();

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 or 1 maps to the register page; getCount limits
                // positions to 0 through 2.
                if (position == 0) {
                    return mQuickLoginFragment;
                } else if (position == 1) {
                    return mLoginFragment;
                }
                return mRegisterFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The superclass reuses a fragment already attached under this pager's tag and
                // calls getItem only if none exists. After the activity is recreated, the returned
                // instance can therefore differ from the one built in init.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    mQuickLoginFragment = (QuickLoginFragment) fragment;
                } else if (position == 1) {
                    mLoginFragment = (LoginFragment) fragment;
                } else {
                    mRegisterFragment = (RegisterFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Set before the super call, so the flag is already true while the base class handles the
        // focus change.
        mIsFullScreen = true;
        super.onWindowFocusChanged(hasFocus);
    }

    @OnClick(R.id.layout_root)
    public void clickRoot(View view) {
        // The keyboard hides at once, and focus is cleared 200 ms later. The null check covers the
        // case where nothing holds focus by then.
        QMUIKeyboardHelper.hideKeyboard(view);
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (getCurrentFocus() != null) {
                getCurrentFocus().clearFocus();
            }
        }, 200);
    }

    @OnClick(R.id.nav_back)
    public void clickBack() {
        finish();
        overridePendingTransition(0, R.anim.arrow_down);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.arrow_down);
    }

    @OnClick(R.id.menu_login)
    public void switchMenu() {
        // Each case reads the phone from the current page and posts it sticky, so a subscriber
        // that registers later still gets the latest one. It then relabels the menu and moves one
        // page on. Example: from page 2 the register phone is posted and the pager wraps to 0.
        int item = mViewPager.getCurrentItem();
        switch (item) {
            case 0:
                String phone = mQuickLoginFragment.getEditPhone();
                EventBus.getDefault().postSticky(new TurnEvent(phone));
                mLoginMenu.setText("创建账号");
                mViewPager.setCurrentItem(1);
                break;
            case 1:
                String phone1 = mLoginFragment.getEditPhone();
                EventBus.getDefault().postSticky(new TurnEvent(phone1));
                mLoginMenu.setText("快捷登录");
                mViewPager.setCurrentItem(2);
                break;
            case 2:
                String phone2 = mRegisterFragment.getEditPhone();
                EventBus.getDefault().postSticky(new TurnEvent(phone2));
                mLoginMenu.setText("账号登录");
                mViewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_wechat, R.id.iv_sina, R.id.iv_qq, R.id.iv_docin})
    public void doThirdLogin(View view) {
        // All four icons share thirdLogin from the base class, which receives the clicked view.
        thirdLogin(view);
    }

    @OnClick(R.id.tv_copyright)
    public void clickCopyright() {
        ArgeementActivity.newIntent(this, "AYOU用户协议",
                "https://app.example/app/page/index.html#/agreement?platform=android");
    }

    @OnClick(R.id.tv_privacy)
    public void clickPrivacy(){
        ArgeementActivity.newIntent(this, "隐私协议",
                "https://app.example/app/page/index.html#/privacy-agreement");
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_BIND:
                // A successful bind also ends login, passing RESULT_OK on to whoever started this
                // activity.
                setResult(RESULT_OK);
                finish();
                break;
            case REQUEST_CODE_REGISTER:
                LogUtils.e(TAG, "onActivityResult REQUEST_CODE_REGISTER");
                break;
            case REQUEST_CODE_RESET:
                LogUtils.e(TAG, "onActivityResult REQUEST_CODE_RESET");
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init, so the default bus no longer holds the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
    }


    @Subscribe
    public void imageCode(ImageCodeEvent event) {
        if (event.getState() == 1) {
            MobclickAgent.onPageStart("输入图片验证码页面");
        } else {
            MobclickAgent.onPageEnd("输入图片验证码页面");
        }
    }

    @Subscribe
    public void verifyCode(VerifyCodeEvent event) {
        if (event.getState() == 1) {
            MobclickAgent.onPageStart("输入短信验证码页面");
        } else {
            MobclickAgent.onPageEnd("输入短信验证码页面");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
