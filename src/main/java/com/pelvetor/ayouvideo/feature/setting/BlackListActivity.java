/*
 * Paged list of blocked users with load-more and an offline retry view. The server is asked for
 * one page at a time by page number and user id. Page 1 replaces the adapter's data and later
 * pages are appended to it. Failed requests roll the page counter back. EventBus events from
 * elsewhere toggle a user's block state on the server, and on success the local item is updated
 * and redrawn.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.bean.PageInfoBean;
import com.pelvetor.ayouvideo.bean.user.BlackUserBean;
import com.pelvetor.ayouvideo.data.eventbus.UserStateChangeEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.setting.adapter.BlackListAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.r0adkll.slidr.Slidr;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 黑名单
 */
public class BlackListActivity extends ToolbarActivity {

    @BindView(R.id.recyclerivew_blacklist)
    RecyclerView mListView;
    private BlackListAdapter mAdapter;
    @BindView(R.id.text_no_data_tips)
    TextView textNoDataTips;
    @BindView(R.id.smart_refresh_black)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.id_no_network_retry_view)
    LinearLayout mLinearLayout;
    @BindView(R.id.id_error_retry_view)
    TextView textRefresh;

    /**
     * 1-based number of the last page requested. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int mCurrentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.account_black_list;
    }

    @Override
    protected String getToolbarTitle() {
        return "黑名单";
    }

    @Override
    protected void init() {
        Slidr.attach(this,config);
        // Registration must be paired with the unregister in onDestroy, or the bus keeps this
        // finished activity reachable.
        EventBus.getDefault().register(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mListView.setLayoutManager(manager);
        mAdapter = new BlackListAdapter();
        mListView.setAdapter(mAdapter);
        //加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is raised before the request, so it already holds the page being
                // fetched; the failure handlers undo this.
                requestData(++mCurrentPage);
            }
        });
        // Pull-to-refresh is off, so the list only grows through load-more or restarts from page 1
        // through the retry view.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        // The retry view restarts paging from page 1, which lets onSuccess replace the data rather
        // than append to it.
        textRefresh.setOnClickListener(view -> {
            mCurrentPage = 1;
            requestData(mCurrentPage);
        });
    }

    @Override
    protected void loadData() {
        // Initial load always starts at page 1, so the first result replaces any adapter data.
        mCurrentPage = 1;
        requestData(mCurrentPage);
    }

    private void requestData(int page){
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("page_num", page)
                .put("user_id", UserSp.getUserId())
                .build();

        // bindToLifecycle stops delivering results once the activity's lifecycle ends. io_main
        // runs the request off the main thread and the callbacks on it.
        HttpServiceFactory.getApiInstance().getBlackUserList(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<PageInfoBean<BlackUserBean>>() {
                    @Override
                    public void onSuccess(PageInfoBean<BlackUserBean> result) {
                        // Any answer from the server means the network is reachable, so the
                        // offline view is hidden.
                        mLinearLayout.setVisibility(View.GONE);
                        List<BlackUserBean> list = result.getList();
                        // An empty page shows the no-data tip only when nothing is listed yet;
                        // otherwise it just ends the load-more spinner and keeps the rows shown.
                        if (list == null || list.isEmpty()){
                            if (mAdapter.getData().isEmpty()){
                                textNoDataTips.setVisibility(View.VISIBLE);
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        textNoDataTips.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // Page 1 replaces the list, and later pages end the spinner and append.
                        if (page == 1){
                            mAdapter.setNewData(list);
                        } else {
                            mRefreshLayout.finishLoadMore();
                            mAdapter.addData(list);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (mRefreshLayout!=null) {
                            mRefreshLayout.finishLoadMore();
                        }
                        mLinearLayout.setVisibility(View.GONE);
                        showToast(msg);
                        // The counter is rolled back only if no newer request has moved it. For
                        // example, if page 3 fails while mCurrentPage is 3, it drops to 2 and the
                        // next load-more asks for page 3 again.
                        if (page > 1 && page == mCurrentPage) mCurrentPage--;
                        // The list stays visible when earlier pages are present, so a failed
                        // load-more does not hide rows already shown.
                        if (mAdapter.getData().isEmpty()){
                            textNoDataTips.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            textNoDataTips.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mRefreshLayout!=null) {
                            mRefreshLayout.finishLoadMore();
                        }
                        showToast(R.string.net_connect_fail);
                        if (page > 1 && page == mCurrentPage) mCurrentPage--;
                        // The offline retry view replaces the list only when nothing has been
                        // loaded; with rows present it only shows a toast.
                        if (mAdapter.getData().isEmpty()){
                            mLinearLayout.setVisibility(View.VISIBLE);
                            textNoDataTips.setVisibility(View.GONE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            mLinearLayout.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 用户黑名单状态变更事件
     */
    @Subscribe
    public void onItemChanged (UserStateChangeEvent event){
        // The event carries the user whose block state should be toggled.
        BlackUserBean user = event.getUserBean();
        removeOrAdd(user);
    }

    private void removeOrAdd(BlackUserBean userBean){
        // The action is the opposite of the current state: a user not blocked gets add, and a
        // blocked user gets cancel.
        String action = userBean.isNotBlack() ? "add" : "cancel";
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("user_id", userBean.getUser_id())
                .build();
        HttpServiceFactory.getApiInstance().blackUser(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The local state is flipped only after the server confirms. For example,
                        // a blocked user sends cancel, isNotBlack becomes true, the row is redrawn
                        // at its adapter position, and the not-in-blacklist toast shows.
                        int index = mAdapter.getItemPosition(userBean);
                        boolean notBlack = !userBean.isNotBlack();
                        userBean.setNotBlack(notBlack);
                        mAdapter.setData(index, userBean);
                        if (notBlack){
                            showToast(R.string.already_not_in_black);
                        } else {
                            showToast(R.string.already_in_black);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(R.string.net_connect_fail);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so events are not delivered to this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("黑名单页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("黑名单页面");
    }
}
