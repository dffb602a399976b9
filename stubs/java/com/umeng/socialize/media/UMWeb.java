// Stands in for the Umeng share SDK's UMWeb (com.umeng.socialize, not on Maven Central): a web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
