// Stands in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize, not on Maven Central): the share and sign-in platforms.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE;

    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
