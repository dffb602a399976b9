/*
 * Activity base on top of AyouActivity. onCreate sets the layout, builds a swipe config, notifies
 * the push agent, binds views and installs itself as the static network listener. On API 24 and
 * above it also registers a connectivity receiver. It then records the initial network state and
 * runs init followed by loadData. onChangeListener compares the old and new connectivity, shows a
 * toast when the network is lost and starts ContinueService when it returns.
 */
package com.pelvetor.ayouvideo.base;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.action.receiver.NetBroadcastReceiver;
import com.pelvetor.ayouvideo.action.receiver.NetUtil;
import com.pelvetor.ayouvideo.action.service.ContinueService;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.login.ui.LoginActivity;
import com.r0adkll.slidr.model.SlidrConfig;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends AyouActivity
    implements NetBroadcastReceiver.NetChangeListener {

  private boolean hasNet = false;

  private NetBroadcastReceiver mNetReceiver;
  private int netType;
  public static NetBroadcastReceiver.NetChangeListener netListener;
  public SlidrConfig config = null;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    config = new SlidrConfig.Builder()
        .sensitivity(1f)
        .edge(true)
        .edgeSize(0.1f)
        .build();
    PushAgent.getInstance(this).onAppStart();
    // This must come before the receiver is created, because NetBroadcastReceiver copies this
    // static field in its field initializer.
    netListener = this;
    initButterKnife();
    // 注册网络变化广播
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      mNetReceiver = new NetBroadcastReceiver();
      registerReceiver(mNetReceiver, filter);
    }
    // Sets a baseline so that the first broadcast is compared against the real starting state.
    netType = NetUtil.getNetWorkState(this);
    hasNet = isNetConnect();
    init();
    loadData();
  }

  @Override
  public void onChangeListener(int status) {
    netType = status;
    if (hasNet && !isNetConnect()) {
      showToast(R.string.current_net_not_use);
    }

    if (!hasNet && isNetConnect()) {
      startService(new Intent(this, ContinueService.class));
    }
    hasNet = isNetConnect();
  }

  /**
   * States 1 and 0 count as connected. State -1 and any other value count as not connected.
   */
  public boolean isNetConnect() {
    if (netType == 1) {
      return true;
    } else if (netType == 0) {
      return true;
    } else if (netType == -1) {
      return false;
    }
    return false;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    netListener = null;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      if (mNetReceiver != null) {
        unregisterReceiver(mNetReceiver);
      }
    }
  }

  /**
   * Returns true after opening the login screen when no user is logged in, so the caller can stop
   * what it was doing.
   */
  public boolean needLogin(Activity mAct) {
    if (!UserSp.isUserLogin()) {
      //已退出
      LoginActivity.newIntent(mAct);
      return true;
    }
    return false;
  }
}
