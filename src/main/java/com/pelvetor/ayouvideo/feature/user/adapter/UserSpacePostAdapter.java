/*
 * Binds StoryBean items to cards that show a 3:4 cover, a title, a formatted view count and a step
 * count. When a card's width is match_parent it is set to half of the screen width minus 24dp. A
 * tap first reports the item's position to an optional listener and then starts a
 * CopyLayoutAsyncTask with an AnimData built from the story and a crop of the cover view.
 * updateItem refreshes a card's play count from a locally stored count, and addFooter adds a "no
 * more data" footer at most once.
 */
package com.pelvetor.ayouvideo.feature.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvetor.ayouui.greendao.manager.StoryReadDaoManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.action.anim.AnimData;
import com.pelvetor.ayouvideo.action.anim.CopyLayoutAsyncTask;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.CommonUtils;

/**
 * 用户空间：发布界面
 */

public class UserSpacePostAdapter extends BaseQuickAdapter<StoryBean, UserSpacePostAdapter.UserSpacePostHolder> {

    public interface OnChildItemClickListener {
        void onChildItemClick(int position);
    }

    /**
     * The listener may stay null; convert checks for it before calling it.
     */
    public void setOnClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    private OnChildItemClickListener onChildItemClickListener;
    private Activity mActivity;

    public UserSpacePostAdapter(Activity activity) {
        super(R.layout.userspace_post_item);
        this.mActivity = activity;
    }


    /**
     * 根据本地记录更新该item的播放次数
     * @param position
     */
    public void updateItem(int position){
        // Looks up a locally recorded count by story id. Only a count above zero replaces the play
        // count and redraws the row, so a count of 0 keeps the existing value.
        StoryBean storyBean=getItem(position);
        int count= StoryReadDaoManager.querySkipCount(storyBean.getStory_id());
        if (count>0){
            storyBean.setPlay_count(count);
            notifyItemChanged(position);
        }
    }

    public void addFooter() {
        // hasFooterLayout prevents a second footer when this is called after every final page.
        if (!hasFooterLayout()) {
            addFooterView(LayoutInflater.from(mActivity).inflate(R.layout.footer_no_more_data_layout, null));
        }
    }

    @Override
    protected void convert(UserSpacePostHolder helper, final StoryBean storyBean) {
        ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
        // Example: on a 1080 px wide screen at density 3, 24dp is 72 px, so width = (1080 - 72) /
        // 2 = 504 and height = 504 * 4 / 3 = 672. A fixed pixel width is used as it is.
        int width = lp.width;
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = (AppUtils.getScreenWidth(mActivity) - AppUtils.dp2px(mActivity, 24)) / 2;
        }
        lp.height = (int) (width * 4.0F / 3.0F);
        helper.itemView.setLayoutParams(lp);
        helper.mTextTitle.setText(storyBean.getTitle());
        // The corner value passed here is 2 * 15 = 30.
        ImageLoader.loadImageCorners(getContext(), storyBean.getCover_url(), helper.mIvCover, 2 * 15);
        helper.mTvPlayCount.setText(String.format("%s 浏览", CommonUtils.countTranslate(storyBean.getPlay_count())));
        helper.mTvClipNum.setText(String.format("%d步", storyBean.getClip_num()));


        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItemPosition looks up the story's position when the tap happens, not when the
                // row was bound, so the reported index is still right after rows are added or
                // removed.
                if (onChildItemClickListener != null)
                    onChildItemClickListener.onChildItemClick(getItemPosition(storyBean));
                AnimData animData = new AnimData(storyBean.getStory_id(), storyBean.getTitle(),
                        storyBean.getPlay_count(), storyBean.getNickname(), storyBean.getHead_url(),
                        storyBean.getCover_url(), AnimData.ITEM_OTHER_USER_STORY);
                // The crop of the cover layout is taken at click time and passed to the task
                // together with the clicked view.
                CopyLayoutAsyncTask asyncTask = new CopyLayoutAsyncTask(mActivity, v, animData);
                asyncTask.execute(AppUtils.getViewCrop(helper.relativeCover));
            }
        });

    }

    /**
     * Looks up the card's child views once per holder, so convert does not search for them on
     * every bind.
     */
    static class UserSpacePostHolder extends BaseViewHolder {
        ImageView mIvCover;
        TextView mTextTitle;
        TextView mTvPlayCount;
        TextView mTvClipNum;
        RelativeLayout relativeCover;

        public UserSpacePostHolder(View itemView) {
            super(itemView);
            mIvCover = getView(R.id.image_cover);
            mTextTitle = getView(R.id.text_title);
            mTvPlayCount = getView(R.id.text_play_count);
            mTvClipNum = getView(R.id.text_clip_num);
            relativeCover = getView(R.id.relative_user_space_item);
        }
    }
}
