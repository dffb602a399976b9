/*
 * Holds a single shared manager that owns one full-screen popup built from pop_comment_layout.
 * init must run before show, and each init replaces the previous popup.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelvetor.ayouvideo.R;

public class CommentWindowManager {
    private static CommentWindowManager mInstance;
    private PopupWindow mWindow;

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static CommentWindowManager newInstance() {
        mInstance = mInstance == null ? new CommentWindowManager() : mInstance;
        return mInstance;
    }

    public CommentWindowManager init(Context context) {
        // Dismisses the earlier popup so only one is on screen when init is called again with a
        // new context.
        if (mWindow != null) {
            mWindow.dismiss();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pop_comment_layout, null);
        mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setAnimationStyle(R.style.pop_up_down);
        // A focusable, outside-touchable popup receives key events, and a tap outside it dismisses
        // it.
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        return mInstance;
    }

    public void show(View root) {
        // Anchored at 0,0 with no gravity over root's window; the window size is set to match
        // parent in init.
        mWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
    }
}
