/*
 * Item decoration for a horizontal list that adds a fixed gap to the right of every item except
 * the last, so gaps appear only between items; with three items, positions 0 and 1 get the gap and
 * position 2 gets none.
 */
package com.pelvetor.ayouvideo.feature.make.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDecoration extends RecyclerView.ItemDecoration {

    private int mSpacing;

    public HorizontalDecoration(int spacing) {
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemCount = 0;
        if (adapter != null) {
            itemCount = adapter.getItemCount();
        }
        // With no adapter or an empty one, outRect is left unchanged.
        if (itemCount == 0) {
            return;
        }

        if (itemPosition == itemCount - 1) {
            outRect.right = 0;
        } else {
            outRect.right = mSpacing;
        }
    }
}
