// Stands in for the Umeng share SDK's UMVideo (com.umeng.socialize, not on Maven Central): a video to share.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    private String mH5Url;

    public UMVideo(String url) {
        super(url);
    }

    public void setH5Url(String h5Url) {
        mH5Url = h5Url;
    }
}
