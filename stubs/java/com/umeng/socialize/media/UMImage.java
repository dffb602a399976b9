// Stands in for the Umeng share SDK's UMImage (com.umeng.socialize, not on Maven Central): an image to share, by URL or path.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, String url) {
        super(url);
    }
}
