package com.pelvetor.ayouvideo.util;

import android.app.Activity;
import android.content.Intent;

import com.pelvetor.ayouvideo.R;

/**
 * Starts screens with the app's transitions.
 */
public class IntentUtils {

    /**
     * The new screen slides in from the right while the current one stays.
     */
    public static void startRightAnim(Activity activity, Class<? extends Activity> target) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, target));
        activity.overridePendingTransition(R.anim.right_in, R.anim.anim_stay);
    }
}
