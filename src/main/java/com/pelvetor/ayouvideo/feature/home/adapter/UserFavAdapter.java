/*
 * Lists a user's favourited StoryBean stories as cards of fixed aspect ratio, each with a rounded
 * cover, a title and a menu icon. convert sizes the card, fills the title and cover, and wires two
 * clicks. A card tap packs the story's fields into AnimData tagged as a user favourite, and starts
 * CopyLayoutAsyncTask with a crop of the cover area. A menu tap passes the story to
 * OnMenuClickListener.onDeleteClick. Both the Activity and the listener are fixed at construction.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.action.anim.AnimData;
import com.pelvetor.ayouvideo.action.anim.CopyLayoutAsyncTask;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.util.AppUtils;

public class UserFavAdapter extends BaseQuickAdapter<StoryBean, UserFavAdapter.StoryFavHolder> {

    private OnMenuClickListener mOnMenuClickListener;
    private Activity mActivity;

    public UserFavAdapter(Activity activity, OnMenuClickListener listener) {
        super(R.layout.user_story_item);
        mActivity = activity;
        mOnMenuClickListener = listener;
    }

    @Override
    protected void convert(StoryFavHolder storyFavHolder, final StoryBean storyBean) {
        ViewGroup.LayoutParams lp = storyFavHolder.itemView.getLayoutParams();
        // A match-parent item takes half the screen width minus margins; height keeps a 3:4 ratio
        int width = lp.width;
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = (AppUtils.getScreenWidth(storyFavHolder.itemView.getContext()) - AppUtils.dp2px(storyFavHolder.itemView.getContext(), 24)) / 2;

        }
        // Example: if the screen is 1080px wide and 24dp is 72px, the width is 504 and the height
        // is 672.
        lp.height = (int) (width * 4.0f / 3.0f);
        storyFavHolder.itemView.setLayoutParams(lp);

        storyFavHolder.mTextTitle.setText(storyBean.getTitle());

        ImageLoader.loadImageCorners(getContext(), storyBean.getCover_url(), storyFavHolder.mIvCover, 30);
        storyFavHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AnimData carries the story's id, title, play count, author name, avatar and
                // cover, with ITEM_USER_FAV marking which list the tap came from.
                AnimData animData = new AnimData(storyBean.getStory_id(),
                        storyBean.getTitle(),
                        storyBean.getPlay_count(),
                        storyBean.getNickname(),
                        storyBean.getHead_url(),
                        storyBean.getCover_url(),
                        AnimData.ITEM_USER_FAV);
                // The crop of the cover layout is taken when the card is clicked, so it reflects
                // what is on screen at that moment, and it is passed as the task's execute
                // argument.
                new CopyLayoutAsyncTask(mActivity, v, animData).execute(AppUtils.getViewCrop(storyFavHolder.relativeCover));
            }
        });
        storyFavHolder.mIconMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener comes from the constructor and may be null, in which case a menu
                // tap does nothing.
                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener.onDeleteClick(v, storyBean);
                }
            }
        });
    }

    public interface OnMenuClickListener {
        void onDeleteClick(View view, StoryBean storyBean);
    }

    static class StoryFavHolder extends BaseViewHolder {
        ImageView mIvCover = getView(R.id.image_cover);
        TextView mTextTitle = getView(R.id.text_title);
        ImageView mIconMenu = getView(R.id.icon_menu);
        /**
         * The container around the cover, used as the crop source when a card is clicked.
         */
        RelativeLayout relativeCover = getView(R.id.relative_user_story_item);

        public StoryFavHolder(View view) {
            super(view);
        }
    }
}
