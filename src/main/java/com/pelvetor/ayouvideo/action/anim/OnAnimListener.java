/*
 * Callbacks for transition start and end, plus extra animators for chosen views.
 */
package com.pelvetor.ayouvideo.action.anim;

import android.animation.Animator;
import android.view.View;

import java.util.List;

public interface OnAnimListener {

    void onAnimStart();

    void onAnimEnd();

    List<Animator> onChildAnim(View[] views);

}
