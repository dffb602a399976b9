/*
 * Shows search results in a RecyclerView as rows of three story cards, in two mirrored layouts: a
 * big card on the left or a big card on the right. setDataList supplies ISearchViewType items, and
 * getViewState of each item picks the layout and holder in onCreateViewHolder. onBindViewHolder
 * then forces every row to a fixed height worked out from the screen width. It fills each card
 * from a StoryBean and hides any card whose bean is null. Tapping a cover builds AnimData for the
 * matching story and starts CopyLayoutAsyncTask with a bitmap of the tapped view.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.action.anim.AnimData;
import com.pelvetor.ayouvideo.action.anim.CopyLayoutAsyncTask;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.feature.search.bean.ISearchViewType;
import com.pelvetor.ayouvideo.feature.search.bean.SearchBigLeft;
import com.pelvetor.ayouvideo.feature.search.bean.SearchBigRight;
import com.pelvetor.ayouvideo.util.AppUtils;

import java.util.List;

public class SearchContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating layouts, for Glide requests and as the context passed to
     * CopyLayoutAsyncTask.
     */
    private Activity context;
    /**
     * The caller's list itself is kept, not a copy, so clearDataList empties the caller's list
     * too.
     */
    private List<ISearchViewType> storyList;
    /**
     * Divisor that turns two thirds of the screen width into the row height.
     */
    private static final float RATIO = 0.72f;
    /**
     * Row height in pixels, computed once in the constructor and applied to every bound row.
     */
    private int mHeight;

    public SearchContentAdapter(Activity context) {
        this.context = context;
        // Example: for a screen width of 1080, 1080 * 2 / 3 = 720, and 720 / 0.72 ≈ 1000, so every
        // row is about 1000 pixels tall.
        mHeight = (int) ((float) AppUtils.getScreenWidth(context) * 2 / 3 / RATIO);
    }

    /**
     * Replaces the whole list and redraws every row; there are no finer-grained change
     * notifications.
     */
    public void setDataList(List<ISearchViewType> storyList) {
        this.storyList = storyList;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while no list has been set. Otherwise it clears the shared list in place and
     * refreshes the view.
     */
    public void clearDataList() {
        if (storyList != null) {
            storyList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The view type is the item's own getViewState value, so an item's class must agree with the
     * state it reports.
     */
    @Override
    public int getItemViewType(int position) {
        return storyList.get(position).getViewState();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only VIEW_BIG_RIGHT gets the right layout; any other value falls back to the left
        // layout.
        if (viewType == ISearchViewType.VIEW_BIG_RIGHT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_content_rl_layout, parent, false);
            return new SearchContentBigRightHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_content_lr_layout, parent, false);
            return new SearchContentBigLeftHolder(view);
        }
    }

    /**
     * Each of the three card slots follows the same pattern: a null StoryBean hides the card with
     * GONE, and otherwise the card is made visible and filled. Re-setting VISIBLE matters because
     * recycled holders may still be hidden from an earlier row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Overwrites the inflated height on every bind so recycled rows always get mHeight.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        lp.height = mHeight;
        viewHolder.itemView.setLayoutParams(lp);

        if (viewHolder instanceof SearchContentBigRightHolder) {
            // Relies on getViewState: an item that reports VIEW_BIG_RIGHT must be a
            // SearchBigRight, or this cast throws ClassCastException.
            SearchBigRight item = (SearchBigRight) storyList.get(position);
            StoryBean bigRight = item.getBigRight();
            if (bigRight == null) {
                ((SearchContentBigRightHolder) viewHolder).frameBigRight.setVisibility(View.GONE);
            } else {
                ((SearchContentBigRightHolder) viewHolder).frameBigRight.setVisibility(View.VISIBLE);
                ((SearchContentBigRightHolder) viewHolder).textBigRightDesc.setText(bigRight.getTitle() == null ? "" : bigRight.getTitle());
                ((SearchContentBigRightHolder) viewHolder).textBigRightStep.setText(String.format("%s步", bigRight.getClip_num()));
                // The step text is the clip count followed by 步, so a clip_num of 12 shows "12步".
                // A null title shows as an empty string.
                Glide.with(context).load(bigRight.getCover_url()).into(((SearchContentBigRightHolder) viewHolder).imgBigRightCover);
            }

            // The small top story goes into frameBigRightTop, which is bound to the first-slot
            // ids.
            StoryBean smallTop = item.getSmallTop();
            if (smallTop == null) {
                ((SearchContentBigRightHolder) viewHolder).frameBigRightTop.setVisibility(View.GONE);
            } else {
                ((SearchContentBigRightHolder) viewHolder).frameBigRightTop.setVisibility(View.VISIBLE);
                ((SearchContentBigRightHolder) viewHolder).textBigRightDescTop.setText(smallTop.getTitle() == null ? "" : smallTop.getTitle());
                ((SearchContentBigRightHolder) viewHolder).textBigRightStepTop.setText(String.format("%s步", smallTop.getClip_num()));
                Glide.with(context).load(smallTop.getCover_url()).into(((SearchContentBigRightHolder) viewHolder).imgBigRightCoverTop);
            }

            // Same handling for the bottom card, which uses the third-slot ids.
            StoryBean smallBottom = item.getSmallBottom();
            if (smallBottom == null) {
                ((SearchContentBigRightHolder) viewHolder).frameBigRightBottom.setVisibility(View.GONE);
            } else {
                ((SearchContentBigRightHolder) viewHolder).frameBigRightBottom.setVisibility(View.VISIBLE);
                ((SearchContentBigRightHolder) viewHolder).frameBigRightBottom.setVisibility(View.VISIBLE);
                ((SearchContentBigRightHolder) viewHolder).textBigRightDescBottom.setText(smallBottom.getTitle() == null ? "" : smallBottom.getTitle());
                ((SearchContentBigRightHolder) viewHolder).textBigRightStepBottom.setText(String.format("%s步", smallBottom.getClip_num()));
                Glide.with(context).load(smallBottom.getCover_url()).into(((SearchContentBigRightHolder) viewHolder).imgBigRightCoverBottom);
            }
        } else if (viewHolder instanceof SearchContentBigLeftHolder) {
            // Any holder that is not right-big is left-big, so the item here is expected to be a
            // SearchBigLeft.
            SearchBigLeft item = (SearchBigLeft) storyList.get(position);
            StoryBean bigLeft = item.getBigLeft();
            if (bigLeft == null) {
                ((SearchContentBigLeftHolder) viewHolder).frameBigLeft.setVisibility(View.GONE);
            } else {
                ((SearchContentBigLeftHolder) viewHolder).frameBigLeft.setVisibility(View.VISIBLE);
                ((SearchContentBigLeftHolder) viewHolder).textBigLeftDesc.setText(bigLeft.getTitle() == null ? "" : bigLeft.getTitle());
                ((SearchContentBigLeftHolder) viewHolder).textBigLeftStep.setText(String.format("%s步", bigLeft.getClip_num()));
                // Glide loads the cover asynchronously into the recycled ImageView. A later load
                // into the same view takes the place of this one.
                Glide.with(context).load(bigLeft.getCover_url()).into(((SearchContentBigLeftHolder) viewHolder).imgBigLeftCover);
            }

            // In this layout the small top card is the second slot.
            StoryBean smallTop = item.getSmallTop();
            if (smallTop == null) {
                ((SearchContentBigLeftHolder) viewHolder).frameBigLeftTop.setVisibility(View.GONE);
            } else {
                ((SearchContentBigLeftHolder) viewHolder).frameBigLeftTop.setVisibility(View.VISIBLE);
                ((SearchContentBigLeftHolder) viewHolder).textBigLeftDescTop.setText(smallTop.getTitle() == null ? "" : smallTop.getTitle());
                ((SearchContentBigLeftHolder) viewHolder).textBigLeftStepTop.setText(String.format("%s步", smallTop.getClip_num()));
                Glide.with(context).load(smallTop.getCover_url()).into(((SearchContentBigLeftHolder) viewHolder).imgBigLeftCoverTop);
            }

            // The bottom card is the third slot in both layouts.
            StoryBean smallBottom = item.getSmallBottom();
            if (smallBottom == null) {
                ((SearchContentBigLeftHolder) viewHolder).frameBigLeftBottom.setVisibility(View.GONE);
            } else {
                ((SearchContentBigLeftHolder) viewHolder).frameBigLeftBottom.setVisibility(View.VISIBLE);
                ((SearchContentBigLeftHolder) viewHolder).frameBigLeftBottom.setVisibility(View.VISIBLE);
                ((SearchContentBigLeftHolder) viewHolder).textBigLeftDescBottom.setText(smallBottom.getTitle() == null ? "" : smallBottom.getTitle());
                ((SearchContentBigLeftHolder) viewHolder).textBigLeftStepBottom.setText(String.format("%s步", smallBottom.getClip_num()));
                Glide.with(context).load(smallBottom.getCover_url()).into(((SearchContentBigLeftHolder) viewHolder).imgBigLeftCoverBottom);
            }
        }
    }

    /**
     * Returns 0 until setDataList has been called.
     */
    @Override
    public int getItemCount() {
        return storyList == null ? 0 : storyList.size();
    }

    /**
     * Holder for the right-big layout, where the first slot is the small top card and the second
     * slot is the big card.
     */
    class SearchContentBigRightHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frame_first_sci_rl)
        CardView frameBigRightTop;
        @BindView(R.id.frame_second_sci_rl)
        CardView frameBigRight;
        @BindView(R.id.frame_third_sci_rl)
        CardView frameBigRightBottom;
        @BindView(R.id.img_cover_first_sci_rl)
        ImageView imgBigRightCoverTop;
        @BindView(R.id.img_cover_second_sci_rl)
        ImageView imgBigRightCover;
        @BindView(R.id.img_cover_third_sci_rl)
        ImageView imgBigRightCoverBottom;
        @BindView(R.id.text_desc_first_sci_rl)
        TextView textBigRightDescTop;
        @BindView(R.id.text_desc_second_sci_rl)
        TextView textBigRightDesc;
        @BindView(R.id.text_desc_third_sci_rl)
        TextView textBigRightDescBottom;
        @BindView(R.id.text_step_count_first_sci_rl)
        TextView textBigRightStepTop;
        @BindView(R.id.text_step_count_second_sci_rl)
        TextView textBigRightStep;
        @BindView(R.id.text_step_count_third_sci_rl)
        TextView textBigRightStepBottom;

        /**
         * ButterKnife.bind fills the annotated fields and attaches the cover click listeners.
         */
        public SearchContentBigRightHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * One handler serves all three cover frames, and the frame id decides which story was
         * tapped.
         */
        @OnClick({R.id.frame_cover_first_sci_rl, R.id.frame_cover_second_sci_rl, R.id.frame_cover_third_sci_rl})
        public void onClick(FrameLayout view) {
            // getLayoutPosition is the row's position in the current layout and is used to read
            // the item from storyList.
            SearchBigRight item = (SearchBigRight) storyList.get(getLayoutPosition());
            StoryBean bean = null;
            // In the right layout, the first cover maps to the small top story, the second to the
            // big story and the third to the small bottom story.
            switch (view.getId()) {
                case R.id.frame_cover_first_sci_rl:
                    bean = item.getSmallTop();
                    break;
                case R.id.frame_cover_second_sci_rl:
                    bean = item.getBigRight();
                    break;
                case R.id.frame_cover_third_sci_rl:
                    bean = item.getSmallBottom();
                    break;
            }
            // Copies the story's id, title, play count, nickname, avatar and cover URLs into
            // AnimData tagged ITEM_SEARCH.
            AnimData imgData = new AnimData(bean.getStory_id(), bean.getTitle(), bean.getPlay_count(), bean.getNickname(), bean.getHead_url(), bean.getCover_url(), AnimData.ITEM_SEARCH);
            // The tapped frame's current pixels are captured with getViewBitmap and passed to the
            // task together with the view and the data.
            new CopyLayoutAsyncTask(context, view, imgData).execute(AppUtils.getViewBitmap(view));
        }
    }

    /**
     * Holder for the left-big layout, where the first slot is the big card and the second and
     * third slots are the small ones.
     */
    class SearchContentBigLeftHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.frame_first_sci_lr)
        CardView frameBigLeft;
        @BindView(R.id.frame_second_sci_lr)
        CardView frameBigLeftTop;
        @BindView(R.id.frame_third_sci_lr)
        CardView frameBigLeftBottom;
        @BindView(R.id.img_cover_first_sci_lr)
        ImageView imgBigLeftCover;
        @BindView(R.id.img_cover_second_sci_lr)
        ImageView imgBigLeftCoverTop;
        @BindView(R.id.img_cover_third_sci_lr)
        ImageView imgBigLeftCoverBottom;
        @BindView(R.id.text_desc_first_sci_lr)
        TextView textBigLeftDesc;
        @BindView(R.id.text_desc_second_sci_lr)
        TextView textBigLeftDescTop;
        @BindView(R.id.text_desc_third_sci_lr)
        TextView textBigLeftDescBottom;
        @BindView(R.id.text_step_count_first_sci_lr)
        TextView textBigLeftStep;
        @BindView(R.id.text_step_count_second_sci_lr)
        TextView textBigLeftStepTop;
        @BindView(R.id.text_step_count_third_sci_lr)
        TextView textBigLeftStepBottom;

        /**
         * Binding happens at creation, so the fields are set before onBindViewHolder first runs.
         */
        public SearchContentBigLeftHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Uses the left layout's three cover ids, and the view id selects the story.
         */
        @OnClick({R.id.frame_cover_first_sci_lr, R.id.frame_cover_second_sci_lr, R.id.frame_cover_third_sci_lr})
        public void onClick(FrameLayout view) {
            SearchBigLeft item = (SearchBigLeft) storyList.get(getLayoutPosition());
            StoryBean bean = null;
            // In the left layout, the first cover is the big story, the second is the small top
            // story and the third is the small bottom story.
            switch (view.getId()) {
                case R.id.frame_cover_first_sci_lr:
                    bean = item.getBigLeft();
                    break;
                case R.id.frame_cover_second_sci_lr:
                    bean = item.getSmallTop();
                    break;
                case R.id.frame_cover_third_sci_lr:
                    bean = item.getSmallBottom();
                    break;
            }
            AnimData imgData = new AnimData(bean.getStory_id(), bean.getTitle(), bean.getPlay_count(), bean.getNickname(), bean.getHead_url(), bean.getCover_url(), AnimData.ITEM_SEARCH);
            // Starts the same task as the right holder, so both layouts produce identical data for
            // a tap.
            new CopyLayoutAsyncTask(context, view, imgData).execute(AppUtils.getViewBitmap(view));
        }
    }

}
