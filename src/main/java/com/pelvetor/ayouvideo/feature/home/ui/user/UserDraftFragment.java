/*
 * Shows locally stored story drafts in a two-column grid inside MainActivity, reading them from
 * the GreenDAO database off the main thread on each load and resume. Each item's menu offers
 * delete and save. Delete asks for confirmation and removes the row at once, then deletes the
 * database entry and the clip files in the background and posts DeleteDraftEvent. Save copies each
 * existing clip file to DCIM. An empty list shows a custom empty view whose action opens either
 * MainActivity's rule dialog or story recording. EventBus registration in init is undone in
 * onDestroy, which also releases the popup manager.
 */
package com.pelvetor.ayouvideo.feature.home.ui.user;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.dao.StoryInfo;
import com.pelvetor.ayouui.greendao.manager.GreenDaoManager;
import com.pelvetor.ayouui.greendao.manager.StoryDaoManager;
import com.pelvetor.ayouui.recyclerview.GridSpaceItemDecoration;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.data.eventbus.DeleteDraftEvent;
import com.pelvetor.ayouvideo.data.eventbus.DraftDeleteEvent;
import com.pelvetor.ayouvideo.data.model.WorkAction;
import com.pelvetor.ayouvideo.data.sharedpreferences.StateSp;
import com.pelvetor.ayouvideo.feature.home.adapter.UserDraftAdapter;
import com.pelvetor.ayouvideo.feature.home.ui.MainActivity;
import com.pelvetor.ayouvideo.feature.home.widget.UserEmptyLayout;
import com.pelvetor.ayouvideo.feature.make.ui.StoryRecordActivity;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.pelvetor.ayouvideo.util.FileUtils;
import com.pelvetor.ayouvideo.util.PopWindowManager;
import com.pelvetor.ayouvideo.widget.dialog.AYOUAlertDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDraftFragment extends BaseRecyclerFragment<UserDraftAdapter> {

    private static final String TAG = "UserDraftFragment";
    /**
     * Set in onAttach by casting the host, so attaching this fragment to any activity other than
     * MainActivity throws ClassCastException.
     */
    private MainActivity mActivity;
    private PopWindowManager mPopManager;

    @Override
    protected UserDraftAdapter getAdapter() {
        return new UserDraftAdapter();
    }

    @Override
    public void refreshData() {
        getList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
    }

    private void getList() {
        Observable.create((ObservableOnSubscribe<List<StoryInfo>>) emitter -> {
            // Clearing the session's identity cache makes the query read current rows instead of
            // returning entity objects cached from an earlier load.
            GreenDaoManager.getInstance().getSession().clear();
            // Passes 100 as the query limit for the drafts read.
            emitter.onNext(StoryDaoManager.queryLimit(100));
        }).compose(RxSchedulers.io_main())
                .subscribe(new Observer<List<StoryInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<StoryInfo> list) {
                        // An empty result only switches to the empty view; the adapter keeps
                        // whatever it held before.
                        if (list.isEmpty()) {
                            showEmpty();
                        } else {
                            if (mAdapter != null) {
                                mAdapter.setNewData(list);
                            }
                            showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, matching the span count of 2 given to GridSpaceItemDecoration in init.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected void init(View view) {
        super.init(view);
        EventBus.getDefault().register(this);
        UserEmptyLayout layout = new UserEmptyLayout(mContext);
        layout.setTitle(R.string.empty_draft_title);
        layout.setMessage(R.string.empty_draft_message);
        layout.setAction(R.string.empty_draft_action);
        layout.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(UserDraftFragment.this.getContext(),"my_profile_view_no_draft_click");
                // While isPublishRuleShow() is false, the host's rule dialog is shown instead of
                // opening the recorder.
                if (!StateSp.isPublishRuleShow()) {
                    mActivity.showRuleDialog();
                } else {
                    StoryRecordActivity.newIntent(getActivity());
                }
            }
        });
        mStatusLayout.setEmptyView(layout);

        setRefreshState(false, false, false);

        // 10dp gaps between grid cells and 16dp horizontal padding around the grid.
        int spacing = QMUIDisplayHelper.dpToPx(10);
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(2, spacing));
        int padding = QMUIDisplayHelper.dpToPx(16);
        mRecyclerView.setPadding(padding, 0, padding, 0);

        mAdapter.setOnItemMenuClickListener(new UserDraftAdapter.OnItemMenuClickListener() {
            @Override
            public void onItemMenuClick(View view, int position, StoryInfo storyInfo) {
                showItemMenu(view, position, storyInfo);
            }
        });
    }

    @Override
    public void loadData() {
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped before init has run, so only returning to this screen reloads drafts from the
        // database.
        if (isInitialed) {
            refreshData();
        }
    }

    private void showItemMenu(View view, int position, StoryInfo storyInfo) {
        // Created on the first menu open and reused afterwards; onPause and onDestroy forward to
        // it only if it exists.
        if (mPopManager == null) {
            mPopManager = PopWindowManager.getInstance(getActivity());
        }
        // onEdit, onShare and onCancel do nothing for draft items, so only delete and save have an
        // effect.
        mPopManager.setListPopView(WorkAction.MINE_DRAFT, new PopWindowManager.WorkActionListener() {
            @Override
            public void onEdit() {
            }

            @Override
            public void onDelete() {
                deleteDialog(position, storyInfo);
            }

            @Override
            public void onSaveLocal() {
                saveDraft(storyInfo);
            }

            @Override
            public void onShare() {

            }

            @Override
            public void onCancel() {
            }
        });
        mPopManager.show(view);
    }

    /**
     * 保存草稿
     */
    private void saveDraft(StoryInfo storyInfo) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            List<StoryClip> clips = storyInfo.getClips();
            // A draft without clips completes without onNext, so neither toast is shown.
            if (clips == null) {
                emitter.onComplete();
            } else {
                // Missing clip files are skipped, and the success toast still appears even when
                // none were copied. An exception thrown here reaches onError, which shows the
                // failure toast.
                for (StoryClip clip : clips) {
                    File file = new File(clip.getClip_path());
                    if (file.exists()) {
                        FileUtils.copyFileToDCIM(mContext, file);
                    }
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.io_main())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        AYUIToastHelper.showSuccess("保存成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AYUIToastHelper.showFailure("保存失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void deleteDialog(int position, StoryInfo storyInfo) {
        AYOUAlertDialog ayouAlertDialog = new AYOUAlertDialog(mContext);
        ayouAlertDialog.hideIcon();
        ayouAlertDialog.setTitle("删除草稿");
        ayouAlertDialog.setMessage("是否确认删除此草稿？");
        ayouAlertDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ayouAlertDialog.dismiss();
                deleteDraft(position, storyInfo);
            }
        });
        ayouAlertDialog.show();
    }

    /**
     * 删除草稿
     */
    private void deleteDraft(int position, StoryInfo storyInfo) {
        // The row is removed before the database delete, so the grid updates at once; removing the
        // last row switches to the empty view.
        mAdapter.remove(position);
        if (mAdapter.getItemCount() == 0) {
            showEmpty();
        }
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // The entry is deleted first, then each existing clip file; every file.delete() result
            // is emitted but ignored by onNext.
            StoryDaoManager.delete(storyInfo);
            List<StoryClip> clips = storyInfo.getClips();
            if (clips == null) {
                emitter.onComplete();
            } else {
                for (StoryClip clip : clips) {
                    File file = new File(clip.getClip_path());
                    if (file.exists()) {
                        emitter.onNext(file.delete());
                    }
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulers.io_main())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Posted on error as well as on completion, so listeners are told about
                        // the deletion whether or not every file was removed.
                        EventBus.getDefault().post(new DeleteDraftEvent());
                    }

                    @Override
                    public void onComplete() {
                        EventBus.getDefault().post(new DeleteDraftEvent());
                    }
                });
    }

    @Subscribe
    public void onDelete(DraftDeleteEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPopManager != null) {
            // Releases the popup manager when the fragment is destroyed.
            mPopManager.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPopManager != null) {
            // Forwards the pause to the popup manager, if one was created.
            mPopManager.onPause();
        }
    }
}
