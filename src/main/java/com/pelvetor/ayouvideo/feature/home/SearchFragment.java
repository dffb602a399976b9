/*
 * Shows search results as a two-column grid and opens the story preview when a result's cover is
 * tapped. init builds the SearchAdapter and attaches it to mListView, so mListView must already be
 * bound from the fragment_search layout when init runs. The click listener is the only link
 * between the adapter and the preview screen.
 */
package com.pelvetor.ayouvideo.feature.home;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.feature.home.adapter.SearchAdapter;
import com.pelvetor.ayouvideo.feature.play.StoryPlayPreviewActivity;

/**
 * 搜索视频列表
 */

public class SearchFragment extends BaseFragment {

    /**
     * Set by SearchFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.recyclerview_result_search)
    RecyclerView mListView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void init(View view) {
        SearchAdapter adapter = new SearchAdapter(getContext());
        // Two spans, so results sit in pairs. SearchAdapter sizes each cell to fit half the screen
        // width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mListView.setLayoutManager(gridLayoutManager);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageView imageView, StoryBean story) {
                // SearchAdapter passes null for a position with no matching story, so only a real
                // item opens the preview. The tapped cover view goes along with the story id and
                // cover URL.
                if (story != null) {

                    StoryPlayPreviewActivity.newIntent(getActivity(), imageView, story.getStory_id(), story.getCover_url());
                }
            }
        });
    }

    private void search(String content) {

    }

    @Override
    public void loadData() {

    }
}
