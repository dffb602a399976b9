// Stands in for the Umeng share SDK's UMShareAPI (com.umeng.socialize, not on Maven Central; no third-party sign-in here): every platform counts as installed and signs in a user named after it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final long TOKEN_LIFE_MS = 90L * 24 * 3600 * 1000;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    /** Answers on the main thread with a fresh token for the platform's one user. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String name = platform.getName();
                Map<String, String> user = new HashMap<>();
                user.put("uid", name + "-user");
                user.put("openid", name + "-user");
                user.put("name", name + " user");
                user.put("iconurl", "");
                user.put("gender", "男");
                user.put("access_token", UUID.randomUUID().toString());
                user.put("refreshToken", UUID.randomUUID().toString());
                // an absolute expiry time in microseconds
                user.put("expires_in", String.valueOf((System.currentTimeMillis() + TOKEN_LIFE_MS) * 1000));
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, user);
            }
        });
    }

    /** Nothing is started for a result here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
