/*
 * Describes one share target: an SDK platform, whether it can be used on this device, a display
 * name and an icon resource. getShareList builds a fixed list of five platforms, asking the share
 * SDK whether each is installed. getInstallShareList keeps only the usable entries, and
 * isInstallSomething reports whether any remain.
 */
package com.pelvetor.ayouvideo.bean;

import android.app.Activity;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.ApkInstallUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareBean {
    /**
     * Package name that is checked directly to decide whether the QZONE target is available.
     */
    private final static String QZONE = "com.qzone";
    private SHARE_MEDIA platform;//分享平台
    private boolean isInstall;
    private String platformName;
    private int resId;
    public ShareBean() {
    }
    public ShareBean(SHARE_MEDIA platform, boolean isInstall, String platformName, int resId) {
        this.platform = platform;
        this.isInstall = isInstall;
        this.platformName = platformName;
        this.resId = resId;
    }
    public static boolean isInstallSomething(Activity context) {
        // Builds and filters the full list on each call, so every call queries the share SDK
        // again.
        return getInstallShareList(context).size() > 0;
    }
    public static List<ShareBean> getInstallShareList(Activity context) {
        List<ShareBean> installList = new ArrayList<>();
        List<ShareBean> shareList = getShareList(context);
        // Keeps the order from getShareList; if no platform is installed, the result is an empty
        // list, not null.
        for (ShareBean share : shareList) {
            if (share.isInstall()) {
                installList.add(share);
            }
        }
        return installList;
    }
    private static List<ShareBean> getShareList(Activity context) {
        // The SDK instance is looked up once and reused for every isInstall check below.
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        List<ShareBean> shareList = new ArrayList<>();
        shareList.add(new ShareBean(SHARE_MEDIA.QQ, umShareAPI.isInstall(context, SHARE_MEDIA.QQ), "QQ", R.drawable.umeng_socialize_qq));
        // QZONE counts as available when its own package is installed or, failing that, when the
        // QQ app is; the second check is skipped when the first is true.
        shareList.add(new ShareBean(SHARE_MEDIA.QZONE, ApkInstallUtils.isInstall(context, QZONE) || umShareAPI.isInstall(context, SHARE_MEDIA.QQ), "QQ空间", R.drawable.umeng_socialize_qzone));
        shareList.add(new ShareBean(SHARE_MEDIA.SINA, umShareAPI.isInstall(context, SHARE_MEDIA.SINA), "微博", R.drawable.umeng_socialize_sina));
        shareList.add(new ShareBean(SHARE_MEDIA.WEIXIN, umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN), "微信", R.drawable.umeng_socialize_wechat));
        shareList.add(new ShareBean(SHARE_MEDIA.WEIXIN_CIRCLE, umShareAPI.isInstall(context, SHARE_MEDIA.WEIXIN_CIRCLE), "朋友圈", R.drawable.umeng_socialize_wxcircle));
        return shareList;
    }
    public SHARE_MEDIA getPlatform() {
        return platform;
    }
    public void setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
    }
    public boolean isInstall() {
        return isInstall;
    }
    public void setInstall(boolean install) {
        isInstall = install;
    }
    public String getPlatformName() {
        return this.platformName;
    }
    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }
    public int getResId() {
        return this.resId;
    }
    public void setResId(int resId) {
        this.resId = resId;
    }
}
