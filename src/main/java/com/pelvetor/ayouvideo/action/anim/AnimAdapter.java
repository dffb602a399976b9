/*
 * Lets callers fill the two overlay views and choose which views get child animations.
 */
package com.pelvetor.ayouvideo.action.anim;

import android.view.View;

public abstract class AnimAdapter {

    public abstract void onBindView(AnimData animData, boolean click, View... views);

    public abstract View[] onActionAnim(int viewType, boolean click, View... views);

}
