/*
 * Shows user results for a search keyword as a paged list, toggling loading and no-data panels
 * around each request. Each KeyWordEvent from EventBus resets to page 1 and goes through search,
 * which sets the panels and calls getSearchUserList after 200 ms. That method posts page_num and
 * keyword, then replaces the adapter's rows for page 1 or appends them for later pages. Failures
 * and exceptions close the refresh indicators and show the list again only when it already has
 * rows.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.search.PageSearchUserBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.eventbus.KeyWordEvent;
import com.pelvetor.ayouvideo.feature.search.adapter.SearchUserAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description:主要负责用户搜索
 */
public class SearchUserFragment extends Fragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListView;
    private SearchUserAdapter mAdapter;
    /**
     * 1-based page sent as page_num; only page 1 replaces the list, and higher pages append.
     */
    private int mPage = 1;
    private LinearLayout linearLoading, linearNoData;
    /**
     * Latest keyword from KeyWordEvent. The load-more and refresh handlers skip the request while
     * it is empty.
     */
    private String mKey;

    public SearchUserFragment() {
    }

    public static SearchUserFragment newInstance(String key) {
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Key", key);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_user, container, false);
        // Registered per view and unregistered in onDestroyView, so keyword events reach the
        // fragment while its views exist.
        EventBus.getDefault().register(this);
        init(view);
        return view;
    }

    private void init(View view) {
        linearLoading = view.findViewById(R.id.linear_progress_search_user);
        mRefreshLayout = view.findViewById(R.id.refresh_search_user);
        mListView = view.findViewById(R.id.listview_search_user);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        linearNoData = view.findViewById(R.id.linear_no_data_search_user);
        mAdapter = new SearchUserAdapter(getActivity());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        mListView.setItemAnimator(null);
        mAdapter.setOnItemClickListener(new SearchUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, UserBean bean) {
            }
        });

        // Pull-to-refresh and load-more start switched off; the listener below holds the page
        // bookkeeping they drive when enabled.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before the request, e.g. 2 becomes 3 and "3" is sent. With no
                // keyword the spinner closes after 500 ms.
                mPage++;
                if (TextUtils.isEmpty(mKey))
                    mRefreshLayout.finishLoadMore(500);
                else
                    getSearchUserList(mKey);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1, so the response replaces the rows instead of appending.
                mPage = 1;
                if (TextUtils.isEmpty(mKey))
                    mRefreshLayout.finishRefresh(500);
                else
                    getSearchUserList(mKey);
            }
        });
    }

    /**
     * Runs for each KeyWordEvent on the posting thread. Resetting mPage to 1 makes the new
     * keyword's first response replace the old rows. A list with rows turns invisible, not gone,
     * so it keeps its layout while search hides both panels.
     */
    @Subscribe
    public void keyWordChanged(KeyWordEvent event) {
        mKey = event.getKey();
        mPage = 1;
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mListView.setVisibility(View.INVISIBLE);
        }
        search(mKey);
    }

    /**
     * Shows the loading panel only when the list is empty and otherwise hides both panels. It then
     * waits 200 ms on the list view's handler before requesting with the captured key.
     */
    private void search(String key) {
        if (mAdapter.getItemCount() <= 0) {
            linearNoData.setVisibility(View.GONE);
            linearLoading.setVisibility(View.VISIBLE);
        } else {
            linearNoData.setVisibility(View.GONE);
            linearLoading.setVisibility(View.GONE);
        }
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSearchUserList(key);
            }
        }, 200);
    }

    private void getSearchUserList(final String key) {
        RequestBodyGenerater.Builder bodyGenerater = new RequestBodyGenerater.Builder();
        // page_num goes out as a decimal string, e.g. mPage 1 becomes "1".
        bodyGenerater.put("page_num", mPage + "");
        bodyGenerater.put("keyword", key);
        RequestBody requestBody = bodyGenerater.build();
        HttpServiceFactory.getApiInstance().searchForUser(requestBody)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<PageSearchUserBean>() {
                    @Override
                    public void onSuccess(PageSearchUserBean searchUserBeans) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                        linearLoading.setVisibility(View.GONE);
                        // Page 1: a null body, a null list or zero users shows the no-data panel
                        // and hides the list. Otherwise the list is shown and the adapter gets the
                        // users with the keyword.
                        if (mPage == 1) {
                            if (searchUserBeans == null || searchUserBeans.getUser_list() == null || searchUserBeans.getUser_list().size() <= 0) {
                                mListView.setVisibility(View.GONE);
                                linearNoData.setVisibility(View.VISIBLE);
                            } else {
                                mListView.setVisibility(View.VISIBLE);
                                linearNoData.setVisibility(View.GONE);
                                mAdapter.setUserList(key, searchUserBeans.getUser_list());
                            }
                        } else {
                            // Later pages: a null body keeps the current rows; otherwise the users
                            // are appended with the keyword.
                            if (searchUserBeans == null)
                                return;
                            mAdapter.addUserList(key, searchUserBeans.getUser_list());
                        }
                    }

                    // A server-side failure hides the loading panel and makes the list visible
                    // only when it has rows. It then toasts the detail text if the fragment is
                    // attached and closes both refresh indicators.
                    @Override
                    public void onFailure(String code, String detail) {
                        linearLoading.setVisibility(View.GONE);
                        if (mAdapter != null && mAdapter.getItemCount() > 0)
                            mListView.setVisibility(View.VISIBLE);
                        if (getContext() != null)
                            Toast.makeText(getContext(), detail, Toast.LENGTH_SHORT).show();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        // An exception hides the loading panel, shows the list again if it has rows
                        // and finishes the refresh layout.
                        linearLoading.setVisibility(View.GONE);
                        if (mAdapter != null && mAdapter.getItemCount() > 0)
                            mListView.setVisibility(View.VISIBLE);
                        if (getContext() != null)
                            Toast.makeText(getContext(), R.string.toast_net_error, Toast.LENGTH_SHORT).show();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    public void setOnKeyWorldChangedListener(OnKeyWorldChangedListener onKeyWorldChangedListener) {

    }

    public interface OnKeyWorldChangedListener {
        void onKeyWorldChanged(String key);
    }
}
