/*
 * Fragment whose one action, a tap on the add-thumb text, opens the recording screen with the
 * thumbnail request code and the cover flag; it does no setup or data loading.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.view.View;

import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;

public class ThumbCameraFragment extends BaseFragment {

    public static ThumbCameraFragment newInstance() {
        return new ThumbCameraFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thumb_camera;
    }

    @Override
    protected void init(View rootView) {

    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.text_add_thumb)
    public void addThumb() {
        StoryRecordActivity.newIntent(getActivity(), StoryRecordActivity.FROM_REQUEST_CODE_FOR_THUMB, StoryRecordActivity.FLAG_COVER);
    }

}
