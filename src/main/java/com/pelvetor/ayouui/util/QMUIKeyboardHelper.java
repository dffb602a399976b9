/*
 * Wraps InputMethodManager to open or close the soft keyboard for a view. It also watches global
 * layouts of an activity's content view to infer whether the keyboard is showing. Visibility is
 * not queried from the system: it is worked out from how far the visible window frame falls short
 * of the root view's height.
 */
package com.pelvetor.ayouui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard and reports its visibility changes.
 */
public class QMUIKeyboardHelper {

    public static void showKeyboard(final EditText editText, int delay) {
        editText.requestFocus();
        // Focus is requested at once, but the show request is posted after delay ms, so the view
        // has time to get focus and a window before the keyboard is asked for.
        editText.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delay);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The keyboard counts as open when the visible frame of the content is more than a quarter
     * of the root view shorter than the root view; the listener hears only the changes.
     */
    public static void setVisibilityEventListener(Activity activity,
                                                  final KeyboardVisibilityEventListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        if (root == null || listener == null) {
            return;
        }
        // The layout listener stays registered until the callback returns true; otherwise it runs
        // on every layout for the life of the view tree.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect mRect = new Rect();
            // Starts as closed, so a keyboard that is already open when the listener is registered
            // is reported on the first layout.
            private boolean mWasOpened = false;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(mRect);
                int rootHeight = root.getRootView().getHeight();
                // Height of the space below the visible frame. For example, a root of 2000px with
                // a visible bottom of 1200px gives 800, which is more than 500, so the keyboard
                // counts as open.
                int keyboardHeight = rootHeight - mRect.bottom;
                boolean isOpen = keyboardHeight > rootHeight / 4;
                if (isOpen == mWasOpened) {
                    return;
                }
                mWasOpened = isOpen;
                // The height passed is the keyboard height when it is open and 0 when it is
                // closed. It is removed through this same listener object.
                if (listener.onVisibilityChanged(isOpen, isOpen ? keyboardHeight : 0)) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public interface KeyboardVisibilityEventListener {
        /**
         * @return true to stop listening
         */
        boolean onVisibilityChanged(boolean isOpen, int heightDiff);
    }
}
