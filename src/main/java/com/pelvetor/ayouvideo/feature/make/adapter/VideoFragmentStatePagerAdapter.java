/*
 * Tracks the fragments it has added in mFragments and batches each round of adds and removes into
 * one FragmentTransaction. transaction() opens that transaction lazily and finishUpdate commits it
 * synchronously. ViewPager calls startUpdate, then instantiateItem, destroyItem and
 * setPrimaryItem, then finishUpdate, so all changes in one pass land in a single commit.
 */
package com.pelvetor.ayouvideo.feature.make.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * 视频片段 ViewPager 的基类。与 FragmentStatePagerAdapter 相同地按需创建、移除 Fragment，
 * 但不保存也不恢复页面状态：数据变化（getItemPosition 返回 POSITION_NONE）后每页都从数据重新创建，
 * 不会把旧页的状态（如可见标记）带给别的片段。当前页通过 setUserVisibleHint(true) 通知
 */
public abstract class VideoFragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    /**
     * Fragments this adapter has added and not yet removed; startUpdate treats any other fragment
     * in the same container as stale.
     */
    private final Set<Fragment> mFragments = new HashSet<>();
    private FragmentTransaction mCurTransaction;
    /**
     * The page currently marked visible; reset when that page is destroyed, so setPrimaryItem
     * never hides a fragment that was already removed.
     */
    private Fragment mCurrentPrimaryItem;

    public VideoFragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // 页面重建后由 FragmentManager 恢复的旧页不属于本适配器，移除
        for (Fragment fragment : mFragmentManager.getFragments()) {
            // Matching on container id leaves fragments in other containers of the same
            // FragmentManager untouched.
            if (fragment.getId() == container.getId() && !mFragments.contains(fragment)) {
                transaction().remove(fragment);
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        // New pages start hidden; only setPrimaryItem turns menu visibility and the visibility
        // hint on.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        transaction().add(container.getId(), fragment);
        mFragments.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        transaction().remove(fragment);
        mFragments.remove(fragment);
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Does nothing when the same page becomes primary again, so the hint only changes on a
        // real page switch.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            // commitNow runs the adds and removes before this returns, so added fragments can have
            // views when ViewPager then matches pages through isViewFromObject. State loss is
            // allowed because page state is not kept anyway.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A fragment whose view is not yet created returns null here and so matches no child view.
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        // One transaction per update pass; finishUpdate sets it back to null so the next pass
        // opens a new one.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        return mCurTransaction;
    }
}
