/*
 * Supplies the pages of a thumbnail chooser pager. Page 0 is always a camera fragment, an optional
 * page for the current thumbnail file comes next, and one preview page follows for each URL.
 * getCount and getItem must agree on that layout, and setPrimaryItem tracks the page currently
 * shown.
 */
package com.pelvetor.ayouvideo.feature.make.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelvetor.ayouvideo.feature.make.ui.ThumbCameraFragment;
import com.pelvetor.ayouvideo.feature.make.ui.ThumbPreviewFragment;

import java.io.File;
import java.util.List;

public class ChooseThumbViewPagerAdapter extends FragmentStatePagerAdapter {
  private List<String> urlList;
  private File mCurThumbFile;
  private Fragment mCurFragment;

  public ChooseThumbViewPagerAdapter(FragmentManager fm, File thumbFile, List<String> list) {
    super(fm);
    mCurThumbFile = thumbFile;
    urlList = list;
  }

  public ChooseThumbViewPagerAdapter(FragmentManager fm, List<String> list) {
    super(fm);
    urlList = list;
  }

  @Override
  public Fragment getItem(int position) {
    if(position == 0){
      return  ThumbCameraFragment.newInstance();
    }else{
      if(mCurThumbFile != null){
        if(position == 1){
          return ThumbPreviewFragment.newInstance(mCurThumbFile.getAbsolutePath());
        }else{
          // Two fixed pages come first here, so with a file and three URLs, position 4 maps to
          // urlList.get(2).
          return ThumbPreviewFragment.newInstance(urlList.get(position - 2));
        }

      }else{
        return ThumbPreviewFragment.newInstance(urlList.get(position - 1));
      }

    }
  }

  @Override
  public int getCount() {
    // The count is 1 for the camera page, or 2 with a thumbnail file, plus the list size; a null
    // list adds nothing, so getItem never reads it.
    int count = 1;
    if(mCurThumbFile != null){
      count = 2;
    }
    if(urlList != null){
      count = count + urlList.size();
    }
    return count;
  }

  @Override
  public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    super.setPrimaryItem(container, position, object);
    // getCurFragment returns null until the pager first reports a primary page here.
    mCurFragment = (Fragment) object;
  }

  public Fragment getCurFragment(){
    return mCurFragment;
  }
}
