/*
 * Drag-to-reorder support for the clip preview list through ItemTouchHelper. getMovementFlags
 * picks the drag directions from the list's layout manager. onMove reorders the adapter's data
 * step by step and notifies the adapter of each move. While an item is held, its holder's position
 * label is hidden. clearView shows the label again and passes the item's final position to the
 * adapter's onNotifyItemMoved.
 */
package com.pelvetor.ayouvideo.feature.make.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouvideo.feature.make.adapter.NewStoryClipPreviewAdapter;
import com.pelvetor.ayouvideo.feature.make.adapter.NewStoryClipPreviewAdapter.Holder;
import com.pelvetor.ayouvideo.util.LogUtils;

import java.util.Collections;

public class HorizontalTouchCallback extends ItemTouchHelper.Callback {

    private static final String TAG = "HorizontalTouchCallback";

    private NewStoryClipPreviewAdapter mAdapter;

    public HorizontalTouchCallback(NewStoryClipPreviewAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // GridLayoutManager上下左右都可以滑动
        // LinearLayoutManager只能在对应方向滑动
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it has to be checked first or grids
        // would get only one axis.
        if (layoutManager instanceof GridLayoutManager) {
            int dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlag, 0);
        } else if (layoutManager instanceof LinearLayoutManager) {
            int dragFlag, swipeFlag;
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                // Swipe is enabled only for a vertical linear list; grids and horizontal lists get
                // a swipe flag of 0.
                swipeFlag = ItemTouchHelper.START | ItemTouchHelper.END;
            } else {
                dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlag = 0;
            }
            return makeMovementFlags(dragFlag, swipeFlag);
        }
        // Other layout managers allow neither drag nor swipe.
        return makeMovementFlags(0, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPos = viewHolder.getAdapterPosition();
        int toPos = target.getAdapterPosition();

        // Adjacent swaps shift the items in between by one instead of exchanging only the two
        // ends; moving 1 to 4 swaps (1,2), (2,3), (3,4), so the dragged item lands at 4 and the
        // old items 2 to 4 move to 1 to 3, which matches notifyItemMoved.
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(mAdapter.getData(), i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(mAdapter.getData(), i, i - 1);
            }
        }
        mAdapter.notifyItemMoved(fromPos, toPos);
        // Returning true tells ItemTouchHelper the move happened, which leads to onMoved being
        // called.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // viewHolder is null when the state returns to idle, so the cast runs only for drag or
        // swipe; it assumes every holder in the list is the adapter's Holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            Holder holder = (Holder) viewHolder;
            holder.mTextPosition.setVisibility(View.GONE);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        Holder holder = (Holder) viewHolder;
        holder.mTextPosition.setVisibility(View.VISIBLE);

        // Position after the drag has ended, used by the adapter to update after the move.
        int curPos = viewHolder.getAdapterPosition();
        LogUtils.i(TAG, "clearView curPos=" + curPos);
        mAdapter.onNotifyItemMoved(curPos);
    }

    @Override
    public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        LogUtils.i(TAG, "onMoved from=" + fromPos + " to=" + toPos);
    }
}
