/*
 * Drives a RecyclerView of numbered round thumbnails, one per StoryItemBean, whose look follows
 * the state and progress stored in each bean. setCurItem moves the selection by rewriting the old
 * and new beans and rebinding the range between them. onBindViewHolder then turns each bean's
 * image flag and state into a text colour and a border display. Holder reports clicks and gained
 * focus through the two listener interfaces, and its setLoading and setProgress act only for the
 * position last passed to setCurItem.
 */
package com.pelvetor.ayouvideo.feature.play.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.story.StoryItemBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.feature.play.widget.LoadingProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NewIndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<StoryItemBean> dataList;
    /**
     * Last position passed to setCurItem; Holder.setLoading and Holder.setProgress compare against
     * it.
     */
    private int mCurrentPosition;
    /**
     * Position whose bean currently holds the selected state. It starts at 0, so item 0 counts as
     * the previous selection, and setCurItem(0) does nothing before the selection has moved.
     */
    private int mPrePosition;
    private OnItemSelectListener mSelectListener;
    /**
     * Set by the focus listener and read only there, separately from mCurrentPosition.
     */
    private int currentPosition; //当前索引

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mSelectListener = listener;
    }

    public NewIndicatorAdapter(Context c, List<StoryItemBean> list) {
        context = c;
        dataList = list;
    }

    public StoryItemBean getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Example: with mPrePosition 2, setCurItem(5) unchecks bean 2 and zeroes its progress. It then
     * marks bean 5 as loading at 0 if it is a video, or checked at 100 if it is an image. n = 5 -
     * 2 + 1 = 4, so positions 2 through 5 are rebound, and 5 becomes the previous position.
     */
    public void setCurItem(int position) {
        if (position == mPrePosition) {
            return;
        }
        mCurrentPosition = position;
        final StoryItemBean preItem = getItem(mPrePosition);

        preItem.setState(StoryItemBean.STATE_UNCHECK);
        preItem.setProgress(0);

        final StoryItemBean curItem = getItem(position);

        if (!curItem.isImage()) {
            curItem.setState(StoryItemBean.STATE_LOADING);
            curItem.setProgress(0);
        } else {
            curItem.setState(StoryItemBean.STATE_CHECKED);
            curItem.setProgress(100);
        }
        // The range is inclusive at both ends in either direction, so the items in between are
        // rebound as well even though their beans are unchanged.
        final int n = Math.max(position, mPrePosition) - Math.min(position, mPrePosition) + 1;
        notifyItemRangeChanged(Math.min(mPrePosition, position), n);
        mPrePosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.story_indicator_item, parent, false);
        return new NewIndicatorAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            // The label shows the adapter position plus one, so the first thumbnail reads 1.
            StoryItemBean bean = getItem(position);
            String img = bean.getPreview_url() == null ? "" : bean.getPreview_url();
            ImageLoader.loadImage(context, img, ((Holder) holder).mImageThumb);
            ((Holder) holder).mTextPosition.setText(String.valueOf(holder.getAdapterPosition() + 1));

            // Images have only two looks: checked, with a white number and a full border, or
            // anything else, with no border. Videos go through the state switch, where checked and
            // playing both show the bean's progress and loading switches the bar to its loading
            // mode.
            if (bean.isImage()) {
                if (StoryItemBean.STATE_CHECKED == bean.getState()) {
                    ((Holder) holder).mTextPosition.setTextColor(Color.WHITE);
                    ((Holder) holder).mBorderProgress.setVisibility(View.VISIBLE);
                    ((Holder) holder).mBorderProgress.setProgress(100);
                } else {
                    ((Holder) holder).mBorderProgress.setProgress(0);
                    ((Holder) holder).mBorderProgress.setVisibility(View.GONE);
                    ((Holder) holder).mTextPosition.setTextColor(Color.LTGRAY);
                }
            } else {
                switch (bean.getState()) {
                    case StoryItemBean.STATE_UNCHECK:
                        ((Holder) holder).mTextPosition.setTextColor(Color.LTGRAY);
                        ((Holder) holder).mBorderProgress.setVisibility(View.GONE);
                        break;
                    case StoryItemBean.STATE_CHECKED:
                    case StoryItemBean.STATE_PLAYING:
                        ((Holder) holder).mTextPosition.setTextColor(Color.WHITE);
                        ((Holder) holder).mBorderProgress.setVisibility(View.VISIBLE);
                        ((Holder) holder).mBorderProgress.setMode(LoadingProgressBar.Mode.PROGRESS);
                        ((Holder) holder).mBorderProgress.setProgress(bean.getProgress());
                        break;
                    case StoryItemBean.STATE_LOADING:
                        ((Holder) holder).mTextPosition.setTextColor(Color.WHITE);
                        ((Holder) holder).mBorderProgress.setVisibility(View.VISIBLE);
                        ((Holder) holder).mBorderProgress.setMode(LoadingProgressBar.Mode.LOADING);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * This is an inner class, so its listeners and guards read the adapter's listener fields and
     * mCurrentPosition directly.
     */
    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_thumb)
        CircleImageView mImageThumb;
        @BindView(R.id.text_position)
        TextView mTextPosition;
        @BindView(R.id.border_progress)
        LoadingProgressBar mBorderProgress;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The layout position is read at click time, so it reports where the view is drawn now
            // rather than where it was when it was bound.
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getLayoutPosition());
                }
            });

            // Only gaining focus is reported. The position is stored first, then the listener is
            // told if one is set.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    currentPosition = getLayoutPosition();
                    if (mSelectListener != null) {
                        mSelectListener.onItemSelect(v, currentPosition);
                    }
                }
            });
        }

        /**
         * Changes only the bar, not the bean, so the next rebind redraws the item from the bean's
         * state. Any position other than mCurrentPosition is ignored.
         */
        public void setLoading(int position) {
            if (position != mCurrentPosition) {
                return;
            }
            mBorderProgress.setMode(LoadingProgressBar.Mode.LOADING);
        }

        /**
         * Uses the same guard as setLoading. The progress goes straight to the bar and is not
         * stored in the bean.
         */
        public void setProgress(int position, int progress) {
            if (position != mCurrentPosition) {
                return;
            }
            mBorderProgress.setProgress(progress);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemSelectListener {
        void onItemSelect(View v, int position);
    }
}
