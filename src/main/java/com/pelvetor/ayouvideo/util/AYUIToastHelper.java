/*
 * Every toast variant funnels into show, which builds an AYUIToast on the application context with
 * an icon type and a duration. It runs at once on the main thread, or is posted there from other
 * threads.
 */
package com.pelvetor.ayouvideo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelvetor.ayouui.toast.AYUIToast;
import com.pelvetor.ayouvideo.AYOUApplication;

/**
 * App-wide toasts built with AYUIToast: plain, success, failure and error. Safe to call from any
 * thread; the toast is shown on the main thread.
 */
public class AYUIToastHelper {

    /**
     * Bound to the main looper when the class loads, so posts from worker threads run on the UI
     * thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void toast(CharSequence text) {
        show(text, AYUIToast.Builder.ICON_TYPE_NOTHING, Toast.LENGTH_SHORT);
    }

    public static void toast(int resId) {
        // The string is resolved on the caller's thread; only the display moves to the main
        // thread.
        toast(AYOUApplication.getAppInstance().getString(resId));
    }

    public static void toast(String text, int duration) {
        show(text, AYUIToast.Builder.ICON_TYPE_NOTHING, duration);
    }

    public static void showSuccess(CharSequence text) {
        show(text, AYUIToast.Builder.ICON_TYPE_SUCCESS, Toast.LENGTH_SHORT);
    }

    public static void showFailure(CharSequence text) {
        show(text, AYUIToast.Builder.ICON_TYPE_FAIL, Toast.LENGTH_SHORT);
    }

    public static void showError(CharSequence text) {
        show(text, AYUIToast.Builder.ICON_TYPE_ERROR, Toast.LENGTH_SHORT);
    }

    private static void show(final CharSequence text, final int iconType, final int duration) {
        final Context context = AYOUApplication.getAppInstance();
        Runnable task = () -> {
            AYUIToast toast = new AYUIToast.Builder(context)
                    .setIconType(iconType)
                    .setTipWord(text)
                    .create();
            toast.setDuration(duration);
            toast.show();
        };
        // On the main thread the toast is built and shown right away; elsewhere it is posted, so
        // it appears only after the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sHandler.post(task);
        }
    }
}
