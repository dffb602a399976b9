/*
 * Shows one photo story clip with its description and lets the user crop it. init wires the views
 * and the edit button, while loadData sets the text and loads the image once the file exists. A
 * click on edit goes to startCrop, which opens a crop screen whose result returns to
 * onActivityResult. A successful result goes to handleCropResult, which saves the new path in the
 * crop record and the clip table, reloads the image and notifies the host.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelvetor.ayouui.greendao.dao.CropRecord;
import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.manager.CropRecordManager;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.feature.make.callback.OnItemChangedListener;
import com.pelvetor.ayouvideo.feature.make.callback.OnItemDeleteClickListener;
import com.pelvetor.ayouvideo.feature.make.utils.StoryFileCreator;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class PreviewPhotoFragment extends BasePreviewFragment implements View.OnClickListener {

    private ImageView mImageView;

    /**
     * The clip is set straight on the field and may be null; loadData and startCrop return early
     * in that case.
     */
    public static PreviewPhotoFragment newInstance(StoryClip storyClip) {
        PreviewPhotoFragment fragment = new PreviewPhotoFragment();
        fragment.mStoryClip = storyClip;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Callbacks are taken from the host activity only when it implements them; unset listeners
        // make the matching notifications no-ops.
        if (context instanceof OnItemDeleteClickListener) {
            mOnItemDeleteClickListener = (OnItemDeleteClickListener) context;
        }
        if (context instanceof OnItemChangedListener) {
            mOnItemChangedListener = (OnItemChangedListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_preview_photo;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        // Unlike the GIF preview, init loads no image here; drawing happens in loadData.
        mImageView = view.findViewById(R.id.image);
        view.findViewById(R.id.icon_clip_edit_photo).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // A null clip leaves both the text and the image untouched.
        if (mStoryClip == null) return;
        mTextViewDesc.setText(mStoryClip.getText());
        File file = new File(mStoryClip.getClip_path());
        // When the clip's file is gone, the user gets a toast and no image load is attempted.
        if (!file.exists()) {
            showToast("当前片段已被删除！");
            return;
        }
        // Both callbacks return false, which lets Glide handle the result as usual: the drawable
        // or the error state reaches mImageView.
        Glide.with(getContext()).load(mStoryClip.getClip_path()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(mImageView);
    }

    @Override
    public void onClick(View v) {
        // Every known button logs an analytics event; only the edit button also opens the crop
        // screen.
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
        // The base class sees every click, whatever branch ran first.
        super.onClick(v);
    }

    private void startCrop() {
        if (mStoryClip == null) return;
        File file = new File(mStoryClip.getClip_path());
        // A new photo file from StoryFileCreator receives the crop, so the source file stays as it
        // was.
        File targetTmp = StoryFileCreator.createPhotoFile(getContext());
        UCrop.Options options = new UCrop.Options();
        options.setMaxScaleMultiplier(10);
        options.setFreeStyleCropMode(2);
        // The result is capped at 1080 by 1920 pixels through withMaxResultSize.
        UCrop uCrop = UCrop.of(Uri.fromFile(file), Uri.fromFile(targetTmp))
                .withAspectRatio(0F, 0F)
                .withRatioType(-1)
                .withCropFlag(".Clip")
                .withOptions(options)
                .withMaxResultSize(1080, 1920);
        // The crop record, looked up by the current absolute path, adds its origin path and origin
        // flag only when that path is not null or empty.
        CropRecord cropRecord = CropRecordManager.query(file.getAbsolutePath());
        if (null != cropRecord) {
            String origin = cropRecord.getOriginPath();
            if (!CommonUtils.isNullOrEmpty(origin)) {
                uCrop.withOriginPath(origin);
                uCrop.withOriginState(cropRecord.getIsOrigin());
            }
        }
        // Starting with this fragment routes the crop result back to its own onActivityResult.
        uCrop.start(getContext(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled crops and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(data);
        }
    }

    private void handleCropResult(Intent intent) {
        Uri uri = UCrop.getOutput(intent);
        if (uri != null) {
            // The URI came from Uri.fromFile in startCrop, so getPath yields the file path.
            File file = new File(uri.getPath());
            // If the cropped file is missing the clip is left as it was, without any message.
            if (!file.exists()) {
                return;
            }
            // Must run before setClip_path: the old path still has to be in the clip when the
            // record is updated with the new one.
            CropRecordManager.update(mStoryClip.getClip_path(), file.getAbsolutePath());
            mStoryClip.setClip_path(file.getAbsolutePath());
            StoryClipDaoManager.update(mStoryClip);
            Glide.with(getActivity()).load(mStoryClip.getClip_path()).into(mImageView);        //重新加载图片
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemChanged(mStoryClip);
            }
        } else {
            // Reached when UCrop returns no output URI.
            AYUIToastHelper.toast("bad image");
        }
    }

}
