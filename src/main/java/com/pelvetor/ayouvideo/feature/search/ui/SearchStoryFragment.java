/*
 * Shows story results for a search keyword as a paged list, with loading and no-data panels
 * toggled around each request. The keyword comes from the "Key" argument or from KeyWordEvent
 * posts on EventBus. Either path goes through search, which sets the panels and calls
 * getSearchStoryList after a 400 ms delay. That method posts the page number and keyword, then
 * replaces the adapter's rows for page 1 or appends them for later pages. Each row can open a
 * share dialog, and a completed share is reported to the server with the chosen platform.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.LoadingFragment;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryPageBean;
import com.pelvetor.ayouvideo.data.eventbus.KeyWordEvent;
import com.pelvetor.ayouvideo.data.share.BottomShareDialog;
import com.pelvetor.ayouvideo.feature.search.adapter.SearchStoryAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description:全局搜索-精彩故事fragment
 */
public class SearchStoryFragment extends LoadingFragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListView;
    private SearchStoryAdapter mAdapter;
    /**
     * 1-based page sent as page_num. Load-more increments it and refresh resets it to 1; only page
     * 1 replaces the list, and higher pages append to it.
     */
    private int mPage = 1;
    private LinearLayout linearLoading, linearNoData;
    /**
     * Current keyword. It is set from the arguments in onCreateView and overwritten by each
     * KeyWordEvent; onResume re-runs the search whenever it is non-empty.
     */
    private String mKey;

    public SearchStoryFragment() {
    }

    /**
     * Stores the keyword under "Key" in the arguments so onCreateView can read it back, including
     * after the system recreates the fragment.
     */
    public static SearchStoryFragment newInstance(String key) {
        SearchStoryFragment fragment = new SearchStoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Key", key);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_story, container, false);
        // Registered per view and unregistered in onDestroyView, so keyword events arrive while
        // the view fields they touch exist.
        EventBus.getDefault().register(this);
        init(view);
        // The argument keyword is read after init, so it is in place by onResume, which uses it to
        // start the first search.
        Bundle bundle = getArguments();
        if (bundle != null)
            mKey = bundle.getString("Key");
        return view;
    }

    private void init(View view) {
        linearLoading = view.findViewById(R.id.linear_progress_search_story);
        mRefreshLayout = view.findViewById(R.id.refresh_search_story);
        mListView = view.findViewById(R.id.recyclerview_search_story);
        linearNoData = view.findViewById(R.id.linear_no_data_search_story);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mAdapter = new SearchStoryAdapter(getActivity());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        mListView.setItemAnimator(null);
        // Pull-to-refresh and load-more both start switched off; the listener below still carries
        // the page bookkeeping they drive when enabled.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so getSearchStoryList sends the next
                // page, e.g. 1 becomes 2. With no keyword the spinner just closes after 500 ms.
                mPage++;
                if (TextUtils.isEmpty(mKey))
                    mRefreshLayout.finishLoadMore(500);
                else
                    getSearchStoryList(mKey);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the response replace the adapter's rows rather than
                // append to them.
                mPage = 1;
                if (TextUtils.isEmpty(mKey))
                    mRefreshLayout.finishRefresh(500);
                else
                    getSearchStoryList(mKey);
            }
        });

        mAdapter.setOnShareCallBack(this::doShare);
    }


    /**
     * Records an analytics event, then opens the bottom share dialog with a copy of the story. The
     * listener attached after showShare reports a successful share to the server through
     * shareToPlatform.
     */
    public void doShare(final StoryBean bean) {
        MobclickAgent.onEvent(getActivity(), "story_detail_view_share_button_click");
        BottomShareDialog bottomShareDialog = new BottomShareDialog(requireActivity());
        bottomShareDialog.setContent(StoryBean.copy(bean));
        bottomShareDialog.showShare();
        //友盟分享弹出框监听
        bottomShareDialog.setUMShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.i("Dialog_Share", "1");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Maps the share platform to the tag the server receives as share_to; a platform
                // not listed here keeps the initial value.
                String media = "";
                switch (share_media) {
                    case QQ:
                        media = "qq";
                        break;
                    case QZONE:
                        media = "qzone";
                        break;
                    case WEIXIN:
                        media = "wx_session";
                        break;
                    case WEIXIN_CIRCLE:
                        media = "wx_timeline";
                        break;
                    case SINA:
                        media = "sina";
                        break;
                }
                // Only a completed share is reported; onCancel and onError send nothing.
                shareToPlatform(bean.getStory_id(), media);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }
        });
    }

    /**
     * Posts story_id with type "share" and the platform tag to updateSkipCount. A successful
     * response is ignored, and a failure only shows its detail text.
     */
    private void shareToPlatform(String story_id, String share_to) {
        RequestBodyGenerater.Builder requestBody = new RequestBodyGenerater.Builder();
        requestBody.put("story_id", story_id).put("type", "share").put("share_to", share_to);
        HttpServiceFactory.getApiInstance().updateSkipCount(requestBody.build())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onFailure(String code, String detail) {
                        showToast(detail);
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }
                });
    }

    /**
     * Runs for each KeyWordEvent on the posting thread, which is EventBus's default mode. A list
     * that already has rows is made invisible rather than gone, so it keeps its layout while
     * search hides both panels until new results arrive.
     */
    @Subscribe
    public void keyWordChanged(KeyWordEvent event) {
        mKey = event.getKey();
        if (mAdapter != null && mAdapter.getItemCount() > 0) {
            mListView.setVisibility(View.INVISIBLE);
        }
        search(mKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the current keyword each time the fragment resumes, so results are fetched again
        // after returning to this screen.
        if (!TextUtils.isEmpty(mKey))
            search(mKey);
    }

    /**
     * Shows the loading panel only for an empty list; with rows present, both panels are hidden.
     * The request then waits 400 ms, posted on the list view's handler, before getSearchStoryList
     * runs with the key captured here.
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
                getSearchStoryList(key);
            }
        }, 400);
    }

    private void getSearchStoryList(final String key) {
        // With no keyword nothing is sent, and both refresh indicators close after 200 ms.
        if (TextUtils.isEmpty(key)) {
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh(200);
                mRefreshLayout.finishLoadMore(200);
            }
            return;
        }
        RequestBodyGenerater.Builder bodyGenerater = new RequestBodyGenerater.Builder();
        // The page number is sent as a decimal string, e.g. mPage 3 becomes "3".
        bodyGenerater.put("page_num", mPage + "");
        bodyGenerater.put("keyword", key);
        RequestBody requestBody = bodyGenerater.build();
        HttpServiceFactory.getApiInstance().searchForStory(requestBody)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<StoryPageBean>() {

                    @Override
                    public void onSuccess(StoryPageBean storyPageBean) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                        linearLoading.setVisibility(View.GONE);
                        // Every successful response scrolls back to the first row, later pages
                        // included.
                        mListView.scrollToPosition(0);
                        // Page 1 replaces the list. A null body, a null list or zero stories shows
                        // the no-data panel and hides the list; otherwise the list is shown and
                        // the adapter gets the stories with the keyword.
                        if (mPage == 1) {
                            if (storyPageBean == null || storyPageBean.getStory_list() == null || storyPageBean.getStory_list().size() <= 0) {
                                mListView.setVisibility(View.GONE);
                                linearNoData.setVisibility(View.VISIBLE);
                            } else {
                                mListView.setVisibility(View.VISIBLE);
                                linearNoData.setVisibility(View.GONE);
                                mAdapter.setStoryList(key, storyPageBean.getStory_list());
                            }
                        } else {
                            // For later pages a null body leaves the existing rows untouched;
                            // otherwise the stories are appended with the keyword.
                            if (storyPageBean == null)
                                return;
                            mAdapter.addStoryList(key, storyPageBean.getStory_list());
                        }
                    }

                    // A server-side failure closes the refresh indicators, hides the loading
                    // panel, shows the list again and toasts the detail text if the fragment is
                    // still attached.
                    @Override
                    public void onFailure(String code, String detail) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                        }
                        mListView.setVisibility(View.VISIBLE);
                        linearLoading.setVisibility(View.GONE);
                        if (getContext() != null)
                            Toast.makeText(getContext(), detail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable e) {
                        // An exception hides the loading panel and shows the list again; the
                        // refresh layout is not finished here.
                        mListView.setVisibility(View.VISIBLE);
                        linearLoading.setVisibility(View.GONE);
                        if (getContext() != null)
                            Toast.makeText(getContext(), R.string.toast_net_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
