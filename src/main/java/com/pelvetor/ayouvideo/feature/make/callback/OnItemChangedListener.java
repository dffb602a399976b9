/*
 * Single-method callback that hands over a changed StoryClip.
 */
package com.pelvetor.ayouvideo.feature.make.callback;

import com.pelvetor.ayouui.greendao.dao.StoryClip;

/**
 * item view修改接口
 */
public interface OnItemChangedListener {
    void onItemChanged(StoryClip storyClip);
}
