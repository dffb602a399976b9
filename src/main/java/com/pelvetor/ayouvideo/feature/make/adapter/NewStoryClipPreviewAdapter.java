/*
 * Drives a strip of numbered thumbnails for story clips. Each row shows the clip's 1-based index
 * and its image, loaded as a GIF or through Glide, and only the current row shows a full border. A
 * tap reports the clip through OnClipItemChangedListener and then moves the highlight with
 * setCurItem, which rebinds only the rows between the old and new current positions. Focus changes
 * on a row are reported separately through OnItemSelectListener.
 */
package com.pelvetor.ayouvideo.feature.make.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouvideo.GifAsyncTask;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.widget.video.StoryClipBorderProgress;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewStoryClipPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    /**
     * Layout position of the row that last gained focus.
     */
    private int currentPosition;
    private OnClipItemChangedListener mOnItemClickListener;
    private List<StoryClip> mData;


    /**
     * mCurItem is the highlighted row and mPrePosition the one highlighted before it; both start
     * at 0, so item 0 is highlighted first.
     */
    private int mCurItem;
    private int mPrePosition;

    private OnItemSelectListener mSelectListener;

    public NewStoryClipPreviewAdapter(List<StoryClip> mData, Activity context, OnClipItemChangedListener listener) {
        this.mData = mData;
        this.context = context;
        this.mOnItemClickListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mSelectListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.storyclip_indicator_item, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder) {
            final Holder itemHolder = (Holder) holder;
            // The click listener below reads the current adapter position and clip when tapped.
            final StoryClip item = mData.get(position);

            itemHolder.mTextPosition.setText(String.valueOf(position + 1));
            // Both branches set the text color and border visibility, so a recycled holder keeps
            // nothing from its previous row.
            if (position == mCurItem) {
                itemHolder.mTextPosition.setTextColor(Color.WHITE);
                itemHolder.mBorderProgress.setVisibility(View.VISIBLE);
                itemHolder.mBorderProgress.setProgress(100);
            } else {
                itemHolder.mTextPosition.setTextColor(Color.LTGRAY);
                itemHolder.mBorderProgress.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = itemHolder.getAdapterPosition();
                    // NO_POSITION means the row no longer maps to the adapter's data, for example
                    // after a removal that has not been laid out yet, so the tap is ignored.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The constructor's listener must be non-null here; it is told first, and the
                    // highlight moves afterward.
                    mOnItemClickListener.onClipItemClick(pos, mData.get(pos));
                    setCurItem(pos);
                }
            });
            String path = item.getClip_path();
            // getClip_path must not be null; the extension test ignores case, so .GIF also goes to
            // GifAsyncTask.
            if (path.toLowerCase().endsWith(".gif")) {
                new GifAsyncTask(context, itemHolder.mImageThumb).execute(path);
            } else {
                Glide.with(context)
                        .load(path)
                        .into(itemHolder.mImageThumb);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; getData replaces it with a new list on its first call.
        return mData == null ? 0 : mData.size();
    }

    public List<StoryClip> getData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }

    public void setCurItem(int position) {
        // Repeating the current position changes nothing, which also makes an initial call with 0
        // a no-op.
        if (position == mPrePosition) {
            return;
        }
        mCurItem = position;
        // Example: moving from 1 to 4 gives length 4 - 1 + 1 = 4, so rows 1 through 4 rebind,
        // clearing the old highlight and drawing the new one in one range.
        int length = Math.max(position, mPrePosition) - Math.min(position, mPrePosition) + 1;
        notifyItemRangeChanged(Math.min(mPrePosition, position), length);
        mPrePosition = position;
    }

    /**
     * item顺序改变之后调另一个方法
     *
     * @param position 被拖拽的item的 adapter position
     */
    public void onNotifyItemMoved(int position) {
        // After a drag, the listener hears the item's new position first, and then the highlight
        // follows the item there.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClipItemMoved(position);
        }
        setCurItem(position);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public CircleImageView mImageThumb;
        public TextView mTextPosition;
        public StoryClipBorderProgress mBorderProgress;

        public Holder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Only gaining focus is reported; getLayoutPosition gives the row's
                        // position as currently laid out.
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
