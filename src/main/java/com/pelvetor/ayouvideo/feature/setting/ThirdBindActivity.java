/*
 * Shows the user's third-party account bindings in a list and lets each row be bound or unbound
 * after a confirmation dialog. The list comes from the bind_list endpoint, minus entries whose
 * login type is "apple", and is reloaded after every successful bind or unbind. Binding QQ, WeChat
 * or Weibo goes through the Umeng authorization callback mUMAuthListener. Binding Docin opens
 * DocinLoginActivity, whose returned code is exchanged in onActivityResult for an access token and
 * then user info. Both routes build a ThirdLoginModel and hand it to doBind.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.bean.login.ThirdLoginModel;
import com.pelvetor.ayouvideo.bean.user.ThirdBindBean;
import com.pelvetor.ayouvideo.bean.user.ThirdBindListBean;
import com.pelvetor.ayouvideo.data.docin.DocinProvider;
import com.pelvetor.ayouvideo.feature.login.ui.DocinLoginActivity;
import com.pelvetor.ayouvideo.feature.setting.adapter.BindListAdapter;
import com.pelvetor.ayouvideo.http.entity.DocinAccessInfo;
import com.pelvetor.ayouvideo.http.entity.DocinUserInfo;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.LogUtils;
import com.pelvetor.ayouvideo.widget.dialog.AYOUAlertDialog;
import com.r0adkll.slidr.Slidr;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.observers.DefaultObserver;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

public class ThirdBindActivity extends ToolbarActivity {
    private static final String TAG = "ThirdBindActivity";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Umeng share API instance, set up in init and used by bind to request platform authorization
     * and user info.
     */
    private UMShareAPI mShareAPI;
    /**
     * Holds the rows currently shown; click positions index into its data, which setNewData
     * replaces whole after each list load.
     */
    private BindListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_bind;
    }

    @Override
    protected String getToolbarTitle() {
        return "第三方账号绑定";
    }

    @Override
    protected boolean isActionBarLineShow() {
        return false;
    }

    @Override
    protected void init() {
        Slidr.attach(this, config);
        mShareAPI = UMShareAPI.get(this);
        UMShareConfig umShareConfig = new UMShareConfig();
        // Requires authorization whenever user info is fetched, so each getPlatformInfo call in
        // bind goes through the platform's authorization step.
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        mShareAPI.setShareConfig(umShareConfig);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BindListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //获取当前项的第三方登陆绑定信息
                ThirdBindBean bean = mAdapter.getData().get(position);
                if (bean.hasBind()) {//已经绑定，点击解绑
                     unbind(bean);
                } else {//没有绑定，点击绑定
                    bind(bean);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        getBindList();
    }

    private void getBindList() {
        // The list request carries no explicit fields.
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .build();
        HttpServiceFactory.getApiInstance()
                .bind_list(requestBody)
                .compose(RxSchedulers.<ThirdBindListBean>io_main())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ThirdBindListBean>() {
                    @Override
                    public void onSuccess(ThirdBindListBean bean) {
                        if (bean != null) {
                            List<ThirdBindBean> bindBeans = bean.getBind_list();
                            // Removes "apple" rows through the iterator, because removing from the
                            // list inside a for-each loop would throw
                            // ConcurrentModificationException; for example [qq, apple, wechat]
                            // becomes [qq, wechat].
                            Iterator<ThirdBindBean> iterator = bindBeans.iterator();
                            while (iterator.hasNext()) {
                                if ("apple".equals(iterator.next().getLogin_type())) {
                                    iterator.remove();
                                }
                            }
                            // Replaces all adapter data, so the rows reflect the latest server
                            // state rather than a local edit.
                            mAdapter.setNewData(bindBeans);
                        }

                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        showToast(errMsg);
                    }

                });
    }

    /**
     * Shows a confirmation dialog named after the platform; nothing is sent unless the confirm
     * button is tapped.
     */
    private void unbind(final ThirdBindBean thirdBindBean) {
        String thirdName = thirdBindBean.getPlatName();
        final AYOUAlertDialog alertDialog = new AYOUAlertDialog(this);
        alertDialog.setTitle(String.format("确定解除%s绑定吗", thirdName));
        alertDialog.setMessage(String.format("解除绑定后将无法使用%s登录", thirdName));
        alertDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                doUnbind(thirdBindBean);
            }
        });
        alertDialog.show();
    }

    private void doUnbind(final ThirdBindBean thirdBindBean) {
        // The server identifies which binding to remove only by login_type, for example "qq".
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("login_type", thirdBindBean.getLogin_type())
                .build();
        HttpServiceFactory.getApiInstance()
                .unBind(requestBody)
                .compose(RxSchedulers.<Object>io_main())
                .compose(ThirdBindActivity.this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        toastSuccess("解绑成功");
                        // Reloads from the server so the row shows as unbound.
                        getBindList();
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {

                    }

                });
    }

    /**
     * Confirms before leaving the app for authorization. Docin uses its own login screen, while
     * QQ, WeChat and Weibo go through Umeng. A row matching none of these returns after the dialog
     * is dismissed, without any request.
     */
    private void bind(final ThirdBindBean thirdBindBean) {
        String thirdName = thirdBindBean.getPlatName();
        final AYOUAlertDialog alertDialog = new AYOUAlertDialog(this);
        alertDialog.setTitle(String.format("“AYOU视频”想要打开%s", thirdName));
        alertDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (thirdBindBean.isDocin()) {
                    // The Docin path resumes in onActivityResult when a RESULT_OK result with
                    // REQUEST_DOCIN comes back.
                    DocinLoginActivity.newIntent(ThirdBindActivity.this);
                } else {
                    SHARE_MEDIA shareMedia = null;
                    if (thirdBindBean.isQQ()) {
                        shareMedia = SHARE_MEDIA.QQ;
                    } else if (thirdBindBean.isWechat()) {
                        shareMedia = SHARE_MEDIA.WEIXIN;
                    } else if (thirdBindBean.isWeibo()) {
                        shareMedia = SHARE_MEDIA.SINA;
                    } else {
                        return;
                    }
                    // The result arrives asynchronously in mUMAuthListener, which maps the
                    // platform back to a login type and calls doBind.
                    mShareAPI.getPlatformInfo(ThirdBindActivity.this, shareMedia, mUMAuthListener);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the account data gathered by either route to bind_third. It uses login_type plus
     * key/value pairs under third_info, then reloads the list on success.
     */
    private void doBind(ThirdLoginModel thirdLoginModel) {
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("login_type", thirdLoginModel.getLoginType())
                .put(
                        "third_info",
                        "unionid", thirdLoginModel.getUnionid(),
                        "access_token", thirdLoginModel.getAccess_token(),
                        "expires_in", thirdLoginModel.getExpires_in(),
                        "refresh_token", thirdLoginModel.getRefresh_token(),
                        "nickname", thirdLoginModel.getNickname(),
                        "gender", thirdLoginModel.getGender(),
                        "iconurl", thirdLoginModel.getIconurl())
                .build();
        HttpServiceFactory.getApiInstance()
                .bind_third(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        toastSuccess("绑定成功");
                        getBindList();
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        toastFailure(errMsg);
                    }

                    // Exceptions get the generic network toast after the base handling, while
                    // server-side failures show the server's own message.
                    @Override
                    public void onException(Throwable t) {
                        super.onException(t);
                        toastNetError();
                    }
                });
    }

    /**
     * Chains two requests: the code from the Docin login screen is exchanged for an access token,
     * and that token and openid then fetch the user profile. docinAccessInfo is a one-slot array
     * because the anonymous classes can only capture effectively final locals. flatMap fills it
     * before onNext reads it, so onNext can combine token fields with profile fields.
     */
    private void getDocinAccessToken(String code) {
        final DocinAccessInfo[] docinAccessInfo = new DocinAccessInfo[1];
        HttpServiceFactory.getApiInstance()
                .getDocinAccessToken(DocinProvider.getAccessTokenUrl(code))
                .compose(bindToLifecycle())
                .flatMap(new Function<DocinAccessInfo, ObservableSource<DocinUserInfo>>() {
                    @Override
                    public ObservableSource<DocinUserInfo> apply(DocinAccessInfo docinAccessInfo1) throws Exception {
                        docinAccessInfo[0] = docinAccessInfo1;
                        String url = DocinProvider.getUserInfoUrl(docinAccessInfo1.getAccess_token(), docinAccessInfo1.getOpenid());
                        return HttpServiceFactory.getApiInstance().getDocinUserInfo(url);
                    }
                })
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<DocinUserInfo>io_main())
                .subscribe(new DefaultObserver<DocinUserInfo>() {
                    @Override
                    public void onNext(DocinUserInfo docinUserInfo) {
                        // The unionid comes from the profile's openid, while the token, expiry and
                        // refresh token come from the first response.
                        ThirdLoginModel login = new ThirdLoginModel();
                        login.setLoginType("docin");
                        login.setUnionid(docinUserInfo.getOpenid());
                        login.setAccess_token(docinAccessInfo[0].getAccess_token());
                        login.setExpires_in(docinAccessInfo[0].getExpires_in());
                        login.setGender(docinUserInfo.getGender());
                        login.setIconurl(docinUserInfo.getHeadimgurl());
                        login.setNickname(docinUserInfo.getNickname());
                        login.setRefresh_token(docinAccessInfo[0].getRefresh_token());
                        doBind(login);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in either chained request ends here, so no bind request is
                        // sent.
                        toastNetError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Receives the Umeng authorization result started in bind and turns the returned map into a
     * ThirdLoginModel for doBind.
     */
    private UMAuthListener mUMAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.i(TAG, "onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            LogUtils.i(TAG, "onComplete");
            String thirdName = platform.getName();
            String loginType = null;
            if (thirdName.equals(SHARE_MEDIA.QQ.getName())) {
                loginType = "qq";
            } else if (thirdName.equals(SHARE_MEDIA.WEIXIN.getName())) {
                loginType = "wechat";
            } else if (thirdName.equals(SHARE_MEDIA.SINA.getName())) {
                loginType = "weibo";
            }
            // Any other platform leaves loginType null, and the callback stops here without
            // binding.
            if (TextUtils.isEmpty(loginType)) {
                return;
            }
            //得到uid，昵称，头像，性别等信息
            long expiresInMillSec = Long.parseLong(Objects.requireNonNull(map.get("expires_in"))) / 1000
                    - System.currentTimeMillis();
            ThirdLoginModel login = new ThirdLoginModel();
            login.setLoginType(loginType);
            login.setUnionid(map.get("uid"));
            login.setAccess_token(map.get("access_token"));
            login.setExpires_in(String.valueOf(expiresInMillSec / 1000));
            String gender = map.get("gender");
            // Accepts both numeric and text gender codes: "0" or 男 becomes 男, and "1" or 女 becomes
            // 女. Anything else, including null, becomes an empty string.
            if (TextUtils.equals("0", gender) || TextUtils.equals("男", gender)) {
                login.setGender("男");
            } else if (TextUtils.equals("1", gender) || TextUtils.equals("女", gender)) {
                login.setGender("女");
            } else {
                login.setGender("");
            }
            login.setIconurl(map.get("iconurl"));
            login.setNickname(map.get("name"));
            login.setRefresh_token(map.get("refreshToken"));
            doBind(login);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            //授权失败
            LogUtils.e(TAG, "onError");
            showToast("拉取授权失败");
            t.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            //授权取消
            LogUtils.i(TAG, "onCancel");
            showToast("取消绑定");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to Umeng so a pending QQ, WeChat or Weibo authorization can finish
        // and reach mUMAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only a successful Docin login is acted on; any other result code starts no request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 豆丁登录授权返回
                case DocinLoginActivity.REQUEST_DOCIN:
                    String code = data.getStringExtra("code");
                    getDocinAccessToken(code);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause so Umeng analytics can time this
        // page.
        MobclickAgent.onPageStart("第三方账号绑定页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("第三方账号绑定页面");
    }
}
