// Stands in for the Umeng share SDK's UMShareConfig (com.umeng.socialize, not on Maven Central): sign-in options.
package com.umeng.socialize;

public class UMShareConfig {

    /** The stand-in authorizes on every profile request, so this changes nothing. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
