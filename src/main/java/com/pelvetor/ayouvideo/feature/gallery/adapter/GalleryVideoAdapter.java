/*
 * Shows a list of BaseVideo items as grid cells with a formatted duration and reports a tapped
 * item to one listener. setVideoList replaces the backing list and redraws every row. Each holder
 * binds its views when it is created and reads the current list at click time.
 */
package com.pelvetor.ayouvideo.feature.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.gallery.util.BaseVideo;
import com.pelvetor.ayouvideo.feature.gallery.util.DurationUtil;

import java.util.ArrayList;
import java.util.List;

public class GalleryVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list so getItemCount works before any data arrives. setVideoList stores
     * the given list itself, not a copy.
     */
    private List<BaseVideo> videoList;
    private OnItemClickListener listener;

    public GalleryVideoAdapter(Context context) {
        this.context = context;
        videoList = new ArrayList<>();
    }

    /**
     * Passing null would make getItemCount throw, so callers pass a list, empty if there are no
     * videos.
     */
    public void setVideoList(List<BaseVideo> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_pick_video_layout, parent, false);
        return new GalleryVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof GalleryVideoHolder) {
            GalleryVideoHolder galleryVideoHolder = (GalleryVideoHolder) holder;
            BaseVideo video = videoList.get(position);

            // Duration is in milliseconds. For example, 65000 is shown as 01:05.
            galleryVideoHolder.textDuration.setText(DurationUtil.getDurationDesc(video.getDuration()));
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    class GalleryVideoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_thumb_gallery_video)
        ImageView imgThumb;

        @BindView(R.id.text_duration_gallery_video)
        TextView textDuration;

        GalleryVideoHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.frame_gallery_video)
        public void onClick(View view) {

            // getLayoutPosition picks the item at the row's current place in the layout. When no
            // listener is set, taps are ignored.
            if (R.id.frame_gallery_video == view.getId()) {

                if (listener != null) {
                    listener.onItemClick(videoList.get(getLayoutPosition()));
                }
            }
        }
    }

    public interface OnItemClickListener {

        void onItemClick(BaseVideo video);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
