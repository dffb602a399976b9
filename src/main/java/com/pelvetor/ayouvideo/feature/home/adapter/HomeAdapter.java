/*
 * Drives the home feed, a vertical list whose rows are either a header or a category with its own
 * horizontal list of stories. Each category row gets a fresh HomeStoryAdapter when it is bound.
 * Tapping a story records the row position, the story index and that child adapter. getChildId,
 * canUpdate and updateItem later read that shared state to find and refresh the tapped story. The
 * list is filled by addHeader or addHomeList, or replaced by updateList, which puts a new header
 * first.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.story.HomeType;
import com.pelvetor.ayouvideo.bean.story.StoryClassify;
import com.pelvetor.ayouvideo.bean.story.StoryHeader;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed rows: getItemViewType checks each item's home type, and onBindViewHolder casts
     * non-header items to StoryClassify.
     */
    private List<HomeType> homeList;
    private Activity context;
    /**
     * Written only by a story tap; both stay 0 until then.
     */
    private int mParentPosition, mChildPosition;
    /**
     * Child adapter of the last tapped row. It is null until a story is tapped, and while it is
     * null both updateItem methods do nothing.
     */
    private HomeStoryAdapter mAdapter;

    public HomeAdapter(Activity context) {
        this.context = context;
        homeList = new ArrayList<>();
    }

    public void addHeader(StoryHeader header) {
        homeList.add(header);
        notifyDataSetChanged();
    }

    public void addHomeList(List<HomeType> list) {
        // Read before addAll so the range starts at the old size. For example, 3 rows plus 4 new
        // ones notify positions 3 to 6.
        int start = getItemCount();
        int itemCount = list.size();
        homeList.addAll(list);
        notifyItemRangeInserted(start, itemCount);
    }

    public void updateList(List<HomeType> list) {
        homeList.clear();
        // A new empty header always leads the refreshed list, so category rows start at position
        // 1.
        homeList.add(new StoryHeader());
        homeList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids double as view types, which lets onCreateViewHolder inflate viewType
        // directly.
        if (homeList.get(position).getHomeType() == HomeType.HOME_TYPE_HEADER) {
            // 头部
            return R.layout.item_home_header_layout;
        }
        return R.layout.item_home_content_layout;
    }

    public String getChildId() {
        // Returns an empty string when the list has shrunk below the recorded row, for example
        // after updateList with fewer items.
        if (mParentPosition >= homeList.size()) return "";
        StoryClassify story = (StoryClassify) homeList.get(mParentPosition);
        return story.getStory_list().get(mChildPosition).getStory_id();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        if (viewType == R.layout.item_home_header_layout) {
            return new HeadHolder(view);
        } else {
            return new HomeContentHolder(view);
        }
    }

    public void updateItem() {
        if (mAdapter != null) mAdapter.updateItem(mChildPosition);
    }

    public void updateItem(int skipCount) {
        if (mAdapter != null) mAdapter.updateItem(mChildPosition, skipCount);
    }

    public boolean canUpdate() {
        // True only when the recorded row still exists, a story has been tapped, and the recorded
        // story index is inside the child adapter.
        if (getItemCount() > mParentPosition && mAdapter != null && mChildPosition < mAdapter.getItemCount())
            return true;
        else return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeContentHolder) {
            StoryClassify story = (StoryClassify) homeList.get(position);

            HomeContentHolder contentHolder = (HomeContentHolder) holder;
            contentHolder.textTitle.setText(story.getTitle());
            contentHolder.textSubTitle.setText(story.getSubtitle());
            // A new child adapter on every bind holds this category's own story list, so a
            // recycled row shows the right stories.
            HomeStoryAdapter adapter = new HomeStoryAdapter(context, story.getStory_list());
            // Captures this bind's position and adapter; later updateItem calls act on them.
            adapter.setOnItemClickListener(((childPosition) -> {
                mParentPosition = position;
                mChildPosition = childPosition;
                mAdapter = adapter;
            }));
            // Stories scroll sideways inside the vertical feed.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            contentHolder.listView.setLayoutManager(linearLayoutManager);
            contentHolder.listView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        return homeList.size();
    }

    /**
     * Category row with a title, a subtitle and the horizontal story list, bound through
     * ButterKnife.
     */
    static class HomeContentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_title_home)
        TextView textTitle;
        @BindView(R.id.text_subtitle_home)
        TextView textSubTitle;
        @BindView(R.id.recyclerview_home)
        RecyclerView listView;

        HomeContentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The header row has no bound views; onBindViewHolder leaves it as inflated.
     */
    static class HeadHolder extends RecyclerView.ViewHolder {
        HeadHolder(View view) {
            super(view);
        }
    }
}
