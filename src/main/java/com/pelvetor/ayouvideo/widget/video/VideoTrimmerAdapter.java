/*
 * A RecyclerView adapter that shows Bitmaps directly in a thumbnail row, each thumbnail's width
 * fixed when its holder is created. Bitmaps arrive singly through addBitmaps, which notifies a
 * single insert, or in bulk through addBitmapList, which rebinds every row. clear empties the
 * list.
 */
package com.pelvetor.ayouvideo.widget.video;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouvideo.R;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimmerAdapter extends RecyclerView.Adapter {

    private List<Bitmap> mBitmaps = new ArrayList<>();

    private int mItemWidth;

    /**
     * Read only in the holder constructor, so set it before the first holders are built. Existing
     * holders keep their width.
     */
    public void setItemWidth(int itemWidth) {
        this.mItemWidth = itemWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrimmerViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.video_thumb_item_layout, parent, false));
    }

    /**
     * The cast holds because onCreateViewHolder returns only TrimmerViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TrimmerViewHolder) holder).thumbImageView.setImageBitmap(mBitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return mBitmaps.size();
    }

    public void addBitmaps(Bitmap bitmap) {
        mBitmaps.add(bitmap);
        notifyItemInserted(mBitmaps.size() - 1);
    }

    /**
     * Appends the whole list, then rebinds all rows rather than notifying only the inserted range.
     */
    public void addBitmapList(List<Bitmap> bitmaps) {
        mBitmaps.addAll(bitmaps);
        notifyDataSetChanged();
    }

    public void clear() {
        if (mBitmaps != null)
            mBitmaps.clear();
        notifyDataSetChanged();
    }

    private final class TrimmerViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbImageView;

        /**
         * The width override expects the thumb view's layout params to be LinearLayout params,
         * since its parent is taken to be a LinearLayout.
         */
        TrimmerViewHolder(View itemView) {
            super(itemView);
            thumbImageView = itemView.findViewById(R.id.thumb);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) thumbImageView.getLayoutParams();
            lp.width = mItemWidth;
            thumbImageView.setLayoutParams(lp);
        }
    }
}
