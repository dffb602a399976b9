/*
 * Fragment with no UI of its own. In onCreate it hands a story and its clip list to
 * StoryFinalPlayActivity through sticky EventBus events, launches that activity, then removes
 * itself, so the host screen stays underneath.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryItemBean;
import com.pelvetor.ayouvideo.data.eventbus.CatchStoryEvent;
import com.pelvetor.ayouvideo.data.eventbus.ClipListEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 故事片段列表：片段页面（StoryItemVideoFragment）只能在 StoryFinalPlayActivity 中播放，
 * 所以这里把故事和片段列表交给它，然后移除自己，返回时回到封面页。
 */
public class StoryPlayListFragment extends Fragment {

    /**
     * Set only by newInstance and not saved in arguments, so both are null after the fragment is
     * recreated.
     */
    private StoryBean mStoryBean;
    private List<StoryItemBean> mItemList;

    public static StoryPlayListFragment newInstance(StoryBean storyBean, List<StoryItemBean> itemList) {
        StoryPlayListFragment fragment = new StoryPlayListFragment();
        fragment.mStoryBean = storyBean;
        fragment.mItemList = itemList;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时没有数据，不再打开播放页
        if (mStoryBean != null && mItemList != null && !mItemList.isEmpty()) {
            // Posted sticky and before the launch, so the activity still receives both events when
            // it registers later. The clip list is keyed by the story's id.
            EventBus.getDefault().postSticky(new CatchStoryEvent(mStoryBean));
            EventBus.getDefault().postSticky(new ClipListEvent(mStoryBean.getStory_id(), mItemList));
            StoryFinalPlayActivity.newIntent(requireActivity());
        }
        // Runs even when nothing was launched, so the fragment never stays attached.
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
