/*
 * Holds app-wide string keys and type codes, a shared MsgCount, and a static registry of
 * Activities that can all be finished with one call. Activities enter through addRegisterActivity,
 * leave through removeRegisterActivity, and exitRegisterActivity finishes every unfinished one and
 * then empties the registry.
 */
package com.pelvetor.ayouvideo.data;

import android.app.Activity;

import com.pelvetor.ayouvideo.feature.inform.bean.MsgCount;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 主要用于定义应用级别的一些常量,变量等等
 * <p>
 */
public class Options {

    /**
     * 消息总数
     */
    public static MsgCount mMsgCount = new MsgCount();

    public static final String KEY_NOTIFY = "notify";

    public static final int TYPE_SYS = 1;

    public static final String KEY_TYPE = "type";
    public static final String KEY_IS_LIST = "is_list";

    public static final String KEY = "key";
    public static final String KEY_1 = "key1";

    public static final String KEY_ID = "key_id";
    public static final String KEY_DATA = "data";


    private static List<Activity> activities = new ArrayList<>();

    public static void addRegisterActivity(Activity activity){
        // Null or already-finishing activities are skipped; adding the same activity twice stores
        // it twice.
        if(activity != null && !activity.isFinishing()) {
            activities.add(activity);
        }
    }

    public static void removeRegisterActivity(Activity activity){
        if(activities != null) {
            // List.remove(Object) drops only the first matching entry, so a twice-added activity
            // needs two calls.
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }

    public static void exitRegisterActivity(){
        for(Activity activity : activities){
            if(activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared after the loop rather than during it, so the for-each iterator is
        // never disturbed.
        activities.clear();
    }
}
