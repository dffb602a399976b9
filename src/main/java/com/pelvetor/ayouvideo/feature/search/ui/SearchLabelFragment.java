/*
 * Shows the tag results for a search keyword. The keyword arrives as a KeyWordEvent on EventBus
 * and is fetched page by page from the label search API into a SearchLabelAdapter. keyWordChanged
 * stores the key and calls search, which sets the loading and empty views and, after a 200 ms
 * delay, calls getSearchLabelList. That method sends mPage with the key, then replaces the list
 * for page 1 or appends for later pages. Tapping a row opens the tag's theme screen, and the row
 * callback toggles the subscription through subscribeSubject, which updates the row and broadcasts
 * a LabelSubscribeEvent. refreshLabelList applies such events coming from other screens.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.base.adapter.BaseItemClickAdapter;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.bean.subject.SubjectPageInfo;
import com.pelvetor.ayouvideo.data.eventbus.KeyWordEvent;
import com.pelvetor.ayouvideo.data.eventbus.LabelSubscribeEvent;
import com.pelvetor.ayouvideo.feature.home.ui.MainThemeLabelActivity;
import com.pelvetor.ayouvideo.feature.search.adapter.SearchLabelAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.android.FragmentEvent;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索-标签
 */
public class SearchLabelFragment extends BaseFragment {
    @BindView(R.id.refresh_search_label)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview_search_label)
    RecyclerView mListView;

    @BindView(R.id.linear_no_data_search_label)
    LinearLayout linearNoData;
    @BindView(R.id.linear_progress_search_label)
    LinearLayout linearLoading;

    private SearchLabelAdapter mAdapter;
    /**
     * 1-based page number sent as page_num; 1 makes onSuccess replace the list, any higher value
     * makes it append.
     */
    private int mPage = 1;
    /**
     * Current keyword; it is null until the first KeyWordEvent, and while it is empty, refresh and
     * load-more finish without a request.
     */
    private String mKey;
    private String mSubjectId;
    private int mPosition;

    public SearchLabelFragment() {
    }

    /**
     * The key is stored in the arguments under "Key", but mKey itself is set only by
     * keyWordChanged.
     */
    public static SearchLabelFragment newInstance(String key) {
        SearchLabelFragment searchLabelFragment = new SearchLabelFragment();

        Bundle bundle = new Bundle();
        bundle.putString("Key", key);
        searchLabelFragment.setArguments(bundle);

        return searchLabelFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_label;
    }

    @Override
    protected void init(View rootView) {
        // Registered here and unregistered in onDestroyView, so keyword and subscription events
        // reach the fragment only while its view exists.
        EventBus.getDefault().register(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mAdapter = new SearchLabelAdapter(getActivity());
        mListView.setLayoutManager(linearLayoutManager);
        mListView.setAdapter(mAdapter);
        // With no item animator, updateItem and changeItem redraw rows without a change animation.
        mListView.setItemAnimator(null);

        // Pull-to-refresh and load-more both start disabled, so the listener below does nothing
        // until they are enabled.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request, so getSearchLabelList asks for the next
                // page; after page 1 is shown this sends page_num 2.
                mPage++;
                if (TextUtils.isEmpty(mKey)) {
                    mRefreshLayout.finishLoadMore(500);
                } else {
                    getSearchLabelList(mKey);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes onSuccess replace the adapter contents instead of
                // appending.
                mPage = 1;
                if (TextUtils.isEmpty(mKey)) {
                    mRefreshLayout.finishRefresh(500);
                } else {
                    getSearchLabelList(mKey);
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseItemClickAdapter.OnItemClickListener<SubjectBean>() {
            @Override
            public void onItemClick(int position, SubjectBean subjectBean) {
                MainThemeLabelActivity.newIntent(getActivity(), subjectBean);
            }

            @Override
            public void onCallBack(int position, SubjectBean subjectBean) {
                // The subscribe toggle is skipped when needLogin returns true.
                if (needLogin(getActivity())) {
                    return;
                }

                subscribeSubject(position, subjectBean);
            }
        });
    }

    @Subscribe
    public void keyWordChanged(KeyWordEvent keyWordEvent) {
        mKey = keyWordEvent.getKey();
        search(mKey);
    }

    private void search(final String key) {
        // The spinner appears only when the list is empty, so earlier results stay on screen while
        // a new keyword is searched.
        if (mAdapter.getItemCount() <= 0) {
            linearNoData.setVisibility(View.GONE);
            linearLoading.setVisibility(View.VISIBLE);
        } else {
            linearNoData.setVisibility(View.GONE);
            linearLoading.setVisibility(View.GONE);
        }

        // The request is posted to the list view's queue and runs 200 ms later on the main thread
        // with the key captured now.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSearchLabelList(key);
            }
        }, 200);
    }

    @Override
    public void loadData() {

    }

    private void getSearchLabelList(String key) {
        // An empty key makes no network call and only ends any running refresh or load-more
        // animation after 200 ms.
        if (TextUtils.isEmpty(key)) {
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh(200);
                mRefreshLayout.finishLoadMore(200);
            }
            return;
        }

        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("page_num", "" + mPage)
                .put("keyword", key)
                .build();
        // bindUntilEvent(DESTROY) drops the response once the fragment is destroyed; io_main runs
        // the call on the IO scheduler and delivers callbacks on the main thread.
        HttpServiceFactory.getApiInstance().searchForLabel(requestBody)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.<SubjectPageInfo<SubjectBean>>io_main())
                .subscribe(new BaseObserver<SubjectPageInfo<SubjectBean>>() {
                    @Override
                    public void onSuccess(SubjectPageInfo<SubjectBean> listSubjectPageInfo) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                        linearLoading.setVisibility(View.GONE);

                        if (mPage == 1) {
                            // A null or empty first page hides the list and shows the no-data view
                            // instead.
                            if (listSubjectPageInfo == null || listSubjectPageInfo.getSubject_list() == null || listSubjectPageInfo.getSubject_list().size() <= 0) {
                                mListView.setVisibility(View.GONE);
                                linearNoData.setVisibility(View.VISIBLE);
                                return;
                            }

                            mListView.setVisibility(View.VISIBLE);
                            linearNoData.setVisibility(View.GONE);

                            mAdapter.setList(listSubjectPageInfo.getSubject_list());
                        } else {
                            // On later pages a null body is ignored and the current rows are kept.
                            if (listSubjectPageInfo == null) {
                                return;
                            }
                            mAdapter.addMoreList(listSubjectPageInfo.getSubject_list());
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                        linearLoading.setVisibility(View.GONE);
                        // The server's message is shown as a toast, and the rows already shown
                        // stay as they are.
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable e) {
                        // Only the loading view is hidden here.
                        linearLoading.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * 订阅或取消订阅标签
     *
     * @param position    列表中的位置
     * @param subjectBean 标签
     */
    public void subscribeSubject(final int position, final SubjectBean subjectBean) {
        // With a null bean the method returns without sending a request.
        if (subjectBean == null) {
            return;
        }
        // The action comes from the current state: a subscribed tag sends "cancel", any other
        // sends "add".
        final String action = subjectBean.isIs_subscribe() ? "cancel" : "add";
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("subject_id", subjectBean.getSubject_id())
                .build();
        HttpServiceFactory.getApiInstance().subscribeSubject(requestBody)
                .compose(this.<Object>bindToLifecycle())
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The new state is true only for "add". The row at position is redrawn and
                        // a LABEL_SEARCH event tells other screens about the change.
                        subjectBean.setIs_subscribe(TextUtils.equals("add", action) ? true : false);
                        mAdapter.updateItem(position, subjectBean);
                        EventBus.getDefault().post(new LabelSubscribeEvent(LabelSubscribeEvent.LABEL_SEARCH, subjectBean.getSubject_id(), TextUtils.equals("add", action)));
                    }

                    // On failure the row keeps its old state.
                    @Override
                    public void onFailure(String code, String message) {
                    }
                });
    }

    @Subscribe
    public void refreshLabelList(LabelSubscribeEvent event) {
        // Events this fragment posted itself are skipped, because onSuccess has already updated
        // the row.
        if (event.getLabelType() == LabelSubscribeEvent.LABEL_SEARCH) {
            return;
        }
        // Other screens' changes are matched by subject id, not by position.
        mAdapter.changeItem(event.getSubjectId(), event.isSubscribe());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
