/*
 * Backs a grid of a user's posts in a RecyclerView, holding one mixed list of pending uploads,
 * published stories and an optional trailing full-width footer entry. Each entry's getType picks
 * the cell: 1 gives an upload cell with progress, 2 a story cell with cover, title and status
 * line, and any other value a text tag cell. setUploadStoryList, addUploadStory and setStoryList
 * put upload entries at the front, and updates and removals match uploads by id. The mHasFooter
 * flag must track whether the last entry is the footer, because isFooter and the grid span lookup
 * read that flag rather than the entry itself.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvetor.ayouui.greendao.dao.StoryShowType;
import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;
import com.pelvetor.ayouui.greendao.manager.StoryReadDaoManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.action.anim.AnimData;
import com.pelvetor.ayouvideo.action.anim.CopyLayoutAsyncTask;
import com.pelvetor.ayouvideo.base.BaseRvViewHolder;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryUserType;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 故事列表 adapter
 */

public class UserPostAdapter extends RecyclerView.Adapter {

    /**
     * Single backing list for every row; getItemCount, getItemViewType and binding all index into
     * it, and setStoryList swaps in a new list instead of editing this one.
     */
    private List<StoryShowType> showTypeList;
    private Activity mActivity;
    /**
     * True when the last list entry is the footer added by addFooter; set there and cleared by
     * setStoryList and removeUpload.
     */
    private boolean mHasFooter;
    private OnMenuClickListener mOnMenuClickListener;
    private OnChildItemClickListener onChildItemClickListener;

    public void setOnItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    public StoryShowType getItem(int position) {
        return showTypeList.get(position);
    }

    /**
     * Refreshes one published story's play count from the local skip count store; non-story
     * entries, and stories whose stored count is zero or less, are left untouched and not redrawn.
     */
    public void updateItem(int position) {
        StoryShowType item = showTypeList.get(position);
        if (item instanceof StoryBean) {
            StoryBean storyBean = (StoryBean) item;
            int playCount = StoryReadDaoManager.querySkipCount(storyBean.getStory_id());
            if (playCount > 0) {
                //本地有跳转过此视频
                storyBean.setPlay_count(playCount);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Replaces the entry at position and passes it as the change payload; positions at or past the
     * end are ignored. Only the two-argument onBindViewHolder is overridden, so the payload still
     * leads to a full rebind.
     */
    public void updateItem(int position, StoryShowType showType) {
        if (position >= showTypeList.size()) return;
        showTypeList.set(position, showType);
        notifyItemChanged(position, showType);
    }

    public interface OnChildItemClickListener {
        void onChildItemClick(int position);
    }

    public interface OnMenuClickListener {
        void onMenuClick(View view, StoryBean storyInfo);
    }

    public UserPostAdapter(Activity activity) {
        mHasFooter = false;
        mActivity = activity;
        showTypeList = new ArrayList<>();
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        mOnMenuClickListener = onMenuClickListener;
    }

    /**
     * When a footer already exists, the last entry is replaced in place and redrawn, so repeated
     * calls never add a second footer; otherwise one is appended.
     */
    public void addFooter() {
        if (mHasFooter) {
            showTypeList.set(showTypeList.size() - 1, new StoryUserType());
            notifyItemChanged(showTypeList.size() - 1);
        } else {
            showTypeList.add(new StoryUserType());
            notifyItemInserted(showTypeList.size() - 1);
        }
        mHasFooter = true;
    }

    /**
     * Inserts the uploads ahead of all existing entries, shifting every other row down by
     * storyInfos.size(); null is ignored.
     */
    public void setUploadStoryList(List<UpStoryInfo> storyInfos) {
        if (storyInfos == null) return;
        showTypeList.addAll(0, storyInfos);
        notifyItemRangeInserted(0, storyInfos.size());
    }

    /**
     * Only the first row whose upload id matches is redrawn, and the stored entry is not replaced,
     * so the rebind shows whatever object the list still holds at that index.
     */
    public void updateUploadStory(UpStoryInfo upStoryInfo) {
        for (int i = 0; i < showTypeList.size(); i++) {
            StoryShowType storyShowType = showTypeList.get(i);
            if (storyShowType instanceof UpStoryInfo) {
                if (((UpStoryInfo) showTypeList.get(i)).getId().longValue() == upStoryInfo.getId().longValue()) {
                    notifyItemChanged(i, upStoryInfo);
                    break;
                }
            }
        }
    }

    public void addUploadStory(UpStoryInfo upStoryInfo) {
        int i;
        for (i = 0; i < showTypeList.size(); i++) {
            StoryShowType storyShowType = showTypeList.get(i);
            if (storyShowType instanceof UpStoryInfo) {
                if (((UpStoryInfo) showTypeList.get(i)).getId().longValue() == upStoryInfo.getId().longValue()) {
                    showTypeList.set(i, upStoryInfo);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
        // The loop leaves i equal to the list size only when no id matched, so an unknown upload
        // is added at the top instead.
        if (i == showTypeList.size()) {
            showTypeList.add(0, upStoryInfo);
            notifyItemInserted(0);
        }
    }

    /**
     * The footer flag is cleared even when storyInfos is null, in which case the list itself stays
     * as it was.
     */
    public void setStoryList(List<StoryBean> storyInfos) {
        mHasFooter = false;
        if (storyInfos == null) return;

        // The new list holds the uploads in their current order followed by the given stories;
        // entries that are not UpStoryInfo, the old stories among them, are dropped.
        List<StoryShowType> tempList = new ArrayList<>();

        //导入上传列表
        for (StoryShowType item : showTypeList) {
            if (item instanceof UpStoryInfo) {
                tempList.add(item);
            }
        }
        tempList.addAll(storyInfos);

        showTypeList = tempList;
        notifyDataSetChanged();
    }

    public void addStoryList(List<StoryBean> storyInfos) {
        if (storyInfos == null) return;
        // New stories go after the current last entry, and only that range is announced as
        // inserted.
        int positionStart = showTypeList.size();
        showTypeList.addAll(storyInfos);
        notifyItemRangeInserted(positionStart, storyInfos.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is the value returned by the entry's getType in getItemViewType.
        if (viewType == 1) {
            //上传状态
            View view = LayoutInflater.from(mActivity).inflate(R.layout.user_story_upload_item, parent, false);
            return new UploadStoryInfoHolder(view);
        } else if (viewType == 2) {
            //发布上的story
            View view = LayoutInflater.from(mActivity).inflate(R.layout.user_story_item, parent, false);
            return new StoryInfoHolder(view);
        } else {
            //导入视图
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_text_tag_layout, parent, false);
            return new TagHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (!isFooter(position)) {
            // Sizes every non-footer cell to a 3:4 width to height ratio. With MATCH_PARENT, the
            // width is half of the screen width minus 24dp. For example, a 1080 px screen where
            // 24dp is 72 px gives (1080 - 72) / 2 = 504 px wide and 504 * 4 / 3 = 672 px high. A
            // fixed width is used as it is.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            //设置item的 width / height = 3 / 4;
            int width = params.width == ViewGroup.LayoutParams.MATCH_PARENT ? ((AppUtils.getScreenWidth(mActivity) - AppUtils.dp2px(mActivity, 24)) / 2) : params.width;

            params.height = (int) (width * 4.0f / 3);
            holder.itemView.setLayoutParams(params);
        }else {
            // The footer wraps its content height instead of following the 3:4 rule.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(params);
        }

        if (holder instanceof UploadStoryInfoHolder) {
            // The cast relies on the entry's getType matching the holder chosen in
            // onCreateViewHolder.
            UpStoryInfo upStoryInfo = (UpStoryInfo) showTypeList.get(position);
            ((UploadStoryInfoHolder) holder).bind(upStoryInfo);
        } else if (holder instanceof StoryInfoHolder) {
            final StoryInfoHolder storyInfoHolder = (StoryInfoHolder) holder;
            final StoryBean item = (StoryBean) showTypeList.get(position);
            storyInfoHolder.bind(item);

            //设置item点击事件
            storyInfoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stories still in review or rejected only show a toast. Any other status
                    // reports the click and starts the transition, using a crop of the cover area.
                    String status = item.getStatus();
                    if (TextUtils.equals(status, "INREVIEW")){
                        AYUIToastHelper.toast(R.string.work_verify_ing);
                    }else if(TextUtils.equals(status,"REJECTED")){
                        AYUIToastHelper.toast(R.string.work_rejected);
                    }else {
                        if (onChildItemClickListener != null)
                            onChildItemClickListener.onChildItemClick(storyInfoHolder.getAdapterPosition());
                        AnimData animData = new AnimData(item.getStory_id(), item.getTitle(), item.getPlay_count(), item.getNickname(), item.getHead_url(), item.getCover_url(), 1);
                        new CopyLayoutAsyncTask(mActivity, v, animData)
                                .execute(AppUtils.getViewCrop(storyInfoHolder.relativeCover));
                    }

                }
            });

            //设置菜单点击事件
            storyInfoHolder.mIconMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the tapped menu icon view and the story bound to this
                    // cell.
                    if (mOnMenuClickListener != null) mOnMenuClickListener.onMenuClick(v, item);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return showTypeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showTypeList.get(position).getType();
    }

    public void removeUpload(UpStoryInfo upStoryInfo) {
        // With exactly two entries and a footer, the whole list is cleared and the footer flag
        // reset, without checking which upload the list holds.
        if (showTypeList.size() == 2 && mHasFooter) {
            showTypeList.clear();
            mHasFooter = false;
            notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < showTypeList.size(); i++) {
            // Only the first entry with a matching upload id is removed; if none matches, nothing
            // changes.
            if (showTypeList.get(i) instanceof UpStoryInfo && ((UpStoryInfo) showTypeList.get(i)).getId().longValue() == upStoryInfo.getId().longValue()) {
                showTypeList.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void removeStory(StoryBean story) {
        if (showTypeList != null) {
            // Removal finds the story through the list's equals lookup, then redraws every row.
            showTypeList.remove(story);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager already set on the RecyclerView gets the span lookup, so the
        // layout manager must be attached before this adapter.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer fills the whole row and every other cell takes one span.
                    return isFooter(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    public boolean isFooter(int position) {
        // Negative positions, such as RecyclerView's NO_POSITION, are never treated as the footer.
        return position >= 0 && mHasFooter && position == getItemCount() - 1;
    }

    public boolean isEmpty() {
        return showTypeList == null || showTypeList.isEmpty();
    }


    static class StoryInfoHolder extends BaseRvViewHolder<StoryBean> {

        @BindView(R.id.image_cover)
        ImageView mIvCover;
        @BindView(R.id.text_title)
        TextView mTextTitle;
        @BindView(R.id.text_play_count)
        TextView mTvPlayCount;
        @BindView(R.id.relative_user_story_item)
        RelativeLayout relativeCover;
        @BindView(R.id.icon_menu)
        ImageView mIconMenu;

        public StoryInfoHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(StoryBean item) {
            ImageLoader.loadCoverWith(mContext, item.getCover_url(), mIvCover);
            mTextTitle.setText(item.getTitle());
            // INREVIEW and REJECTED show a fixed notice in place of the counts; any other status
            // shows the play count passed through CommonUtils.countTranslate, followed by the like
            // count.
            String status = item.getStatus();
            if (TextUtils.equals(status, "INREVIEW")){
                mTvPlayCount.setText("上传成功，等待审核...");
            }else if(TextUtils.equals(status,"REJECTED")){
                mTvPlayCount.setText("审核未通过~(π︿π)");
            }else {
                int playCount = item.getPlay_count();
                String playCountText = CommonUtils.countTranslate(playCount);
                mTvPlayCount.setText(String.format("%s浏览  |  %d好评", playCountText, item.getLike_count()));
            }

        }

    }

    static class UploadStoryInfoHolder extends BaseRvViewHolder<UpStoryInfo> {

        @BindView(R.id.progress_bar_upload)
        ProgressBar mProgressBar;
        @BindView(R.id.image_cover)
        ImageView mIvCover;
        @BindView(R.id.text_title)
        TextView mTvTitle;
        @BindView(R.id.text_progress)
        TextView mTvProgress;

        public UploadStoryInfoHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(UpStoryInfo item) {
            mTvTitle.setText(item.getTitle());
            ImageLoader.loadCoverWith(mContext, item.getCover_path(), mIvCover);
            // The text label and the bar take the same progress value.
            setProgress(item.getProgress());
            mProgressBar.setProgress(item.getProgress());
        }

        public void setProgress(int progress) {
            // %% prints a literal percent sign, so progress 45 reads "45% 上传中"; Locale.CHINA fixes
            // number formatting regardless of the device locale.
            mTvProgress.setText(String.format(Locale.CHINA, "%d%% 上传中", progress));
        }

    }

    /**
     * 导入标签
     */
    static class TagHolder extends BaseRvViewHolder<String> {

        @BindView(R.id.text_tag_item)
        TextView textTag;

        public TagHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(String item) {
            textTag.setText(item);
        }
    }


}
