/*
 * Shows a two-column grid of story posts for one subject; the subject id and a sort value come in
 * through newInstance arguments. Pull-to-refresh, the retry text and loadData all set mPage to 1
 * before requestData, and load-more raises mPage first, so mPage names the page being requested.
 * requestData switches three overlay views (loading, no data, network error) around the grid and
 * tells the refresh layout whether more pages remain. Any InformSubscribeEvent reloads from page 1
 * while the fragment is registered, between init and onDestroyView.
 */
package com.pelvetor.ayouvideo.feature.home.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvetor.ayouui.recyclerview.GridSpaceItemDecoration;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.bean.story.StoryPageBean;
import com.pelvetor.ayouvideo.data.eventbus.InformSubscribeEvent;
import com.pelvetor.ayouvideo.feature.user.adapter.UserSpacePostAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorkFragment extends BaseFragment {

    private static final String ARG_TYPE = "arg_type";
    private static final String ARG_ID = "arg_id";
    @BindView(R.id.recyclerview_list_work_fragment)
    RecyclerView mListView;
    @BindView(R.id.id_no_network_retry_view)
    LinearLayout linearNetError;
    @BindView(R.id.linear_no_data_work_fragment)
    LinearLayout linearNoData;
    @BindView(R.id.id_error_retry_view)
    TextView textRefresh;
    @BindView(R.id.linear_progress_work_fragment)
    LinearLayout linearLoading;
    @BindView(R.id.refresh_work_fragment)
    SmartRefreshLayout mRefresh;
    private UserSpacePostAdapter mAdapter;
    /**
     * Page to request; raised before a load-more and rolled back by one when that load fails.
     */
    private int mPage = 1;
    private final static int ROW_SIZE = 10;
    private String mType;
    private String mId;
    private View mHeader;
    private GridLayoutManager mManager;
    private long preTime;


    /**
     * Arguments survive fragment re-creation, unlike constructor parameters, so init reads the id
     * and type back from them.
     */
    public static WorkFragment newInstance(String id, String type) {
        WorkFragment fragment = new WorkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void init(View view) {
        EventBus.getDefault().register(this);
        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.item_text_tag_layout, null);
        // Without arguments both mType and mId stay null.
        if (getArguments() != null) {
            mType = getArguments().getString(ARG_TYPE);
            mId = getArguments().getString(ARG_ID);
        }
        mManager = new GridLayoutManager(getContext(), 2);
        mAdapter = new UserSpacePostAdapter(getActivity());
        mListView.setLayoutManager(mManager);
        mListView.setAdapter(mAdapter);
        // Spacing and side padding are converted from 10 dp and 16 dp to pixels for the current
        // screen density.
        int itemSpacing = QMUIDisplayHelper.dpToPx(10);
        int padding = QMUIDisplayHelper.dpToPx(16);
        mListView.addItemDecoration(new GridSpaceItemDecoration(2,itemSpacing));
        mListView.setPadding(padding, 0, padding, 0);
        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(true);
        mRefresh.setEnableFooterFollowWhenNoMoreData(true);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPage is raised before the request so the callback can compare its own page with
                // later ones.
                mPage++;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                // resetNoMoreData re-enables load-more after an earlier last page, so a refresh
                // can page again.
                mRefresh.resetNoMoreData();
                requestData();
            }
        });
        textRefresh.setOnClickListener(v -> {
            mPage = 1;
            requestData();
        });
    }


    @Override
    public void loadData() {
        //第一次请求
        mPage = 1;
        requestData();
    }


    private void requestData() {
        // The loading overlay appears only when the grid is empty, so a refresh or load-more over
        // existing posts keeps the grid visible.
        if (mAdapter.getItemCount() <= 0) {
            linearLoading.setVisibility(View.VISIBLE);
            linearNetError.setVisibility(View.GONE);
            linearNoData.setVisibility(View.GONE);
        }

        // The page is captured so each callback knows which page it answers even if mPage moves
        // on, e.g. when a refresh resets it to 1.
        final int page = mPage;
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("subject_id", mId)
                .put("sort", mType)
                .put("page_num", mPage)
                .build();
        HttpServiceFactory.getApiInstance()
                .mainThemeLabelList(body)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<StoryPageBean>() {
                    @Override
                    public void onSuccess(StoryPageBean data) {
                        // A reply for an outdated load-more page is discarded. If page 3 was
                        // requested but a refresh has since set mPage to 1, only the footer is
                        // closed.
                        if (page > 1 && page != mPage) {
                            mRefresh.finishLoadMore();
                            return;
                        }
                        linearLoading.setVisibility(View.GONE);
                        if (data == null || data.getStory_list() == null || data.getStory_list().size() <= 0) {//请求完成不含数据
                            if (page == 1) {//第一页就没有数据
                                mRefresh.finishRefresh();
                                linearNetError.setVisibility(View.GONE);
                                linearNoData.setVisibility(View.VISIBLE);
                                // Setting an empty list clears posts from an earlier load, so the
                                // no-data view stands alone.
                                mAdapter.setNewData(new ArrayList<>());
                            } else {
                                // An empty later page ends paging until a refresh calls
                                // resetNoMoreData.
                                mRefresh.finishLoadMoreWithNoMoreData();
                                linearNoData.setVisibility(View.GONE);
                                linearNetError.setVisibility(View.GONE);
                            }
                        } else {//请求完成含有数据
                            if (page == 1) {
                                mRefresh.finishRefresh();
                                linearNoData.setVisibility(View.GONE);
                                linearNetError.setVisibility(View.GONE);
                                // Page 1 replaces the grid; later pages append to it.
                                mAdapter.setNewData(data.getStory_list());
                            } else {
                                mRefresh.finishLoadMore();
                                linearNoData.setVisibility(View.GONE);
                                linearNetError.setVisibility(View.GONE);
                                mAdapter.addData(data.getStory_list());
                            }

                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        showToast(msg);
                        // The load-more increment is undone only if no newer request has moved
                        // mPage; e.g. mPage 3 drops back to 2, so the next load-more asks for 3
                        // again.
                        if (page > 1 && page == mPage) mPage--;
                        // mRefresh is null once the view bindings have been cleared.
                        if (mRefresh != null) {
                            mRefresh.finishLoadMore();
                            mRefresh.finishRefresh();
                        }
                        // A server failure hides all three overlays, leaving the toast and
                        // whatever grid is already there.
                        linearLoading.setVisibility(View.GONE);
                        linearNetError.setVisibility(View.GONE);
                        linearNoData.setVisibility(View.GONE);
                    }

                    @Override
                    public void onException(Throwable e) {
                        if (page > 1 && page == mPage) mPage--;
                        linearLoading.setVisibility(View.GONE);
                        if (mRefresh != null) {
                            mRefresh.finishLoadMore();
                            mRefresh.finishRefresh();
                        }
                        // A transport error shows the retry view only when no posts are loaded;
                        // tapping the retry text restarts at page 1.
                        if (mAdapter.getItemCount() > 0){
                            linearNetError.setVisibility(View.GONE);
                            linearNoData.setVisibility(View.GONE);
                        }else {
                            linearNoData.setVisibility(View.GONE);
                            linearNetError.setVisibility(View.VISIBLE);

                        }
                    }

                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view rather than the fragment stops event reloads from reaching
        // views that no longer exist.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void changeList(InformSubscribeEvent event) {
        // Every InformSubscribeEvent type restarts from page 1; with posts loaded, the grid stays
        // visible during the reload.
        mPage = 1;
        requestData();
    }


}
