/*
 * Single-method callback passing the StoryClip whose delete was triggered.
 */
package com.pelvetor.ayouvideo.feature.make.callback;

import com.pelvetor.ayouui.greendao.dao.StoryClip;

public interface OnItemDeleteClickListener {
    void onItemDelete(StoryClip clip);
}
