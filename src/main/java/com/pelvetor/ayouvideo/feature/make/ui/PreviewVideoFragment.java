/*
 * Plays one video story clip, shows its description and reports playback progress to the host.
 * init wires a player that may play only while the fragment is visible and resumed, and forwards
 * progress changes tagged with the clip's list position. The lifecycle methods and
 * setUserVisibleHint start, pause and release the player, and warn when the clip file has
 * vanished. Tapping edit opens the video editor, and an OK result with a path replaces the clip
 * file, saves it and restarts playback.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.make.callback.OnItemProgressChangeListener;
import com.pelvetor.ayouvideo.widget.player.BaseVideoPlayer;
import com.pelvetor.ayouvideo.widget.player.PreViewPlayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class PreviewVideoFragment extends BasePreviewFragment implements View.OnClickListener {

    private PreViewPlayer mPlayer;
    private OnItemProgressChangeListener mOnItemProgressChangeListener;
    /**
     * Index passed back with each progress report; it stays 0 when the one-argument newInstance is
     * used.
     */
    private int position;

    public static PreviewVideoFragment newInstance(StoryClip storyClip) {
        PreviewVideoFragment fragment = new PreviewVideoFragment();
        fragment.mStoryClip = storyClip;
        return fragment;
    }

    public static PreviewVideoFragment newInstance(StoryClip storyClip, int position) {
        PreviewVideoFragment fragment = new PreviewVideoFragment();
        fragment.mStoryClip = storyClip;
        fragment.position = position;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the progress listener is taken from the host here.
        if (context instanceof OnItemProgressChangeListener) {
            mOnItemProgressChangeListener = (OnItemProgressChangeListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preview_video;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        mPlayer = view.findViewById(R.id.player);
        if (mStoryClip != null) {
            mPlayer.setMediaSource(mStoryClip.getClip_path());
        }
        // The player asks this before playing, so a hidden or paused page stays silent.
        mPlayer.setCanPlayCallback(() -> getUserVisibleHint() && isResumed());
        mPlayer.setOnProgressChangeListener(new BaseVideoPlayer.OnProgressChangeListener() {
            // Held per listener instance, so repeats are filtered across calls.
            private int mPreProgress = 0;

            @Override
            public void onProgressChange(int progress) {
                // Zero and unchanged values are dropped: reports of 0, 5, 5 and 7 reach the host
                // only as 5 and then 7.
                if (progress == 0 || mPreProgress == progress) return;
                mPreProgress = progress;
                if (mOnItemProgressChangeListener != null) {
                    mOnItemProgressChangeListener.onItemProgressChange(position, progress);
                }
            }

            @Override
            public void onCurrentPositionChange(long current) {
            }
        });

        ImageView mIconPreview = view.findViewById(R.id.icon_clip_edit_video);
        mIconPreview.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        if (mStoryClip != null) {
            mTextViewDesc.setText(mStoryClip.getText());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_clip_del:
                MobclickAgent.onEvent(getContext(), "clip_list_view_video_delete_click");
                break;
            case R.id.icon_clip_download:
                MobclickAgent.onEvent(getContext(), "clip_list_view_video_save_click");
                break;
            case R.id.icon_clip_edit_video:
                MobclickAgent.onEvent(getContext(), "clip_list_view_video_edit_click");
                // Without a clip the event is still logged but no editor opens.
                if (mStoryClip == null) break;
                VideoEditActivity.newIntent(this, mStoryClip.getClip_path());
                break;
            case R.id.icon_clip_text:
                MobclickAgent.onEvent(getContext(), "clip_list_view_video_text_click");
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reads mPlayer without a null check, so init must have run before onResume.
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }

        // The missing-file warning is shown only on the visible page, so neighbouring pages stay
        // quiet.
        if (getUserVisibleHint() && isResumed() && mStoryClip != null
                && !new File(mStoryClip.getClip_path()).exists()) {
            showToast("当前片段已被删除！");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStoryClip != null) {
            mStoryClip = null;
        }
        // The player is released here, so it cannot be started again after this point.
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before init has created the player; a null player skips both starting
        // and pausing.
        if (mPlayer != null) {
            if (isVisibleToUser) {
                // The warning still comes before start, so a missing file is reported even though
                // playback is attempted.
                if (mStoryClip != null && !new File(mStoryClip.getClip_path()).exists()) {
                    showToast("当前片段已被删除！");
                }
                mPlayer.start();
            } else {
                mPlayer.pause();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted once the result is OK and carries data; the new file path
        // is read from the "path" extra.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String outputPath = data.getStringExtra("path");
            handleVideoEdit(outputPath);
        }
    }

    private void handleVideoEdit(String outputPath) {
        File file = new File(outputPath);
        // When the edited file does not exist, the clip and player stay as they were.
        if (!file.exists()) {
            return;
        }
        mStoryClip.setClip_path(file.getAbsolutePath());
        StoryClipDaoManager.update(mStoryClip);
        // The player is pointed at the new file and restarted right away, so the edited video
        // plays at once.
        mPlayer.setMediaSource(outputPath);
        mPlayer.start();
        if (mOnItemChangedListener != null) {
            mOnItemChangedListener.onItemChanged(mStoryClip);
        }
    }

}
