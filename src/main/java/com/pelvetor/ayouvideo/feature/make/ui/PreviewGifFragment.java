/*
 * Shows one GIF story clip with its description and lets the user crop it. init starts the GIF
 * load and toggles a progress bar from the load callbacks. The edit button leads to startCrop,
 * which opens a crop screen that reports back to this fragment. onActivityResult then passes a
 * successful result to handleCropResult, which saves the new path, redraws the image and notifies
 * the host.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouui.greendao.dao.CropRecord;
import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.manager.CropRecordManager;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.feature.make.callback.OnItemChangedListener;
import com.pelvetor.ayouvideo.feature.make.callback.OnItemDeleteClickListener;
import com.pelvetor.ayouvideo.feature.make.utils.StoryFileCreator;
import com.pelvetor.ayouvideo.feature.play.listener.GifLoadListener;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class PreviewGifFragment extends BasePreviewFragment implements View.OnClickListener {

    /**
     * Spinner over the image, visible only while the GIF load started in init is running.
     */
    ProgressBar mProgress;
    private ImageView mImageView;

    /**
     * The clip may be null; loadData, init and startCrop then skip all work that uses it.
     */
    public static PreviewGifFragment newInstance(StoryClip storyClip) {
        PreviewGifFragment fragment = new PreviewGifFragment();
        fragment.mStoryClip = storyClip;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements these callbacks gets them; otherwise the fields stay
        // unset and every later notification is skipped.
        if (context instanceof OnItemDeleteClickListener) {
            mOnItemDeleteClickListener = (OnItemDeleteClickListener) context;
        }
        if (context instanceof OnItemChangedListener) {
            mOnItemChangedListener = (OnItemChangedListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preview_gif;
    }

    @Override
    public void loadData() {
        // With no clip the description view keeps whatever the layout gave it.
        if (mStoryClip == null) return;
        mTextViewDesc.setText(mStoryClip.getText());
    }

    @Override
    protected void init(View view) {
        super.init(view);
        mImageView = view.findViewById(R.id.image);
        mProgress = view.findViewById(R.id.border_progress_preview_gif);
        view.findViewById(R.id.icon_clip_edit_photo).setOnClickListener(this);
        // Without a clip nothing is loaded, and the spinner stays in its layout default state.
        if (mStoryClip != null) {
            // The spinner is hidden on failure as well as on finish, so a broken file does not
            // leave it showing.
            ImageLoader.loadGif(getContext(), mStoryClip.getClip_path(), mImageView, true, new GifLoadListener() {
                @Override
                public void onStart() {
                    mProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish(String path) {
                    mProgress.setVisibility(View.GONE);
                }

                @Override
                public void onFail() {
                    mProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop result is handled; a cancelled crop or any other request code
        // changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(data);
        }
    }

    private void handleCropResult(Intent intent) {
        Uri uri = UCrop.getOutput(intent);
        if (uri != null) {
            // The output is the file URI built in startCrop, so its path is a filesystem path.
            File file = new File(uri.getPath());
            // A missing output file is dropped silently, with no toast and no change to the clip.
            if (!file.exists()) {
                return;
            }
            // This runs while the clip still holds its old path, so the record gets both the old
            // and the new path; moving it below setClip_path would pass the new path twice.
            CropRecordManager.update(mStoryClip.getClip_path(), file.getAbsolutePath());
            mStoryClip.setClip_path(file.getAbsolutePath());
            StoryClipDaoManager.update(mStoryClip);
            // The cropped file is redrawn with plain Glide, not ImageLoader.loadGif, so the
            // spinner is not shown again.
            Glide.with(this).load(mStoryClip.getClip_path()).into(mImageView);
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemChanged(mStoryClip);
            }
        } else {
            // A null output URI means the crop screen gave no file.
            AYUIToastHelper.toast("bad image");
        }
    }

    @Override
    public void onClick(View v) {
        // Each known button logs its own analytics event, and only the edit button also starts a
        // crop.
        switch (v.getId()) {
            case R.id.icon_clip_del:
                MobclickAgent.onEvent(getContext(), "clip_list_view_image_delete_click");
                break;
            case R.id.icon_clip_download:
                MobclickAgent.onEvent(getContext(), "clip_list_view_image_save_click");
                break;
            case R.id.icon_clip_edit_photo:
                MobclickAgent.onEvent(getContext(), "clip_list_view_image_edit_click");
                startCrop();
                break;
            case R.id.icon_clip_text:
                MobclickAgent.onEvent(getContext(), "clip_list_view_image_text_click");
                break;
        }
        // After any branch, and for any other id, the click is also passed to the base class.
        super.onClick(v);
    }

    private void startCrop() {
        if (mStoryClip == null) return;
        File file = new File(mStoryClip.getClip_path());
        // The crop is written to a new file from StoryFileCreator, so the source GIF on disk is
        // left unchanged.
        File targetTmp = StoryFileCreator.createGifFile(getContext());
        UCrop.Options options = new UCrop.Options();
        options.setMaxScaleMultiplier(10);
        options.setFreeStyleCropMode(2);
        // withMaxResultSize caps the cropped output at 1080 pixels wide and 1920 high.
        UCrop uCrop = UCrop.of(Uri.fromFile(file), Uri.fromFile(targetTmp))
                .withAspectRatio(0F, 0F)
                .withRatioType(-1)
                .withCropFlag(".Clip")
                .withOptions(options)
                .withMaxResultSize(1080, 1920);
        // Looks up the crop record stored under the current absolute path; its origin path and
        // origin flag are passed on only when that path is non-empty.
        CropRecord cropRecord = CropRecordManager.query(file.getAbsolutePath());
        if (null != cropRecord) {
            String origin = cropRecord.getOriginPath();
            if (!CommonUtils.isNullOrEmpty(origin)) {
                uCrop.withOriginPath(origin);
                uCrop.withOriginState(cropRecord.getIsOrigin());
            }
        }
        // Passing this fragment makes the crop result come back to its onActivityResult.
        uCrop.start(getContext(), this, true);
    }

}
