/*
 * A RecyclerView adapter that shows image source strings, each loaded by Glide into a thumbnail
 * whose width is fixed when its holder is built. Items are appended one at a time, and clear
 * empties the list and rebinds everything.
 */
package com.pelvetor.ayouvideo.widget.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouvideo.R;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> imgList;

    private int mItemWidth;

    /**
     * Read only when a Holder is constructed, so it must be set before rows are created. Holders
     * that already exist keep their old width.
     */
    public void setItemWidth(int itemWidth) {
        this.mItemWidth = itemWidth;
    }

    public VideoTrimAdapter(Context context) {
        this.context = context;
        imgList = new ArrayList<>();
    }

    /**
     * Appends at the end and signals a single insert at the new last index, so existing rows are
     * not rebound.
     */
    public void addItem(String bmp) {
        imgList.add(bmp);
        notifyItemInserted(imgList.size() - 1);
    }

    public void clear() {
        imgList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vholder, int position) {
        // Glide loads the string at this position asynchronously into the holder's thumbnail.
        if (vholder instanceof Holder) {
            Glide.with(context)
                    .load(imgList.get(position))
                    .into(((Holder) vholder).imgThumb);
        }
    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_thumb_video)
        ImageView imgThumb;

        /**
         * Binding must run first, because imgThumb is null until ButterKnife fills it, and the
         * width override reads its layout params.
         */
        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) imgThumb.getLayoutParams();
            lp.width = mItemWidth;
            imgThumb.setLayoutParams(lp);
        }
    }
}
