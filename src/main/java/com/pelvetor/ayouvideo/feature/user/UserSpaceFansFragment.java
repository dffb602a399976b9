/*
 * Shows one user's fans as a paged list in the user-space screen, and lets the viewer follow or
 * unfollow each fan from that list. A relationship event from the host sets mUserState. That state
 * chooses the empty-view text, and it either loads page one or blocks all loading while either
 * side has blocked the other. requestData runs one request at a time, guarded by isLoading, and
 * the response decides whether rows are replaced, appended, or swapped for the empty or error
 * view. A follow toggle updates the row, posts a sticky InformSubscribeEvent and makes the host
 * activity reload. A SubscribeUserEvent on the bus reloads page one.
 */
package com.pelvetor.ayouvideo.feature.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.bean.PageInfoBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.eventbus.InformSubscribeEvent;
import com.pelvetor.ayouvideo.data.eventbus.SubscribeUserEvent;
import com.pelvetor.ayouvideo.data.eventbus.UserRelationShipEvent;
import com.pelvetor.ayouvideo.feature.home.adapter.OnUserSubscribeListener;
import com.pelvetor.ayouvideo.feature.home.adapter.UserFansAdapter;
import com.pelvetor.ayouvideo.feature.user.widget.UserSpaceEmptyLayout;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人空间： 粉丝
 */
public class UserSpaceFansFragment extends BaseRecyclerFragment<UserFansAdapter> {

    /**
     * Custom empty view put into the status layout; relationShipChanged rewrites its title and
     * message before the empty state is shown.
     */
    private UserSpaceEmptyLayout emptyLayout;
    /**
     * Set directly by newInstance, and read again from the arguments in onAttach, because a
     * fragment recreated by the framework only has its bundle.
     */
    private String mUserId;
    /**
     * Host screen, cast in onAttach; after a successful follow toggle its loadData is called.
     */
    private UserSpaceActivity mActivity;

    /**
     * Stays 0 until relationShipChanged runs. While it equals either block constant, requestData
     * and load-more return at once.
     */
    private int mUserState;

    /**
     * Puts the id both on the field and in the arguments bundle. Only the bundle copy survives
     * when the system recreates the fragment.
     */
    public static UserSpaceFansFragment newInstance(String userId) {
        UserSpaceFansFragment fragment = new UserSpaceFansFragment();
        fragment.mUserId = userId;
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mUserId = getArguments().getString("user_id");
        }
        // Throws ClassCastException if the fragment is attached to any activity other than
        // UserSpaceActivity.
        mActivity = (UserSpaceActivity) context;
    }

    @Override
    protected UserFansAdapter getAdapter() {
        return new UserFansAdapter(getActivity());
    }

    @Override
    public void refreshData() {
        requestData(1);
    }

    @Override
    protected void init(View view) {
        super.init(view);

        // Registers changeState on the default bus; onDestroy unregisters it, so events after
        // destroy are not delivered here.
        EventBus.getDefault().register(this);

        emptyLayout = new UserSpaceEmptyLayout(mContext);
        mStatusLayout.setEmptyView(emptyLayout);

        // The follow button on each fan row passes that row's bean to subscribeUser.
        mAdapter.setOnFansSubscribeListener(new OnUserSubscribeListener() {
            @Override
            public void onFansSubscribe(UserBean userBean) {
                subscribeUser(userBean);
            }
        });

        setRefreshState(false, true, false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Blocked profiles ignore the swipe; requestData makes the same check again.
                if (mUserState == UserRelationShipEvent.RELATION_BLACK_TA || mUserState == UserRelationShipEvent.RELATION_BLACK_ME) { // 拉黑或被拉黑
                    return;
                }
                // mCurPage holds the page number the server last reported, so once page 2 has
                // loaded the next swipe asks for page 3.
                requestData(mCurPage + 1);
            }
        });

    }

    /**
     * Left empty: loading starts from relationShipChanged, refreshData, changeState and load-more
     * instead.
     */
    @Override
    public void loadData() {

    }

    @Override
    protected void requestMore() {

    }

    /**
     * A follow change posted anywhere reloads from page one, so the rows' follow flags match the
     * server again.
     */
    @Subscribe
    public void changeState(SubscribeUserEvent event) {
        requestData(1);
    }

    /**
     * page is 1-based; page 1 replaces the list and higher pages append to it.
     */
    private void requestData(final int page){
        if (mUserState == UserRelationShipEvent.RELATION_BLACK_TA || mUserState == UserRelationShipEvent.RELATION_BLACK_ME) { // 拉黑或被拉黑
            return;
        }

        // A call made while a request is in flight is dropped, not queued. Every callback below
        // resets the flag.
        if (isLoading){
            return;
        }
        isLoading = true;

        // The full-screen loading view appears only when there is nothing to show yet, so a reload
        // keeps the visible rows until the reply comes.
        if(page == 1 && mAdapter.getItemCount() <= 0){
            showLoading();
        }

        // This checks the page being requested, so a reload from page 1 allows paging again.
        if (page == 1) {
            mRefreshLayout.resetNoMoreData();
        }

        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("page_num", page)
                .put("user_id", mUserId)
                .build();

        HttpServiceFactory
                .getApiInstance()
                .getUserFansList(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<PageInfoBean<UserBean>>() {
                    @Override
                    public void onSuccess(PageInfoBean<UserBean> result) {
                        isLoading = false;
                        // A null result with no rows shows the empty view. With rows already
                        // shown, it is treated as the end of the data.
                        if(result == null){
                            if(mAdapter.getData().isEmpty()){
                                showEmpty();
                            }else{
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        // The next page is based on the page number the server returns, not on the
                        // page that was asked for.
                        mCurPage = result.getPage_num();
                        List<UserBean> list = result.getList();

                        if(page == 1){
                            if(list != null && !list.isEmpty()){
                                mAdapter.setNewData(list);
                                showContent();
                            } else{
                                // Swaps in a fresh empty list so that stale rows from an earlier
                                // load are cleared before the empty view shows.
                                mAdapter.setNewData(new ArrayList<UserBean>());
                                showEmpty();
                            }
                        } else{
                            // An empty later page with rows present stops the footer spinner
                            // without marking no-more data, so further swipes keep asking for
                            // mCurPage + 1.
                            if(list == null || list.isEmpty()){
                                if(mAdapter.getItemCount() == 0){
                                    showEmpty();
                                }else{
                                    mRefreshLayout.finishLoadMore();
                                    showContent();
                                }
                            } else{
                                mRefreshLayout.finishLoadMore();
                                mAdapter.addData(list);
                                showContent();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // The error view replaces the list only when it is empty; a failed
                        // load-more leaves the shown rows in place.
                        toastFailure(R.string.loading_fail);
                        isLoading = false;
                        mRefreshLayout.finishLoadMore();

                        if(mAdapter.getData().isEmpty()){
                            showError();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        toastError(R.string.net_connect_fail);
                        isLoading = false;
                        mRefreshLayout.finishLoadMore();

                        if(mAdapter.getData().isEmpty()){
                            showError();
                        }
                    }
                });
    }

    /**
     * Toggles the viewer's follow of one fan. It stops at once when needLogin returns true.
     */
    private void subscribeUser(final UserBean userBean) {
        if (needLogin(getActivity())) {
            return;
        }

        // Chosen from the row's current flag: a fan already followed sends "cancel", any other
        // sends "add".
        final String action = userBean.isIs_subscribe() ? "cancel" : "add";

        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("user_id", userBean.getUser_id())
                .build();

        HttpServiceFactory
                .getApiInstance()
                .subscribeUser(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The flag changes only after the server accepts the request, so a failed
                        // toggle leaves the row as it was.
                        userBean.setIs_subscribe(TextUtils.equals("add", action));
                        // Posted sticky, so subscribers that register later still receive the
                        // latest follow state for this user.
                        EventBus.getDefault().postSticky(new InformSubscribeEvent(userBean.getUser_id(), TextUtils.equals("add", action)));
                        // The position of userBean is not tracked, so the whole list is redrawn.
                        mAdapter.notifyDataSetChanged();

                        // 刷新上面的关注个数
                        mActivity.loadData();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        showToast(msg);
                    }

                });
    }

    /**
     * 处理用户关系
     *
     * @param event 1-我关注对方的 2-互相关注 3-对方把我拉黑 4-我把对方拉黑（只有自己拉黑） 5-自己或对方都没有关注对方
     */
    @Override
    public void relationShipChanged(UserRelationShipEvent event) {
        // Stored before the switch so that the requestData calls below check the new state. For
        // example, going from blocked to state 2 unblocks the list and then loads page 1.
        mUserState = event.getState();
        switch (event.getState()) {
            case 1: // 关注
                emptyLayout.setTitle(R.string.no_fans);
                emptyLayout.setMessage(R.string.user_no_fans);
                requestData(1);
                break;
            case 2:
                emptyLayout.setTitle(R.string.no_fans);
                emptyLayout.setMessage(R.string.user_no_fans);
                requestData(1);
                break;
            // Shows the block message and loads nothing. Rows already in the adapter are not
            // removed, only covered by the empty view.
            case UserRelationShipEvent.RELATION_BLACK_ME: // 被拉黑
                emptyLayout.setTitle(R.string.cannot_look);
                emptyLayout.setMessage(R.string.ta_add_you_in_black_list);
                showEmpty();
                break;
            case UserRelationShipEvent.RELATION_BLACK_TA: // 拉黑
                emptyLayout.setTitle(R.string.cannot_look);
                emptyLayout.setMessage(R.string.you_already_add_ta_in_black_list);
                showEmpty();
                break;
            case 5: // 既未关注，也未拉黑
                emptyLayout.setTitle(R.string.no_fans);
                emptyLayout.setMessage(R.string.user_no_fans);
                requestData(1);
                break;
            default:
                emptyLayout.setTitle(R.string.no_fans);
                emptyLayout.setMessage(R.string.user_no_fans);
                requestData(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in init.
        EventBus.getDefault().unregister(this);
    }
}
