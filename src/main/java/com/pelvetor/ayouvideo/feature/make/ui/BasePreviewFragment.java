/*
 * Wires the shared controls of a clip preview screen: the description text, plus delete,
 * add-description, download and save-draft buttons that each route through onClick to one handler.
 * Every handler works on mStoryClip, which subclasses must set. Add-description, download and
 * save-draft return early when it is null, while delete passes it to the host as it is. onAttach
 * takes the host's callbacks from the attaching context, so a host that implements neither
 * interface gets no callbacks.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.dao.StoryInfo;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouui.greendao.manager.StoryDaoManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.feature.make.callback.OnItemChangedListener;
import com.pelvetor.ayouvideo.feature.make.callback.OnItemDeleteClickListener;
import com.pelvetor.ayouvideo.feature.make.dialog.InputDescPopupWindow;
import com.pelvetor.ayouvideo.feature.make.dialog.SaveDraftXDialog;
import com.pelvetor.ayouvideo.util.FileUtils;
import com.pelvetor.ayouvideo.widget.dialog.AYOUAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Objects;

public abstract class BasePreviewFragment extends BaseFragment implements View.OnClickListener {

    protected StoryClip mStoryClip;
    protected TextView mTextViewDesc;
    protected TextView mTextSaveDraft;
    protected ImageView mIconDelete;
    protected ImageView mIconAddDesc;
    protected ImageView mIconDownload;

    protected OnItemChangedListener mOnItemChangedListener;
    protected OnItemDeleteClickListener mOnItemDeleteClickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the field null, and delete() checks
        // for that before calling it.
        if (context instanceof OnItemDeleteClickListener) {
            mOnItemDeleteClickListener = (OnItemDeleteClickListener) context;
        }
        if (context instanceof OnItemChangedListener) {
            mOnItemChangedListener = (OnItemChangedListener) context;
        }
    }

    @Override
    protected void init(View view) {
        mTextViewDesc = view.findViewById(R.id.text_desc);
        mIconDelete = view.findViewById(R.id.icon_clip_del);
        mIconAddDesc = view.findViewById(R.id.icon_clip_text);
        mIconDownload = view.findViewById(R.id.icon_clip_download);
        mTextSaveDraft = view.findViewById(R.id.text_save_draft);

        // All four controls share this fragment as their listener, and onClick tells them apart by
        // view id.
        mIconDelete.setOnClickListener(this);
        mIconAddDesc.setOnClickListener(this);
        mIconDownload.setOnClickListener(this);
        mTextSaveDraft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_clip_del:
                delete();
                break;
            case R.id.icon_clip_text:
                addDesc();
                break;
            case R.id.icon_clip_download:
                download();
                break;
            case R.id.text_save_draft:
                // Only save-draft records an analytics event, and it does so before the dialog
                // opens.
                MobclickAgent.onEvent(getContext(), "clip_list_view_draft_click");
                saveDraft();
                break;
        }
    }
    private void delete() {
        AYOUAlertDialog dialog = new AYOUAlertDialog(mContext);
        dialog.setTitle("删除所选片段？");
        dialog.setMessage("是否确认删除此片段");
        dialog.setPositiveButton("删除");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming closes the dialog and then hands the current clip, which may be null,
                // to the host. Without a host listener the dialog just closes.
                dialog.dismiss();
                if (mOnItemDeleteClickListener != null)
                    mOnItemDeleteClickListener.onItemDelete(mStoryClip);
            }
        });
        dialog.show();
    }
    protected void addDesc() {
        if (mStoryClip == null)
            return;
        InputDescPopupWindow window = new InputDescPopupWindow(getContext());
        // The popup opens with the clip's existing text, so the user edits it rather than typing
        // it again.
        window.setContent(mStoryClip.getText());
        window.setOnCompleteClickListener(new InputDescPopupWindow.OnCompleteClickListener() {
            @Override
            public void onCompleteClick(String text) {
                // The clip is changed in memory, saved through StoryClipDaoManager, then shown,
                // which keeps the object, the database and the label in step.
                mStoryClip.setText(text);
                StoryClipDaoManager.update(mStoryClip);
                mTextViewDesc.setText(text);
            }
        });
        window.showAtLocation(getView(), Gravity.NO_GRAVITY, 0,0);
    }
    protected void saveDraft() {
        if (mStoryClip == null)
            return;
        SaveDraftXDialog dialog = new SaveDraftXDialog(getContext());
        dialog.setOnConfirmClickListener(new SaveDraftXDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(String name) {
                // The draft name goes on the story that owns this clip, found by its story id.
                // When no story matches, nothing is updated, but the toast still shows.
                StoryInfo storyInfo = StoryDaoManager.query(mStoryClip.getStory_id());
                if (storyInfo != null) {
                    storyInfo.setName(name);
                    StoryDaoManager.update(storyInfo);
                }
                showToast("您的草稿保存成功");
            }
        });
        dialog.show();
    }
    private void download() {
        if (mStoryClip == null)
            return;
        // The copy call runs first, and the success dialog opens right after it.
        FileUtils.copyFileToDCIM(getContext(), new File(mStoryClip.getClip_path()));
        AYOUAlertDialog dialog = new AYOUAlertDialog(Objects.requireNonNull(getContext()));
        dialog.setIcon(R.drawable.icon_success_tip);
        dialog.setTitle("成功");
        dialog.setMessage("你的故事已成功保存");
        // The dialog has only a confirm button, and that button only closes it.
        dialog.hideCancel();
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
