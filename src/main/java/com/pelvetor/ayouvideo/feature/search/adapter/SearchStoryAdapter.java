/*
 * Lists the stories a search returns, with cover, HTML-rendered title, step count, author, play,
 * like and collect counts. A share icon appears only on the row whose menu is open. setStoryList
 * replaces the rows and addStoryList appends a page; both ignore empty or null input and remember
 * the search key. In the holder, the menu icon toggles the open menu through updateItem, and the
 * share icon closes the menu and then calls the share callback. Tapping the row starts a cover
 * copy task with the story's data.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.action.anim.AnimData;
import com.pelvetor.ayouvideo.action.anim.CopyLayoutAsyncTask;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnShareCallBack callBack;
    /**
     * Holds the search key of the latest accepted set or add call.
     */
    private String key;
    private Activity context;
    private List<StoryBean> dataList;

    public SearchStoryAdapter(Activity context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    public void setOnShareCallBack(OnShareCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * An empty or null list leaves the old rows and key in place, so a search with no results
     * keeps showing the earlier rows.
     */
    public void setStoryList(String key, List<StoryBean> storyList) {
        if (storyList == null || storyList.size() <= 0) {
            return;
        }
        this.key = key;
        // The caller's list is kept as is, so addStoryList later appends into that same list
        // object.
        dataList = storyList;
        notifyDataSetChanged();
    }

    public void addStoryList(String key, List<StoryBean> storyList) {
        if (storyList == null || storyList.size() <= 0) {
            return;
        }
        this.key = key;
        int oldSize = dataList.size();
        int addCount = storyList.size();
        dataList.addAll(storyList);
        // Only the new range is announced; with 20 rows and a page of 10, positions 20 to 29 are
        // inserted.
        notifyItemRangeInserted(oldSize, addCount);
    }

    /**
     * Finds the first row with an open menu and picks one of three cases. If none is open, the
     * clicked row opens. If the clicked row is the open one, it closes. If another row is open,
     * that row closes and the clicked row opens.
     */
    private void updateItem(int position) {
        int index = -1;
        StoryBean storyBean = null;
        for (int i = 0; i < dataList.size(); i++) {
            storyBean = dataList.get(i);
            if (storyBean.isShowMenu()) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            dataList.get(position).setShowMenu(true);
            notifyItemChanged(position);
        } else if (index == position) {
            storyBean.setShowMenu(false);
            notifyItemChanged(position);
        } else {
            // Move the open menu from the previous item to the clicked one
            storyBean.setShowMenu(false);
            dataList.get(position).setShowMenu(true);
            // Both changed rows and any rows between them are refreshed in one call; with the menu
            // open at 2 and a click at 5, start is 2 and count is 4, covering rows 2 to 5.
            int start = Math.min(index, position);
            int count = Math.abs(index - position) + 1;
            notifyItemRangeChanged(start, count);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_search_story_ilayout, parent, false);
        return new SearchStoryHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchStoryHolder) {
            StoryBean bean = dataList.get(position);
            ((SearchStoryHolder) holder).skipCount.setText(CommonUtils.countTranslate(bean.getPlay_count()));
            ((SearchStoryHolder) holder).textAuthor.setText(String.format("作者 ：%s", bean.getNickname()));
            String collectCount = CommonUtils.countTranslate(bean.getCollect_count());
            ((SearchStoryHolder) holder).textCollectCount.setText(collectCount);
            String likeCount = CommonUtils.countTranslate(bean.getLike_count());
            ((SearchStoryHolder) holder).textGreatCount.setText(likeCount);
            Glide.with(context).load(bean.getCover_url()).into(((SearchStoryHolder) holder).imgCover);
            ((SearchStoryHolder) holder).textTitle.setText(Html.fromHtml(bean.getTitle()));
            ((SearchStoryHolder) holder).textStep.setText(String.format("%s 步", bean.getClip_num()));
            // Share icon visibility follows the row's menu flag, so the icon shows only after
            // updateItem has opened that row.
            if (bean.isShowMenu()) {
                ((SearchStoryHolder) holder).imgShare.setVisibility(View.VISIBLE);
            } else {
                ((SearchStoryHolder) holder).imgShare.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnShareCallBack {
        void onShare(StoryBean bean);
    }

    class SearchStoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_cover_ssi)
        ImageView imgCover;
        @BindView(R.id.text_step_count_ssi)
        TextView textStep;
        @BindView(R.id.text_title_ssi)
        TextView textTitle;
        @BindView(R.id.text_author_ssi)
        TextView textAuthor;
        @BindView(R.id.text_skip_count_ssi)
        TextView skipCount;
        @BindView(R.id.text_great_count_ssi)
        TextView textGreatCount;
        @BindView(R.id.text_collect_count_ssi)
        TextView textCollectCount;
        @BindView(R.id.img_menu_ssi)
        ImageView imgMenu;
        @BindView(R.id.img_dialog_share_ssi)
        ImageView imgShare;
        @BindView(R.id.frame_cover_ssi)
        FrameLayout frameCover;

        public SearchStoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.img_menu_ssi, R.id.img_dialog_share_ssi, R.id.linear_root_ssi})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_menu_ssi:
                    updateItem(getLayoutPosition());
                    break;
                case R.id.img_dialog_share_ssi:
                    // The share icon is shown only while this row's menu is open, so this call
                    // takes the closing branch before the callback runs.
                    updateItem(getLayoutPosition());
                    if (callBack != null) {
                        callBack.onShare(dataList.get(getLayoutPosition()));
                    }
                    break;
                case R.id.linear_root_ssi:
                    // The title is stripped of HTML for the animation data, while the row shows it
                    // rendered.
                    StoryBean bean = dataList.get(getLayoutPosition());
                    AnimData animData = new AnimData(bean.getStory_id(),
                            CommonUtils.clearHtmlText(bean.getTitle()),
                            bean.getPlay_count(),
                            bean.getNickname(),
                            bean.getHead_url(),
                            bean.getCover_url(),
                            AnimData.ITEM_SEARCH_STORY
                    );
                    // The task receives the cover frame and the crop from AppUtils.getViewCrop,
                    // along with the story data.
                    new CopyLayoutAsyncTask(context,
                            frameCover,
                            animData
                    ).execute(AppUtils.getViewCrop(frameCover));
                    break;
            }
        }
    }
}
