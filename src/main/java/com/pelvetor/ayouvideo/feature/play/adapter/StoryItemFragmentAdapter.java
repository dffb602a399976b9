/*
 * Pages through the clips of a story, creating one BaseStoryItemFragment per StoryItemBean and
 * passing it the story id, the index and the bean. Because getItemPosition returns POSITION_NONE,
 * a ViewPager treats every existing page as gone on a data change and rebuilds the pages from the
 * list.
 */
package com.pelvetor.ayouvideo.feature.play.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelvetor.ayouvideo.bean.story.StoryItemBean;
import com.pelvetor.ayouvideo.feature.make.adapter.VideoFragmentStatePagerAdapter;
import com.pelvetor.ayouvideo.feature.play.BaseStoryItemFragment;

import java.util.List;

public class StoryItemFragmentAdapter extends VideoFragmentStatePagerAdapter {

    private List<StoryItemBean> mStoryItems;
    /**
     * The two-argument constructor leaves this null, and it is passed to each fragment as it is.
     */
    private String mStoryId;

    public StoryItemFragmentAdapter(FragmentManager fm, List<StoryItemBean> items) {
        super(fm);
        mStoryItems = items;
    }

    public StoryItemFragmentAdapter(FragmentManager fm, String storyId, List<StoryItemBean> items) {
        super(fm);
        mStoryItems = items;
        mStoryId = storyId;
    }

    @Override
    public Fragment getItem(int position) {
        StoryItemBean storyItem = mStoryItems.get(position);
        return BaseStoryItemFragment.newInstance(mStoryId, position, storyItem);
    }

    @Override
    public int getCount() {
        return mStoryItems == null ? 0 : mStoryItems.size();
    }

    //回收ImageView图片资源
    private void releaseImageResource(ImageView imageView) {
        // Recycles the bitmap only when the drawable is a BitmapDrawable whose bitmap exists and
        // is not yet recycled. It then requests a garbage collection, which the runtime may
        // ignore.
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (null != drawable && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmapDrawable.getBitmap().recycle();
            }
        }
        System.gc();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
