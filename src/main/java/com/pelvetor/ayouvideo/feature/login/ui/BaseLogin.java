/*
 * Handles third-party login for an activity. thirdLogin starts SDK authorization for the tapped
 * platform, or opens DocinLoginActivity for the docin icon; both paths end in doThirdLogin, which
 * posts the credentials to the server. If the account already has a bound phone, the user info is
 * fetched and stored, a sticky LoginSuccessEvent is posted, and the activity finishes with
 * RESULT_OK; otherwise BindPhoneActivity is opened with the collected data. The docin path comes
 * back through onActivityResult with a code, which getDocinAccessToken trades for a token and then
 * a profile. One lazily created loading dialog is shown and dismissed across these requests.
 */
package com.pelvetor.ayouvideo.feature.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.pelvetor.ayouui.dialog.AYUILoadingDialog;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.bean.login.ThirdLoginModel;
import com.pelvetor.ayouvideo.bean.login.UserInfo;
import com.pelvetor.ayouvideo.data.docin.DocinProvider;
import com.pelvetor.ayouvideo.data.eventbus.LoginSuccessEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.http.entity.DocinAccessInfo;
import com.pelvetor.ayouvideo.http.entity.DocinUserInfo;
import com.pelvetor.ayouvideo.http.entity.ThirdLoginResp;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.LogUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.DefaultObserver;

import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseLogin extends BaseActivity {

    private static final String TAG = "BaseLogin";
    /**
     * Assigned in init. thirdLogin uses it for the install checks and getPlatformInfo, so init
     * must have run before any icon is handled.
     */
    private UMShareAPI mShareAPI;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void init() {
        mShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI.setShareConfig(config);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Receives the result of getPlatformInfo. onComplete maps the platform to the server's
     * login_type, turns expires_in into remaining seconds and hands a ThirdLoginModel to
     * doThirdLogin.
     */
    private UMAuthListener mUMAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.i(TAG, "onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // A platform other than the three matched below leaves loginType null, and the method
            // returns without contacting the server.
            String loginType = null;
            String media = share_media.getName();
            if (media.equals(SHARE_MEDIA.QQ.getName())) {
                loginType = "qq";
            } else if (media.equals(SHARE_MEDIA.WEIXIN.getName())) {
                loginType = "wechat";
            } else if (media.equals(SHARE_MEDIA.SINA.getName())) {
                loginType = "weibo";
            }
            if (TextUtils.isEmpty(loginType))
                return;

            String expires_in = map.get("expires_in");
            int length = expires_in.length();
            long time = Long.parseLong(Objects.requireNonNull(map.get("expires_in")));
            // The branch is chosen by digit count: 10 digits are read as absolute epoch seconds,
            // 13 as milliseconds and 16 as microseconds, and each becomes seconds remaining until
            // expiry. For example, a 13-digit value 7,200,000 ms after now gives 7,200,000 / 1000
            // = 7200. Any other length, such as "7200" with 4 digits, matches no case and passes
            // through unchanged.
            switch (length) {
                case BIT_SECOND:
                    // 如果传的是秒数
                    time = time - System.currentTimeMillis() / 1000;
                    break;
                case BIT_MILL_SECOND:
                    // 传的是毫秒
                    time = (time - System.currentTimeMillis()) / 1000;
                    break;
                case BIT_MICRO_SECOND:
                    // 传的是微秒
                    time = (time / 1000 - System.currentTimeMillis()) / 1000;
                    break;
            }

            // Gender, icon and nickname are not sent by doThirdLogin, which posts only the
            // unionid, token, expiry and refresh token. The whole model is still passed to
            // BindPhoneActivity when the phone is unbound.
            ThirdLoginModel parmas = new ThirdLoginModel();
            parmas.setLoginType(loginType);
            parmas.setUnionid(map.get("uid"));
            parmas.setAccess_token(map.get("access_token"));
            parmas.setExpires_in(String.valueOf(time));
            parmas.setGender(map.get("gender"));
            parmas.setIconurl(map.get("iconurl"));
            parmas.setNickname(map.get("name"));
            parmas.setRefresh_token(map.get("refreshToken"));
            doThirdLogin(parmas);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LogUtils.e(TAG, "onError");
            showToast("拉取授权失败");
            throwable.printStackTrace();
            // dismissLoadingDialog does nothing if the dialog was never created, so these
            // callbacks can call it regardless.
            dismissLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LogUtils.i(TAG, "onCancel");
            showToast("取消第三方登录");
            dismissLoadingDialog();
        }
    };

    /**
     * Dispatches on the tapped view's id. Docin opens its own activity and returns, and its result
     * arrives in onActivityResult. The other three require the platform app to be installed,
     * otherwise a toast is shown. An unknown id leaves media null, so nothing happens.
     */
    protected void thirdLogin(final View view) {
        SHARE_MEDIA media = null;
        switch (view.getId()) {
            case R.id.iv_docin:
                DocinLoginActivity.newIntent(this);
                return;
            case R.id.iv_wechat:
                if (!mShareAPI.isInstall(BaseLogin.this, SHARE_MEDIA.WEIXIN)) {
                    showToast(R.string.toast_install_weixin);
                    return;
                }
                media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.iv_qq:
                if (!mShareAPI.isInstall(BaseLogin.this, SHARE_MEDIA.QQ)) {
                    showToast(R.string.toast_install_qq);
                    return;
                }
                media = SHARE_MEDIA.QQ;
                break;
            case R.id.iv_sina:
                if (!mShareAPI.isInstall(BaseLogin.this, SHARE_MEDIA.SINA)) {
                    showToast(R.string.toast_install_weibo);
                    return;
                }
                media = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        if (media == null)
            return;

        mShareAPI.getPlatformInfo(BaseLogin.this, media, mUMAuthListener);
    }

    public void onNotifyApp() {
        // Goes up to the parent activity. If that would need a new task, or this activity is the
        // task root, the parent's back stack is rebuilt; otherwise the existing parent is reused
        // and the activities above it are cleared.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            NavUtils.navigateUpTo(this, upIntent);
        }
    }

    private void doThirdLogin(final ThirdLoginModel params) {
        showLoadingDialog();
        // third_info is passed as alternating key/value arguments after its name, giving four
        // entries: unionid, access_token, expires_in and refresh_token.
        RequestBody body = new RequestBodyGenerater.Builder().put("login_type", params.getLoginType())
                .put("third_info"
                        , "unionid", params.getUnionid()
                        , "access_token", params.getAccess_token()
                        , "expires_in", params.getExpires_in()
                        , "refresh_token", params.getRefresh_token()).build();
        HttpServiceFactory.getApiInstance().third_login(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<ThirdLoginResp>() {
                    @Override
                    public void onSuccess(ThirdLoginResp thirdLoginResp) {
                        dismissLoadingDialog();
                        // A bound phone means the login is complete and only the profile is still
                        // needed. Otherwise the user must bind a phone first, so the model is
                        // handed to BindPhoneActivity.
                        if (thirdLoginResp.isBindPhone()) {
                            getAccountInfo(thirdLoginResp.getAccessToken());
                        } else {
                            BindPhoneActivity.newIntent(BaseLogin.this, params);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        toastFailure(errorMessage);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        toastNetError();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 获取userInfo
     */
    private void getAccountInfo(final String access_token) {
        RequestBody body = new RequestBodyGenerater.Builder()
                .needAccessToken(access_token)
                .build();
        HttpServiceFactory.getApiInstance()
                .getAccountInfo(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // The user is stored first, then subscribers are notified, then the result
                        // is set before finish, so the caller sees RESULT_OK.
                        UserSp.putUserInfo(access_token, userInfo);
                        sendLoginSuccessBroadcast();
                        end();
                        toastSuccess(R.string.toast_login_success);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        toastFailure(errorMessage);
                        end();
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        toastNetError();
                        end();
                    }

                    void end() {
                        dismissLoadingDialog();
                    }
                });
    }

    private void sendLoginSuccessBroadcast() {
        // 发送登录成功的广播
        EventBus.getDefault().postSticky(new LoginSuccessEvent());
    }

    /**
     * 根据code获取到user token
     *
     * @param code docin提供的code
     */
    private void getDocinAccessToken(String code) {
        showLoadingDialog();
        // A one-element array carries the token response from the flatMap step into onNext,
        // because anonymous classes can capture only effectively final locals.
        final DocinAccessInfo[] docinAccessInfo = new DocinAccessInfo[1];

        // The chain runs code → access-token URL → token and openid → user-info URL → profile. A
        // failure at either request ends in onError.
        HttpServiceFactory.getApiInstance()
                .getDocinAccessToken(DocinProvider.getAccessTokenUrl(code))
                .compose(this.bindToLifecycle())
                .flatMap(new Function<DocinAccessInfo, ObservableSource<DocinUserInfo>>() {

                    @Override
                    public ObservableSource<DocinUserInfo> apply(DocinAccessInfo docinAccessToken) throws Exception {
                        docinAccessInfo[0] = docinAccessToken;
                        String url = DocinProvider.getUserInfoUrl(docinAccessToken.getAccess_token(), docinAccessToken.getOpenid());
                        return HttpServiceFactory.getApiInstance().getDocinUserInfo(url);
                    }
                })
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new DefaultObserver<DocinUserInfo>() {
                    @Override
                    public void onNext(DocinUserInfo docinUserInfo) {
                        ThirdLoginModel params = new ThirdLoginModel();
                        params.setLoginType("docin");
                        params.setUnionid(docinUserInfo.getOpenid());
                        params.setAccess_token(docinAccessInfo[0].getAccess_token());
                        params.setExpires_in(docinAccessInfo[0].getExpires_in());
                        params.setGender(docinUserInfo.getGender());
                        params.setIconurl(docinUserInfo.getHeadimgurl());
                        params.setNickname(docinUserInfo.getNickname());
                        params.setRefresh_token(docinAccessInfo[0].getRefresh_token());

                        // The dialog is dismissed here because doThirdLogin shows it again for its
                        // own request.
                        dismissLoadingDialog();
                        doThirdLogin(params);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        toastNetError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Created once on first show and reused afterwards. It stays null until showLoadingDialog
     * runs.
     */
    private AYUILoadingDialog mLoginLoadingDialog;

    private void initLoadingDialog() {
        if (mLoginLoadingDialog == null) {
            mLoginLoadingDialog = new AYUILoadingDialog.Builder(this)
                    .setTipWord(getString(R.string.toast_logining))
                    .create();
        }
    }

    /**
     * 显示加载dialog
     */
    private void showLoadingDialog() {
        initLoadingDialog();
        mLoginLoadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoginLoadingDialog != null) {
            mLoginLoadingDialog.dismiss();
        }
    }

    /**
     * Digit counts of an epoch timestamp in seconds, milliseconds and microseconds, used to tell
     * the expires_in format apart.
     */
    private static final int BIT_SECOND = 10;
    private static final int BIT_MILL_SECOND = 13;
    private static final int BIT_MICRO_SECOND = 16;
    public static final long BASETIME = 62167219200000L;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the SDK before the result-code check, so the SDK sees every result,
        // including cancelled ones.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues; any other result code ends handling here.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        //noinspection SwitchStatementWithTooFewBranches
        switch (requestCode) {
            case DocinLoginActivity.REQUEST_DOCIN:
                if (data == null)
                    return;

                // The docin activity returns its authorization code in the "code" extra, and it is
                // exchanged for a token next.
                String code = data.getStringExtra("code");
                getDocinAccessToken(code);
                break;
            default:
                break;
        }
    }


    private ThirdLoginModel parseQQLogin(String result) {
        ThirdLoginModel thirdLoginModel = new ThirdLoginModel();
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject.optString("");
            String accessToken = jsonObject.optString("access_token");
            long expires = jsonObject.optLong("expires_in");
            thirdLoginModel.setAccess_token(accessToken);
            thirdLoginModel.setExpires_in(expires + "");
            thirdLoginModel.setLoginType("qq");
            thirdLoginModel.setUnionid(jsonObject.optString("openid"));
            thirdLoginModel.setRefresh_token(jsonObject.optString("access_token"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return thirdLoginModel;
    }
}
