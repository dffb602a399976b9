/*
 * Receives connectivity-change broadcasts, reads the current state from NetUtil.getNetWorkState
 * and passes that number to the listener that BaseActivity.netListener held when this receiver was
 * created.
 */
package com.pelvetor.ayouvideo.action.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelvetor.ayouvideo.AYOUApplication;
import com.pelvetor.ayouvideo.base.BaseActivity;

/**
 * 用于接收网络变化的广播接收器
 */

public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * This initializer runs once per instance, so the receiver keeps the listener it was built
     * with and ignores later changes to the static field.
     */
    public NetChangeListener listener = BaseActivity.netListener;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netType = NetUtil.getNetWorkState(context);
            // Clears AYOUApplication.isPlayToast when isWifi is set and the new state is 0.
            if (AYOUApplication.isWifi && netType == 0) {
                AYOUApplication.isPlayToast = false;
            }
            NetBroadcastReceiver.NetChangeListener listener = this.listener;
            if (listener == null) {
                return;
            }
            listener.onChangeListener(netType);
        }
    }

    public interface NetChangeListener {
        void onChangeListener(int status);
    }
}
