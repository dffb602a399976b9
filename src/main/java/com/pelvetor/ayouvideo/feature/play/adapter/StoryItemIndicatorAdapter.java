/*
 * Drives a RecyclerView of numbered round thumbnails for a story's clips, with each one's look
 * decided by its bean's image flag and state. setCurItem marks the new selection checked and the
 * old one unchecked. updateItem then moves the selected bean between loading and playing, with a
 * progress value, as the caller reports. onBindViewHolder draws each state on a
 * StoryClipBorderProgress. Clicks are reported through OnItemClickListener with the holder's
 * layout position.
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
import com.pelvetor.ayouvideo.widget.video.StoryClipBorderProgress;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StoryItemIndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "StoryItemIndicatorAdapter";

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<StoryItemBean> dataList;
    /**
     * Last position given to setCurItem; updateItem ignores every other position.
     */
    private int mCurrentPosition;
    /**
     * Selected position as the beans record it. It starts at 0, so item 0 counts as the previous
     * selection, and setCurItem(0) does nothing before the selection has moved.
     */
    private int mPrePosition;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public StoryItemIndicatorAdapter(Context c, List<StoryItemBean> list) {
        context = c;
        dataList = list;
    }

    public StoryItemBean getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Both images and videos become checked with progress 0 here. Example: moving from 3 to 1
     * unchecks bean 3 and checks bean 1. n = 3 - 1 + 1 = 3, so positions 1 to 3 are rebound.
     */
    public void setCurItem(int position) {
        if (position == mPrePosition) {
            return;
        }
        mCurrentPosition = position;
        final StoryItemBean preItem = getItem(mPrePosition);
        preItem.setProgress(0);
        preItem.setState(StoryItemBean.STATE_UNCHECK);
        final StoryItemBean curItem = getItem(position);
        curItem.setProgress(0);
        curItem.setState(StoryItemBean.STATE_CHECKED);
        final int n = Math.max(position, mPrePosition) - Math.min(position, mPrePosition) + 1;
        notifyItemRangeChanged(Math.min(mPrePosition, position), n);
        mPrePosition = position;
    }

    /**
     * Acts only on the current position. A loading update returns early if the bean is already
     * loading, so repeated loading calls do not trigger another rebind. A non-loading update marks
     * the bean as playing and stores the progress; for example, updateItem(pos, false, 40) leaves
     * the bar drawn at 40 after the rebind.
     */
    public void updateItem(int position, boolean isLoading, int progress) {
        if (position != mCurrentPosition) {
            return;
        }

        StoryItemBean curItem = getItem(position);
        if (isLoading) {
            if (StoryItemBean.STATE_LOADING == curItem.getState()) {
                return;
            }
            curItem.setContent(curItem);
            curItem.setState(StoryItemBean.STATE_LOADING);
            curItem.setProgress(0);
            // The bean is passed as a payload, but the payload form of onBindViewHolder is not
            // overridden, so RecyclerView's default rebinds the whole position.
            notifyItemChanged(position, curItem);
        } else {
            curItem.setState(StoryItemBean.STATE_PLAYING);
            curItem.setProgress(progress);
            notifyItemChanged(position, curItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.story_indicator_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) {
            StoryItemBean bean = getItem(position);
            // The url goes to the loader as it is, including null.
            String img = bean.getPreview_url();
            ImageLoader.loadImage(context, img, ((Holder) holder).mImageThumb);

            ((Holder) holder).mTextPosition.setText(String.valueOf(holder.getAdapterPosition() + 1));

            // For videos, unchecked hides the border, loading switches it to the loading look, and
            // playing shows the stored progress. Checked shows the border and a white number
            // without setting any progress.
            if (!bean.isImage()) { //动画
                switch (bean.getState()) {
                    case StoryItemBean.STATE_UNCHECK:
                        ((Holder) holder).mTextPosition.setTextColor(Color.LTGRAY);
                        ((Holder) holder).mBorderProgress.setVisibility(View.GONE);
                        break;
                    case StoryItemBean.STATE_LOADING:
                        ((Holder) holder).mTextPosition.setTextColor(Color.WHITE);
                        ((Holder) holder).mBorderProgress.setVisibility(View.VISIBLE);
                        ((Holder) holder).mBorderProgress.setLoading();
                        break;
                    case StoryItemBean.STATE_PLAYING: {
                        ((Holder) holder).mTextPosition.setTextColor(Color.WHITE);
                        ((Holder) holder).mBorderProgress.setVisibility(View.VISIBLE);
                        ((Holder) holder).mBorderProgress.setProgress(bean.getProgress());
                    }
                    break;
                    case StoryItemBean.STATE_CHECKED:
                        ((Holder) holder).mTextPosition.setTextColor(Color.WHITE);
                        ((Holder) holder).mBorderProgress.setVisibility(View.VISIBLE);
                        break;
                }
            } else { //静帧
                //选中的静帧显示白色数字，绘制进度边框
                if (StoryItemBean.STATE_CHECKED == bean.getState()) {
                    ((Holder) holder).mTextPosition.setTextColor(Color.WHITE);
                    ((Holder) holder).mBorderProgress.setVisibility(View.VISIBLE);
                    ((Holder) holder).mBorderProgress.setProgress(100);
                } else {
                    ((Holder) holder).mBorderProgress.setProgress(0);
                    ((Holder) holder).mBorderProgress.setVisibility(View.GONE);
                    ((Holder) holder).mTextPosition.setTextColor(Color.LTGRAY);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_thumb)
        CircleImageView mImageThumb;
        @BindView(R.id.text_position)
        TextView mTextPosition;
        @BindView(R.id.border_progress)
        StoryClipBorderProgress mBorderProgress;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The layout position is read at click time, so a click reports where the view is
            // drawn now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
