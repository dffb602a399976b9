/*
 * Shows a paged list of the signed-in user's fans and lets the user follow or unfollow each one
 * from its row. loadData, refreshData and requestMore all go through requestData, which uses the
 * isLoading flag shared with the base class to drop a call while one is in flight, and mCurPage to
 * remember which page the server last returned. A follow toggle in the adapter goes to
 * subscribeUser. That method updates the row in place and posts events, so the user centre
 * recounts its tabs and other screens learn the new state.
 */
package com.pelvetor.ayouvideo.feature.home.ui.user;

import android.text.TextUtils;
import android.view.View;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.bean.PageInfoBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.eventbus.InformSubscribeEvent;
import com.pelvetor.ayouvideo.data.eventbus.RefreshUserCenterEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.home.adapter.OnUserSubscribeListener;
import com.pelvetor.ayouvideo.feature.home.adapter.UserFansAdapter;
import com.pelvetor.ayouvideo.feature.home.widget.UserEmptyLayout;
import com.pelvetor.ayouvideo.feature.make.ui.StoryRecordActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class UserFansFragment extends BaseRecyclerFragment<UserFansAdapter> {

    @Override
    protected UserFansAdapter getAdapter() {
        return new UserFansAdapter(getActivity());
    }

    @Override
    public void refreshData() {
        requestData(1);
    }

    @Override
    protected void requestMore() {
        // Asks for the page after the one last stored from a response; e.g. mCurPage 2 requests
        // page 3.
        requestData(mCurPage + 1);
    }

    @Override
    protected void init(View view) {
        super.init(view);
        UserEmptyLayout emptyLayout = new UserEmptyLayout(mContext);
        emptyLayout.setTitle(R.string.empty_fans_title);
        emptyLayout.setMessage(R.string.empty_fans_message);
        emptyLayout.setAction(R.string.empty_fans_action);
        emptyLayout.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics event fired before the recorder is opened from the empty state.
                MobclickAgent.onEvent(getContext(), "my_profile_view_no_fans_click");
                StoryRecordActivity.newIntent(getActivity());
            }
        });
        mStatusLayout.setEmptyView(emptyLayout);
        setRefreshState(false, true, true);

        // Follow buttons in the adapter rows report back here, so the network call and the row
        // update stay in this fragment.
        mAdapter.setOnFansSubscribeListener(new OnUserSubscribeListener() {
            @Override
            public void onFansSubscribe(UserBean userBean) {
                subscribeUser(userBean);
            }
        });
    }

    @Override
    public void loadData() {
        refreshData();
    }

    private void requestData(final int pageNum) {
        // Drops the call while a request is in flight, so repeated refresh or load-more gestures
        // never overlap; each response callback clears the flag.
        if (isLoading) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        isLoading = true;
        // The full-page spinner appears only when there are no rows yet; a pull-to-refresh over
        // existing fans keeps them on screen until the new page arrives.
        if (pageNum == 1 && mAdapter != null && mAdapter.getItemCount() <= 0) {
            showLoading();
        }
        if (pageNum == 1) {
            // Starting again from page 1 re-arms load-more after an earlier response marked the
            // list as finished.
            mRefreshLayout.resetNoMoreData();
        }
        // Every fetch, later pages included, posts this event; UserFragment answers it by
        // refetching the tab counts.
        EventBus.getDefault().post(new RefreshUserCenterEvent());
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("page_num", pageNum)
                .put("user_id", UserSp.getUserId())
                .build();
        HttpServiceFactory.getApiInstance().getUserFansList(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<PageInfoBean<UserBean>>() {
                    @Override
                    public void onSuccess(PageInfoBean<UserBean> pageInfoBean) {
                        isLoading = false;
                        if (pageInfoBean == null) {
                            if (mAdapter.getData().isEmpty()) {
                                showEmpty();
                            } else {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        // The page number comes from the response rather than from pageNum, so the
                        // next requestMore continues from what the server reports.
                        mCurPage = pageInfoBean.getPage_num();
                        List<UserBean> list = pageInfoBean.getList();
                        if (list == null || list.isEmpty()) {
                            // An empty first page shows the empty state; an empty later page only
                            // ends paging.
                            if (pageNum == 1) {
                                showEmpty();
                            } else {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            if (pageNum == 1) {
                                // Page 1 replaces all rows, so a refresh never duplicates entries;
                                // later pages are appended after the load-more indicator is
                                // stopped.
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
                        toastFailure(R.string.loading_fail);
                        isLoading = false;
                        // Only a load-more request has a footer indicator to stop.
                        if (pageNum > 1 && mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                        }
                        // The empty view is shown only when nothing was loaded before, so a failed
                        // refresh keeps the fans already shown.
                        if (mAdapter.getData().isEmpty()) {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        isLoading = false;
                        // When no rows exist, network-level errors get the error view rather than
                        // the empty view, so "no fans" and "could not load" look different.
                        toastError(R.string.net_connect_fail);
                        if (pageNum > 1 && mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                        }
                        if (mAdapter.getData().isEmpty()) {
                            showError();
                        }
                    }
                });
    }

    private void subscribeUser(final UserBean userBean) {
        // The action is the inverse of the row's current state: a followed user gets "cancel",
        // anyone else gets "add".
        String action = userBean.isIs_subscribe() ? "cancel" : "add";
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("user_id", userBean.getUser_id())
                .build();
        HttpServiceFactory.getApiInstance().subscribeUser(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The stored flag is set from the action that succeeded, so a row that
                        // sent "add" becomes followed and one that sent "cancel" becomes
                        // unfollowed.
                        userBean.setIs_subscribe(TextUtils.equals("add", action));
                        mAdapter.updateItem(userBean);
                        EventBus.getDefault().post(new RefreshUserCenterEvent());
                        // Posted sticky, so a subscriber that registers later still receives the
                        // latest user id and follow state.
                        EventBus.getDefault().postSticky(new InformSubscribeEvent(userBean.getUser_id(),
                                TextUtils.equals("add", action)));
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Rejections show the server's message, and the row keeps its old state.
                        showToast(msg);
                    }
                });
    }
}
