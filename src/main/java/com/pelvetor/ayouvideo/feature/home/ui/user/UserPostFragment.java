/*
 * Shows the signed-in user's stories in a two-column grid, loaded page by page from the server
 * through requestData, with pull-to-refresh and load-more both leading there. Unfinished uploads
 * are resumed from sticky EventBus events: each is shown as a progress card, and on success the
 * card and its local database record are removed and the list is reloaded. A per-story popup menu
 * offers share, edit and delete. When the user returns to the screen, the last tapped story's play
 * count is read from a local table on a worker thread and applied through mHandler. The fragment
 * registers with EventBus in init and unregisters in onDestroy, and isLoading guards against
 * overlapping page requests.
 */
package com.pelvetor.ayouvideo.feature.home.ui.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouui.greendao.dao.StoryShowType;
import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;
import com.pelvetor.ayouui.greendao.manager.StoryReadDaoManager;
import com.pelvetor.ayouui.greendao.manager.UpStoryDaoManager;
import com.pelvetor.ayouui.recyclerview.GridSpaceItemDecoration;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryPageBean;
import com.pelvetor.ayouvideo.data.eventbus.ContinueUploadStoryEvent;
import com.pelvetor.ayouvideo.data.eventbus.LoginSuccessEvent;
import com.pelvetor.ayouvideo.data.eventbus.LogoutEvent;
import com.pelvetor.ayouvideo.data.eventbus.RefreshUserCenterEvent;
import com.pelvetor.ayouvideo.data.eventbus.ReloadCoverEvent;
import com.pelvetor.ayouvideo.data.eventbus.UploadFailEvent;
import com.pelvetor.ayouvideo.data.eventbus.UploadStorySuccessEvent;
import com.pelvetor.ayouvideo.data.model.WorkAction;
import com.pelvetor.ayouvideo.data.share.BottomShareDialog;
import com.pelvetor.ayouvideo.data.sharedpreferences.StateSp;
import com.pelvetor.ayouvideo.data.upload.StoryUpLoader;
import com.pelvetor.ayouvideo.feature.home.adapter.UserPostAdapter;
import com.pelvetor.ayouvideo.feature.home.ui.MainActivity;
import com.pelvetor.ayouvideo.feature.home.widget.UserEmptyLayout;
import com.pelvetor.ayouvideo.feature.make.ui.StoryPublishActivity;
import com.pelvetor.ayouvideo.feature.make.ui.StoryRecordActivity;
import com.pelvetor.ayouvideo.http.repository.StoryRepository;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpHelper;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.pelvetor.ayouvideo.util.PopWindowManager;
import com.pelvetor.ayouvideo.widget.dialog.AYOUAlertDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPostFragment extends BaseRecyclerFragment<UserPostAdapter> implements UserPostAdapter.OnMenuClickListener {
    private static final String TAG = "UserPostFragment";
    /**
     * Created on the first menu tap and then reused; onPause and onDestroy are forwarded to it
     * only once it exists.
     */
    private PopWindowManager mPopManager;
    /**
     * Becomes true at the first onPause, so the play-count refresh in onResume is skipped when the
     * fragment is first shown and runs only after the user comes back.
     */
    private boolean isRun = false;
    /**
     * Adapter position of the last tapped item, written by the item click listener and read by
     * onResume; it may be stale if the list changed in between.
     */
    private int mPosition;
    /**
     * Set in onAttach by casting the host, so attaching this fragment to any other activity throws
     * ClassCastException.
     */
    private MainActivity mActivity;
    /**
     * Applies a play count read on a worker thread back to the adapter on the handler's looper. It
     * uses the position recorded when the query started, if that item is still there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int position = msg.arg1;
            // Compares by reference as well as by range: if a refresh replaced the list while the
            // query ran, a different object sits at that position and the stale count is dropped.
            if (mAdapter.getItemCount() > position && mAdapter.getItem(position) == msg.obj) {
                ((StoryBean) msg.obj).setPlay_count(msg.arg2);
                mAdapter.updateItem(position, (StoryShowType) msg.obj);
            }
            // Returning false lets Handler go on to its own handleMessage, which this anonymous
            // Handler does not override.
            return false;
        }
    });

    @Override
    protected UserPostAdapter getAdapter() {
        UserPostAdapter adapter = new UserPostAdapter(getActivity());
        // The fragment handles the menu button itself through onMenuClick.
        adapter.setOnMenuClickListener(this);
        adapter.setOnItemClickListener(new UserPostAdapter.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(int position) {
                // Only records the position; onResume uses it to decide which item's play count to
                // reload.
                mPosition = position;
            }
        });
        return adapter;
    }

    @Subscribe(sticky = true)
    public void reloadPost(ReloadCoverEvent mEvent) {
        // Goes through the isLoading guard, so it does nothing if a page request is already in
        // flight.
        requestData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRun) {
            // The range check covers a list that shrank, for example after a delete or logout,
            // while the fragment was paused.
            if (mAdapter != null && mAdapter.getItemCount() > mPosition) {
                mAdapter.updateItem(mPosition);
                final int position = mPosition;
                final StoryShowType item = mAdapter.getItem(position);
                // The DAO query runs off the main thread and the result returns through mHandler.
                // For example, an item at position 3 with a local count of 12 sends arg1=3 and
                // arg2=12, and the handler sets play_count to 12.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (item instanceof StoryBean) {
                            StoryBean storyBean = (StoryBean) item;
                            // 获取观看次数并更新
                            int readCount = StoryReadDaoManager.querySkipCount(storyBean.getStory_id());
                            // A count of zero or less sends no message, so the item keeps the
                            // count the server returned.
                            if (readCount > 0) {
                                Message msg = mHandler.obtainMessage();
                                msg.obj = item;
                                msg.arg1 = position;
                                msg.arg2 = readCount;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }).start();

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isRun = true;
        if (mPopManager != null) {
            mPopManager.onPause();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void refreshData() {
        if (mRefreshLayout != null) {
            // Load-more may have been disabled by an earlier state, so a pull-to-refresh turns it
            // back on before reloading page 1.
            mRefreshLayout.setEnableLoadMore(true);
        }
        requestData(1);
    }

    @Override
    protected void requestMore() {

    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(),2);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity) context;
    }

    @Override
    protected void init(View mRootView) {
        super.init(mRootView);
        setRefreshState(false, true, true);

        // Registering here also delivers any sticky events already posted, such as pending upload
        // or reload events. onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        UserEmptyLayout emptyLayout = new UserEmptyLayout(mContext);
        emptyLayout.setTitle(R.string.empty_post_title);
        emptyLayout.setMessage(R.string.empty_post_message);
        emptyLayout.setAction(R.string.empty_post_action);
        emptyLayout.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(UserPostFragment.this.getContext(),"my_profile_view_no_story_click");
                // 发布规则未显示过时先弹出规则弹窗，否则直接进入录制界面
                if (!StateSp.isPublishRuleShow()) {
                    mActivity.showRuleDialog();
                } else {
                    StoryRecordActivity.newIntent(getActivity());
                }
            }
        });
        mStatusLayout.setEmptyView(emptyLayout);
        // The same 10dp value serves as the gap between the two columns and as the left and right
        // padding of the list.
        int itemSpace = QMUIDisplayHelper.dpToPx(10);
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(2, itemSpace));
        // 设置recyclerview两端间距
        int padding = QMUIDisplayHelper.dpToPx(10);
        mRecyclerView.setPadding(padding,0,padding,0);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // requestData would return silently while busy and leave the load-more spinner
                // running, so the spinner is stopped here.
                if (isLoading) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // mCurPage holds the page number the server last reported, so after page 2 has
                // loaded, this asks for page 3.
                requestData(mCurPage + 1);
            }
        });
    }


    @Override
    public void loadData() {
        refreshData();
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        // 登出之后移除所有数据
        mAdapter.setStoryList(null);
        // Upload cards are cleared too, so no entry from the previous account remains visible.
        mAdapter.setUploadStoryList(null);
    }

    @Subscribe
    public void onLoginSuccess(LoginSuccessEvent event) {
        refreshData();
    }

    /**
     * 请求网络进行刷新数据操作
     *
     * @param pageNum 服务器存放数据的页数
     */
    private void requestData(final int pageNum) {
        // Only one request runs at a time. A call made while one is pending is dropped, not
        // queued, and a refresh during load-more is lost.
        if (isLoading || mAdapter == null) {
            return;
        }
        isLoading = true;

        // 加载动画
        if (pageNum == 1 && mAdapter.isEmpty()) {
            showLoading();
        }

        if (pageNum == 1) {
            // Clears the no-more-data state set by an earlier empty page, so load-more works again
            // after a refresh.
            mRefreshLayout.resetNoMoreData();
        }


        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("page_num", pageNum)
                .put("type", "my").build();
        HttpServiceFactory.getApiInstance()
                .getUserStoryList(requestBody)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<StoryPageBean>() {
                    @Override
                    public void onSuccess(StoryPageBean storyPageBean) {
                        isLoading = false;
                        // With no body, the spinner stops and the empty view is shown only if
                        // nothing is listed yet.
                        if (storyPageBean == null) {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishLoadMore();
                            }
                            if (mAdapter.isEmpty()) {
                                showEmpty();
                            }
                            return;
                        }
                        // The page counter follows the server's page_num, not the requested
                        // pageNum.
                        mCurPage = storyPageBean.getPage_num();
                        List<StoryBean> storyBeans = storyPageBean.getStory_list();
                        // Page 1 replaces the whole list. An empty first page installs an empty
                        // list, not null, and shows the empty view.
                        if (pageNum == 1) {
                            if (storyBeans == null || storyBeans.isEmpty()) {
                                mAdapter.setStoryList(new ArrayList<>());
                                showEmpty();
                            } else {
                                mAdapter.setStoryList(storyBeans);
                                // 刷新完成
                                showContent();
                            }
                        } else {
                            if (storyBeans == null || storyBeans.isEmpty()) {
                                // An empty later page marks the end of the data when items are
                                // already listed, which stops the footer from offering more loads.
                                if (mAdapter.getItemCount() == 0) {
                                    showEmpty();
                                } else {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                    showContent();
                                }
                            } else {
                                // Later pages are appended after the existing stories.
                                mAdapter.addStoryList(storyBeans);
                                showContent();
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.finishLoadMore();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // A server-side failure keeps whatever is listed and shows the empty view
                        // only when the list is empty. A connection exception below shows a toast
                        // and, on an empty list, the error view.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                        }
                        isLoading = false;
                        if (mAdapter.isEmpty()) {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                        }
                        toastError(R.string.net_connect_fail);
                        super.onException(throwable);
                        isLoading = false;
                        if (mAdapter.isEmpty()) {
                            showError();
                        }
                    }
                });
    }


    /**
     * Shown when an upload failed. There is no cancel button, so confirming is the only exit, and
     * it removes the upload from both the database and the list.
     */
    public void showDialog(UpStoryInfo info) {
        AYOUAlertDialog dialog = new AYOUAlertDialog(Objects.requireNonNull(getActivity()));
        dialog.setIcon(R.drawable.icon_fail_tip);
        dialog.setTitle(getString(R.string.upload_fail));
        dialog.setMessage(getString(R.string.because_of_file_problem));
        dialog.hideCancel();
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 数据库移除
                UpStoryDaoManager.delete(info);
                // 界面移除
                mAdapter.removeUpload(info);
            }
        });
        dialog.show();
    }

    /**
     * 粘性事件，注册之后也能收到之前post的事件；按上传状态继续未完成的上传
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void uploadStoryJudge(ContinueUploadStoryEvent event) {
        // Removing the sticky event means it is handled once and not delivered again when the
        // fragment registers later.
        EventBus.getDefault().removeStickyEvent(event);
        UpStoryInfo info = event.getUpStoryInfo();
        // The stored upload status picks the step to resume from: 0 starts a full upload, 1
        // createStoryClipUpLoad, 2 submitStory, 3 or 4 startUploadClip, 5 submitPublish, and any
        // other value does nothing. For example, status 3 calls uploadFromClip.
        switch (info.getUpload_status()) {
            case 0:
                uploadStory(info);
                break;
            case 1:
                uploadFromCover(info);
                break;
            case 2:
                uploadFromCoverTask(info);
                break;
            case 3:
            case 4:
                uploadFromClip(info);
                break;
            case 5:
                uploadFromSubmitStory(info);
            default:
                break;
        }
    }

    /**
     * 粘性事件，注册之后也能收到之前post的事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void uploadFail(UploadFailEvent event) {
        // The dialog appears only while the record still exists in the database; an upload already
        // removed shows nothing.
        UpStoryInfo query = UpStoryDaoManager.query(event.getUpStoryInfo().getId());
        if (query != null) {
            showDialog(event.getUpStoryInfo());
        }
    }


    /**
     * Unlike the resume paths, this adds the progress card only after the server has created the
     * story, then scrolls to the top so the card is visible.
     */
    public void uploadStory(final UpStoryInfo upStoryInfo) {
        StoryUpLoader uploader = new StoryUpLoader(upStoryInfo);
        uploader.setOnCreateStoryListener(new StoryUpLoader.OnCreateStoryListener() {
            @Override
            public void onCreateStorySuccess(String storyId) {
                showContent();
                mAdapter.addUploadStory(upStoryInfo);
                mRecyclerView.scrollToPosition(0);
            }

            @Override
            public void onCreateStoryFail() {

            }
        });

        uploader.setOnUploadStoryListener(new StoryUpLoader.OnUploadStoryListener() {
            @Override
            public void onUploadStorySuccess() {
                // On success the list is reloaded from the server, the progress card and local
                // record are removed, and other screens are notified with UploadStorySuccessEvent.
                refreshData();
                mAdapter.removeUpload(upStoryInfo);

                UpStoryDaoManager.delete(upStoryInfo);
                EventBus.getDefault().post(new UploadStorySuccessEvent());
            }

            @Override
            public void onUploadStoryProgress(int progress) {
                // Progress is stored on the shared info object and its card is redrawn with the
                // new value.
                upStoryInfo.setProgress(progress);
                mAdapter.updateUploadStory(upStoryInfo);
            }
        });
        uploader.startUpload();
    }

    private void uploadFromCover(final UpStoryInfo upStoryInfo) {
        // The card is added right away because a resumed upload is already known to the server and
        // the local database.
        mAdapter.addUploadStory(upStoryInfo);
        StoryUpLoader uploader = new StoryUpLoader(upStoryInfo);
        uploader.setOnUploadStoryListener(new StoryUpLoader.OnUploadStoryListener() {
            @Override
            public void onUploadStorySuccess() {
                refreshData();
                mAdapter.removeUpload(upStoryInfo);

                UpStoryDaoManager.delete(upStoryInfo);
                EventBus.getDefault().post(new UploadStorySuccessEvent());
            }

            @Override
            public void onUploadStoryProgress(int progress) {
                upStoryInfo.setProgress(progress);
                mAdapter.updateUploadStory(upStoryInfo);
            }
        });
        // Continues from the clip-creation step, with the same info object passed again.
        uploader.createStoryClipUpLoad(upStoryInfo);
    }

    private void uploadFromCoverTask(final UpStoryInfo upStoryInfo) {
        mAdapter.addUploadStory(upStoryInfo);
        StoryUpLoader uploader = new StoryUpLoader(upStoryInfo);
        uploader.setOnUploadStoryListener(new StoryUpLoader.OnUploadStoryListener() {
            @Override
            public void onUploadStorySuccess() {
                refreshData();
                mAdapter.removeUpload(upStoryInfo);

                UpStoryDaoManager.delete(upStoryInfo);
                EventBus.getDefault().post(new UploadStorySuccessEvent());
            }

            @Override
            public void onUploadStoryProgress(int progress) {
                upStoryInfo.setProgress(progress);
                mAdapter.updateUploadStory(upStoryInfo);
            }
        });
        // Continues from story submission, skipping the file upload steps.
        uploader.submitStory();
    }

    private void uploadFromClip(final UpStoryInfo upStoryInfo) {
        mAdapter.addUploadStory(upStoryInfo);
        StoryUpLoader uploader = new StoryUpLoader(upStoryInfo);
        uploader.setOnUploadStoryListener(new StoryUpLoader.OnUploadStoryListener() {
            @Override
            public void onUploadStorySuccess() {
                refreshData();
                mAdapter.removeUpload(upStoryInfo);

                UpStoryDaoManager.delete(upStoryInfo);
                EventBus.getDefault().post(new UploadStorySuccessEvent());
            }

            @Override
            public void onUploadStoryProgress(int progress) {
                upStoryInfo.setProgress(progress);
                mAdapter.updateUploadStory(upStoryInfo);
            }
        });
        // Status 3 and status 4 both restart the clip upload.
        uploader.startUploadClip();
    }

    private void uploadFromSubmitStory(final UpStoryInfo upStoryInfo) {
        mAdapter.addUploadStory(upStoryInfo);
        StoryUpLoader uploader = new StoryUpLoader(upStoryInfo);
        uploader.setOnUploadStoryListener(new StoryUpLoader.OnUploadStoryListener() {
            @Override
            public void onUploadStorySuccess() {
                refreshData();
                mAdapter.removeUpload(upStoryInfo);

                UpStoryDaoManager.delete(upStoryInfo);
                EventBus.getDefault().post(new UploadStorySuccessEvent());
            }

            @Override
            public void onUploadStoryProgress(int progress) {
                upStoryInfo.setProgress(progress);
                mAdapter.updateUploadStory(upStoryInfo);
            }
        });
        // Only the final publish request remains for status 5.
        uploader.submitPublish();
    }

    /**
     * Deletes the story on the server and, on success, removes it from the list and asks the user
     * center to refresh. On failure the story stays listed with no message.
     */
    private void delete(final StoryBean storyBean) {
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("story_id", storyBean.getStory_id()).build();
        HttpHelper.get().create(StoryRepository.class).delete_story(requestBody)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        mAdapter.removeStory(storyBean);
                        // 刷新用户中心的数据
                        EventBus.getDefault().post(new RefreshUserCenterEvent());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                });
    }

    @Override
    public void onMenuClick(View view, final StoryBean storyBean) {
        if (mPopManager == null) {
            mPopManager = PopWindowManager.getInstance(getActivity());
        }
        // Which actions the popup offers depends on the mine-work mode and the story's status.
        mPopManager.setListPopView(WorkAction.MINE_WORK, storyBean.getStatus(), new PopWindowManager.WorkActionListener() {
            @Override
            public void onSaveLocal() {

            }

            @Override
            public void onShare() {
                MobclickAgent.onEvent(getContext(),"my_profile_view_share_button_click");
                RxPermissions rxPermissions = new RxPermissions(Objects.requireNonNull(getActivity()));
                // Sharing needs both storage permissions; if either is refused, a toast is shown
                // and no share dialog opens.
                rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .subscribe(granted -> {
                            if (granted) {
                                BottomShareDialog dialog = new BottomShareDialog(getActivity());
                                dialog.setContent(storyBean);
                                dialog.showShare();
                            } else {
                                AYUIToastHelper.toast("请先授予权限再选择");
                            }
                        });
            }

            @Override
            public void onEdit() {
                StoryPublishActivity.newIntent(getContext(),storyBean.getStory_id());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDelete() {
                // Asks for confirmation before the server delete runs.
                final AYOUAlertDialog ayouAlertDialog = new AYOUAlertDialog(mContext);
                ayouAlertDialog.hideIcon();
                ayouAlertDialog.setTitle("删除故事");
                ayouAlertDialog.setMessage("是否确认删除此故事？");

                ayouAlertDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ayouAlertDialog.dismiss();
                        delete(storyBean);
                    }
                });
                ayouAlertDialog.show();
            }
        });
        // The popup is anchored to the tapped menu view.
        mPopManager.show(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPopManager != null) {
            mPopManager.onDestroy();
        }
        // Unregistering stops events from reaching this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
