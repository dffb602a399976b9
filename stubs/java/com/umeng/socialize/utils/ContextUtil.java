// Stands in for the Umeng share SDK's ContextUtil (com.umeng.socialize, not on Maven Central): the application context.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    /** The running application, or null outside an Android process. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
