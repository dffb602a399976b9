/*
 * Shows the user's favourited stories in a two-column grid, pages through them, and lets the user
 * remove a favourite from a per-item menu. loadData and refreshData fetch page 1 through
 * requestData. Later pages are requested by the load-more listener set in init, which uses
 * mCurPage from the last response and the shared isLoading flag to keep one request at a time. The
 * adapter calls onDeleteClick with the tapped story; that opens a menu, then a confirmation
 * dialog, and finally delete, which removes the item and posts an event so the user centre
 * recounts its tabs.
 */
package com.pelvetor.ayouvideo.feature.home.ui.user;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouui.recyclerview.GridSpaceItemDecoration;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryPageBean;
import com.pelvetor.ayouvideo.data.eventbus.RefreshUserCenterEvent;
import com.pelvetor.ayouvideo.data.eventbus.SlideHomeEvent;
import com.pelvetor.ayouvideo.data.model.WorkAction;
import com.pelvetor.ayouvideo.feature.home.adapter.UserFavAdapter;
import com.pelvetor.ayouvideo.feature.home.widget.UserEmptyLayout;
import com.pelvetor.ayouvideo.http.common.CollectRequest;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.PopWindowManager;
import com.pelvetor.ayouvideo.widget.dialog.AYOUAlertDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class UserFavFragment extends BaseRecyclerFragment<UserFavAdapter> implements UserFavAdapter.OnMenuClickListener {

    /**
     * Obtained on the first menu tap and reused afterwards.
     */
    private PopWindowManager mPopManager;

    @Override
    protected UserFavAdapter getAdapter() {
        return new UserFavAdapter(getActivity(), this);
    }

    @Override
    public void refreshData() {
        requestData(1);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns; the span count of 2 passed to the item decoration in init matches it, so
        // spacing is worked out per column.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected void init(View view) {
        super.init(view);
        UserEmptyLayout emptyLayout = new UserEmptyLayout(mContext);
        emptyLayout.setTitle(R.string.empty_fav_title);
        emptyLayout.setMessage(R.string.empty_fav_message);
        emptyLayout.setAction(R.string.empty_fav_action);
        mStatusLayout.setEmptyView(emptyLayout);
        emptyLayout.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Through an event, the empty state's action asks the host screen to switch to the
                // home page rather than opening an activity here.
                EventBus.getDefault().post(new SlideHomeEvent(SlideHomeEvent.HOME_PAGE));
            }
        });

        // Cells are spaced 10dp apart and the list gets 16dp horizontal padding, both converted to
        // pixels for the current screen density.
        int innerSpace = QMUIDisplayHelper.dpToPx(10);
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(2, innerSpace));
        int sidePadding = QMUIDisplayHelper.dpToPx(16);
        mRecyclerView.setPadding(sidePadding, 0, sidePadding, 0);
        setRefreshState(false, true, true);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When a request is already running, the footer spinner is stopped at once;
                // otherwise it would keep spinning, because requestData returns without starting a
                // request.
                if (isLoading) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Load-more paging is driven from here; e.g. after the server reports page 1, this
                // asks for page 2.
                requestData(mCurPage + 1);
            }
        });
    }

    @Override
    public void loadData() {
        refreshData();
    }

    private void requestData(final int pageNum) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Every page-1 request shows the full-page loading view, even when rows are already
        // present.
        if (pageNum == 1) {
            showLoading();
        }
        if (pageNum == 1) {
            // Re-enables load-more after a previous response marked the list as finished.
            mRefreshLayout.resetNoMoreData();
        }
        // Only the page number is sent; no user id is added here.
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("page_num", pageNum)
                .build();
        HttpServiceFactory.getApiInstance().getUserCollectList(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<StoryPageBean>() {

                    @Override
                    public void onSuccess(StoryPageBean storyPageBean) {
                        if (mAdapter == null) {
                            return;
                        }
                        isLoading = false;
                        // A missing body stops the footer spinner and shows the empty view only if
                        // no favourites were loaded earlier.
                        if (storyPageBean == null) {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishLoadMore();
                            }
                            if (mAdapter.getData().isEmpty()) {
                                showEmpty();
                            }
                            return;
                        }
                        // Taken from the response, so the next load-more continues from the page
                        // the server reports.
                        mCurPage = storyPageBean.getPage_num();
                        List<StoryBean> list = storyPageBean.getStory_list();
                        if (list == null || list.isEmpty()) {
                            // An empty page 1 clears the old rows; after that, whether an empty page
                            // means "nothing favourited" or "end of paging" depends on the adapter's contents.
                            if (pageNum == 1) {
                                mAdapter.setNewData(null);
                            }
                            if (mAdapter.getData().isEmpty()) {
                                showEmpty();
                            } else {
                                // With rows present, the empty page marks the end, and load-more
                                // stays off until the next page-1 request resets it.
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            if (pageNum == 1) {
                                // Page 1 replaces all rows; later pages are appended after the
                                // footer spinner is stopped.
                                mAdapter.setNewData(list);
                            } else {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.finishLoadMore();
                                }
                                mAdapter.addData(list);
                            }
                            showContent();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // The footer spinner is stopped on every failure, whichever page was
                        // requested.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                        }
                        toastFailure(R.string.loading_fail);
                        isLoading = false;
                        // With rows already present the content view is restored, so a failed page
                        // keeps the grid visible.
                        if (mAdapter.getData().isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }

                    @Override
                    public void onException(Throwable th) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                        }
                        isLoading = false;
                        toastError(R.string.net_connect_fail);
                        if (mAdapter.getData().isEmpty()) {
                            // Network-level exceptions use the error view rather than the empty
                            // view, so "nothing favourited" and "could not load" look different.
                            showError();
                        } else {
                            showContent();
                        }
                    }
                });
    }

    @Override
    public void onDeleteClick(View v, final StoryBean storyBean) {
        if (mPopManager == null) {
            mPopManager = PopWindowManager.getInstance(getActivity());
        }
        // The menu is built for the favourites context; of its callbacks only onDelete acts, and
        // the rest have empty bodies.
        mPopManager.setListPopView(WorkAction.MINE_COLLECT, new PopWindowManager.WorkActionListener() {
            @Override
            public void onEdit() {

            }

            @Override
            public void onDelete() {
                // Removing a favourite needs an explicit confirmation before any request is sent.
                final AYOUAlertDialog dialog = new AYOUAlertDialog(mContext);
                dialog.hideIcon();
                dialog.setTitle("取消收藏");
                dialog.setMessage("是否确认取消收藏此故事？");
                dialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        delete(storyBean);
                    }
                });
                dialog.show();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSaveLocal() {
                // none to do
            }

            @Override
            public void onShare() {

            }
        });
        mPopManager.show(v);
    }

    private void delete(final StoryBean storyBean) {
        CollectRequest.collectStory(true, storyBean.getStory_id(), new BaseObserver() {
            @Override
            public void onSuccess(Object o) {
                // Flips the story's collect flag and removes its cell, then posts the event that
                // makes UserFragment refetch the tab counts, so the favourites count follows.
                storyBean.setIs_collect(!storyBean.isIs_collect());
                mAdapter.remove(storyBean);
                EventBus.getDefault().post(new RefreshUserCenterEvent());
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failures show the server's message, and the story stays in the grid.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void requestMore() {
    }
}
