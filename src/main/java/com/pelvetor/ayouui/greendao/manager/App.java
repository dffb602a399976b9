/*
 * Keeps the Context given to init in a public static field.
 */
package com.pelvetor.ayouui.greendao.manager;

import android.content.Context;

public class App {

    public static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }
}
