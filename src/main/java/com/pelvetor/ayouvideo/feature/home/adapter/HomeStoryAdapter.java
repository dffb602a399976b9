/*
 * Shows one category's stories as horizontal cards with a title, play count, step count and a
 * cover loaded by Glide. A tap first reports the card's position to the listener, then starts
 * CopyLayoutAsyncTask. The task gets the cover view, an AnimData built from the story, and a crop
 * of the cover frame. The adapter keeps the caller's list object itself, so updateItem changes
 * play_count on shared StoryBean objects before asking RecyclerView to redraw that card.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouui.greendao.manager.StoryReadDaoManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.action.anim.AnimData;
import com.pelvetor.ayouvideo.action.anim.CopyLayoutAsyncTask;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.CommonUtils;

import java.util.List;

public class HomeStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object the constructor received, so changes made here are visible to its
     * owner.
     */
    private List<StoryBean> storyList;
    private Activity context;
    private OnChildItemClickListener onChildItemClickListener;

    public HomeStoryAdapter(Activity context, List<StoryBean> storyList) {
        this.context = context;
        this.storyList = storyList;
    }

    public void setOnItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    /**
     * Looks up the stored skip count by story id and writes it into play_count. A count of 0 or
     * less leaves the card unchanged and skips the redraw.
     */
    public void updateItem(int position) {
        StoryBean bean = storyList.get(position);
        int skipCount = StoryReadDaoManager.querySkipCount(bean.getStory_id());
        if (skipCount > 0) {
            bean.setPlay_count(skipCount);
            notifyItemChanged(position);
        }
    }

    /**
     * Same as above, but the count comes from the caller. For example, 12 sets play_count to 12
     * and redraws the card, while 0 does nothing. An out-of-range position makes get throw.
     */
    public void updateItem(int position, int skipCount) {
        StoryBean bean = storyList.get(position);
        if (skipCount > 0) {
            bean.setPlay_count(skipCount);
            notifyItemChanged(position);
        }
    }

    /**
     * Replaces the item and passes the bean as a change payload. This adapter has only the full
     * onBindViewHolder, so the card is rebound in full.
     */
    public void updateItem(int position, StoryBean bean) {
        storyList.set(position, bean);
        notifyItemChanged(position, bean);
    }

    public StoryBean getItem(int position) {
        return storyList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_story_layout, parent, false);
        return new HomeStoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final StoryBean story;
        story = storyList.get(position);
        if (holder instanceof HomeStoryHolder) {
            HomeStoryHolder storyHolder = (HomeStoryHolder) holder;
            storyHolder.textSkipCount.setText(String.format("%s 浏览", CommonUtils.countTranslate(story.getPlay_count())));
            storyHolder.textStepCount.setText(String.format("%s步", story.getClip_num()));
            storyHolder.textTitle.setText(story.getTitle());

            // Glide ties the image load to the Activity held in context.
            Glide.with(context).load(story.getCover_url()).into(storyHolder.imgCover);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, so HomeAdapter records this row and card before the
                    // animation task starts. position is the one captured when the card was bound.
                    if (onChildItemClickListener != null) onChildItemClickListener.onChildItemClick(position);
                    AnimData data = new AnimData(story.getStory_id(), story.getTitle(), story.getPlay_count(), story.getNickname(), story.getHead_url(), story.getCover_url(), 1);
                    CopyLayoutAsyncTask copyLayoutAsyncTask = new CopyLayoutAsyncTask(context, storyHolder.imgCover, data);
                    // The crop of the whole cover frame is the task's input; imgCover is passed
                    // separately to the constructor.
                    copyLayoutAsyncTask.execute(AppUtils.getViewCrop(storyHolder.relativeCover));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return storyList.size();
    }

    /**
     * Card views filled by ButterKnife from the story item layout.
     */
    static class HomeStoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_title_home_story)
        TextView textTitle;
        @BindView(R.id.text_skip_times_home_story)
        TextView textSkipCount;
        @BindView(R.id.text_step_count_home_story)
        TextView textStepCount;
        @BindView(R.id.img_cover_home_story)
        ImageView imgCover;
        @BindView(R.id.frame_cover_home_story_item)
        RelativeLayout relativeCover;

        HomeStoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Reports only the tapped index; HomeAdapter uses it to remember which story to refresh.
     */
    public interface OnChildItemClickListener {
        void onChildItemClick(int position);
    }
}
