/*
 * Application entry point. onCreate stores the instance and starts the database, the file
 * downloader and Umeng push in order. Static fields hold process-wide flags and the push token,
 * and getUUID keeps a per-install device id in preferences.
 */
package com.pelvetor.ayouvideo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.liulishuo.filedownloader.FileDownloader;
import com.pelvetor.ayouui.greendao.manager.App;
import com.pelvetor.ayouui.greendao.manager.GreenDaoManager;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.UUID;

public class AYOUApplication extends Application {

    //WebView 的 UserAgent 后缀
    public static String UA = "AYOUVideo";
    //友盟推送的设备 token，注册成功后填入
    public static String UM_TOKEN = "";
    //本次运行是否已提示过非 Wi-Fi 播放
    public static boolean isPlayToast;
    public static boolean isWifi;

    private static AYOUApplication appInstance;
    private static String uuid;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        // Must come before GreenDaoManager.getInstance, which opens the database with the context
        // that App holds.
        App.init(this);
        GreenDaoManager.getInstance();
        FileDownloader.setup(this);
        UMConfigure.preInit(this, null, null);
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Filled in asynchronously. It stays an empty string until registration succeeds,
                // and stays empty if registration fails.
                UM_TOKEN = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    public static Context getAppInstance() {
        return appInstance;
    }

    //设备唯一标识，首次生成后保存
    public static synchronized String getUUID() {
        // Loaded once per process. A random UUID is made and saved only when the device file has
        // none, so the id survives restarts but not cleared app data.
        if (uuid == null) {
            SharedPreferences sp = appInstance.getSharedPreferences("device", Context.MODE_PRIVATE);
            uuid = sp.getString("udid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                // apply writes to disk asynchronously; the in-memory value is returned right away.
                sp.edit().putString("udid", uuid).apply();
            }
        }
        return uuid;
    }
}
