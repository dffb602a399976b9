/*
 * Builds one preview fragment for each story clip, choosing its kind by the clip's type, for a
 * pager over the clip list.
 */
package com.pelvetor.ayouvideo.feature.make.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouvideo.feature.make.ui.PreviewGifFragment;
import com.pelvetor.ayouvideo.feature.make.ui.PreviewPhotoFragment;
import com.pelvetor.ayouvideo.feature.make.ui.PreviewVideoFragment;

import java.util.List;

public class StoryPreviewFragmentAdapter extends VideoFragmentStatePagerAdapter {
    private List<StoryClip> mStoryClips;

    public StoryPreviewFragmentAdapter(FragmentManager fm, List<StoryClip> clips) {
        super(fm);
        this.mStoryClips = clips;
    }

    @Override
    public Fragment getItem(int position) {
        StoryClip storyClip = mStoryClips.get(position);
        // Type 1 gives a video page that also receives its position, type 3 gives a GIF page, and
        // every other type gives a photo page.
        if (storyClip.getType() == 1) {//视频
            return PreviewVideoFragment.newInstance(storyClip, position);
        } else if(storyClip.getType() == 3){//GIF
            return PreviewGifFragment.newInstance(storyClip);
        }else {//照片
            return PreviewPhotoFragment.newInstance(storyClip);
        }
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return mStoryClips == null ? 0 : mStoryClips.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page asks the pager to drop and rebuild each page when
        // the data changes, so pages follow the list after reorders or removals.
        return POSITION_NONE;
    }
}
