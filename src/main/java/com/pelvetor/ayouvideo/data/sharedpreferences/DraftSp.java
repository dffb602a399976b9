/*
 * Keeps one integer counter in the private "draft" preferences file; callers read it with
 * getDraftIndex and store the next value with putDraftIndex.
 */
package com.pelvetor.ayouvideo.data.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 草稿编号：新草稿命名为“草稿 N”用的计数。
 */
public class DraftSp {

    private static final String NAME = "draft";
    private static final String KEY_DRAFT_INDEX = "draft_index";

    private final SharedPreferences mSp;

    public DraftSp(Context context) {
        mSp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getDraftIndex() {
        // Reads 0 until a value has been stored.
        return mSp.getInt(KEY_DRAFT_INDEX, 0);
    }

    public void putDraftIndex(int index) {
        mSp.edit().putInt(KEY_DRAFT_INDEX, index).apply();
    }
}
