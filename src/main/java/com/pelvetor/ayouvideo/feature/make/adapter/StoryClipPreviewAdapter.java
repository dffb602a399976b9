/*
 * Shows story clips as numbered thumbnails, with a border marking the current clip. GIF paths load
 * through GifAsyncTask, and other paths load as a video screenshot through ImageLoader. A tap
 * passes the clip to OnClipItemChangedListener and then makes it current, and setCurItem refreshes
 * every row. Focus changes on a row reach OnItemSelectListener with the row's layout position.
 */
package com.pelvetor.ayouvideo.feature.make.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouvideo.GifAsyncTask;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.widget.video.StoryClipBorderProgress;

import java.util.ArrayList;
import java.util.List;

public class StoryClipPreviewAdapter extends RecyclerView.Adapter<StoryClipPreviewAdapter.Holder> {
    private static final String TAG = "StoryClipPreviewAdapter";
    private Activity context;
    /**
     * Layout position of the row that last gained focus.
     */
    private int currentPosition;
    private OnClipItemChangedListener mOnItemClickListener;
    private List<StoryClip> mData;


    /**
     * Current clip index; it starts at 0, so the first clip is highlighted until setCurItem is
     * called.
     */
    private int mCurItem;

    private OnItemSelectListener mSelectListener;

    public StoryClipPreviewAdapter(List<StoryClip> mData, Activity context, OnClipItemChangedListener listener) {
        this.mData = mData;
        this.context = context;
        this.mOnItemClickListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mSelectListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.storyclip_indicator_item, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final StoryClip item = mData.get(position);
        String path = item.getClip_path();
        // The path must be non-null; lowercasing it first makes the .gif test ignore case.
        if(path.toLowerCase().endsWith(".gif")){
            new GifAsyncTask(context, holder.mImageThumb).execute(path);
        }else {
            ImageLoader.loadVideoScreenshot(context, item.getClip_path(), holder.mImageThumb, 0L);//加载缩略图
        }

        holder.mTextPosition.setText(String.valueOf(position + 1));
        if (mCurItem == position) {
            holder.mTextPosition.setTextColor(Color.WHITE);
            holder.mBorderProgress.setVisibility(View.VISIBLE);
            holder.mBorderProgress.setProgress(100);
        } else {
            // Non-current rows hide the border and reset its progress to 0, so a recycled holder
            // carries no border state over.
            holder.mTextPosition.setTextColor(Color.LTGRAY);
            holder.mBorderProgress.setVisibility(View.GONE);
            holder.mBorderProgress.setProgress(0);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position and clip captured at bind time; the constructor's listener
                // must be non-null.
                mOnItemClickListener.onClipItemClick(position, item);
                setCurItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty until getData installs a new list.
        return mData == null ? 0 : mData.size();
    }

    public List<StoryClip> getData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }

    public void setCurItem(int position) {
        // Every call, even one for the same position, rebinds all rows, so the old highlight is
        // cleared wherever it was.
        mCurItem = position;
        notifyDataSetChanged();
    }

    /**
     * item顺序改变之后调另一个方法
     *
     * @param position 被拖拽的item的 adapter position
     */
    public void onNotifyItemMoved(int position) {
        // After a drag, the listener hears the new position before the highlight moves to it.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClipItemMoved(position);
        }
        setCurItem(position);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public ImageView mImageThumb;
        public TextView mTextPosition;
        public StoryClipBorderProgress mBorderProgress;

        public Holder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Only gaining focus is reported, using the row's position as laid out.
                        currentPosition = getLayoutPosition();
                        if (mSelectListener != null) {
                            mSelectListener.onItemSelect(v, currentPosition);
                        }
                    }
                }
            });
            mImageThumb = itemView.findViewById(R.id.icon_thumb);
            mTextPosition = itemView.findViewById(R.id.text_position);
            mBorderProgress = itemView.findViewById(R.id.border_progress);
        }
    }

    public interface OnClipItemChangedListener {
        void onClipItemClick(int position, StoryClip clip);

        /**
         * @param position item 拖拽到的新的位置
         */
        void onClipItemMoved(int position);

    }

    public interface OnItemSelectListener {

        void onItemSelect(View view, int position);
    }
}
