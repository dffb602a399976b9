/*
 * Backs the search grid. Each cell is sized to a 3:4 shape, and a tap on its cover reports the
 * cover view and the matching story to OnItemClickListener. setStoryList swaps in the caller's
 * list, but binding only sizes the cell and never fills it from a story. The row count is fixed
 * rather than taken from the list, so the click handler passes null for any position past the
 * list.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<StoryBean> storyList;

    public SearchAdapter(Context context) {
        this.context = context;
        storyList = new ArrayList<>();
    }

    /**
     * Keeps the given list itself. A null list is accepted, because the click handler then passes
     * a null story.
     */
    public void setStoryList(List<StoryBean> list) {
        storyList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_home_layout, parent, false);
        return new SearchHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        int width = layoutParams.width;

        // MATCH_PARENT gives no pixel width, so one is derived: half of the screen width minus 24
        // dp. For example, if the screen is 1080 px and 24 dp is 72 px, the width is (1080 - 72) /
        // 2 = 504.
        if (width == ViewGroup.LayoutParams.MATCH_PARENT)
            width = (AppUtils.getScreenWidth(context)- AppUtils.dp2px(context, 24))/2;
        // Height is 4/3 of the width, so 504 becomes 672.
        layoutParams.height = (int) (width * 4f / 3);
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    class SearchHolder extends RecyclerView.ViewHolder {

        ImageView imgCover;

        SearchHolder(View view) {
            super(view);
            // The cover is also looked up directly, because the binding class registers the click
            // but fills no field.
            ButterKnife.bind(this, view);
            imgCover = view.findViewById(R.id.img_cover_search);
        }

        @OnClick(R.id.img_cover_search)
        public void onClick(View view) {
            if (view.getId() == R.id.img_cover_search && onItemClickListener != null) {
                // The position is -1 while the adapter is updating. That case, and any index past
                // the list, gives a null story, which SearchFragment ignores.
                int position = getLayoutPosition();
                StoryBean story = storyList != null && position >= 0 && position < storyList.size()
                        ? storyList.get(position) : null;
                onItemClickListener.onItemClick((ImageView) view, story);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ImageView imageView, StoryBean story);
    }
}
