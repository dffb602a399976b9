/*
 * Shows a paged, pull-to-refresh story list under a horizontal chip bar, in one of two modes set
 * by the "Type" argument. In find mode the chips come from the server behind a leading "推荐" entry,
 * and a tap opens SearchTypeActivity. In category mode the chips are the passed SearchType's tags,
 * and a tap reloads that category's stories. Every load waits 500 ms in getContentList before
 * getList requests a page, and parseList regroups the stories into alternating big-right and
 * big-left rows. mPage, dataList and mIsChange are shared by all these paths, and loadDataState
 * picks which view is visible.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.LoadingFragment;
import com.pelvetor.ayouvideo.bean.search.SearchType;
import com.pelvetor.ayouvideo.bean.story.CategoryPageBean;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryPageBean;
import com.pelvetor.ayouvideo.feature.search.adapter.SearchContentAdapter;
import com.pelvetor.ayouvideo.feature.search.adapter.SearchTypeAdapter;
import com.pelvetor.ayouvideo.feature.search.bean.ISearchViewType;
import com.pelvetor.ayouvideo.feature.search.bean.SearchBigLeft;
import com.pelvetor.ayouvideo.feature.search.bean.SearchBigRight;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class BaseSearchFragment extends LoadingFragment {

    /**
     * Values of the "Type" argument. A missing bundle or key reads as 0, so find mode is the
     * default.
     */
    private static final int TYPE_FIND = 0;
    private static final int TYPE_CATEGORY = 1;

    private int type;

    /**
     * Set only in category mode. Its name becomes the category of every request, and its tag list
     * becomes the chips.
     */
    private SearchType mSearchType;

    private String key;

    private SmartRefreshLayout mRefresh;

    private RecyclerView mContentListView;

    private SearchContentAdapter mContentAdapter;

    private SearchTypeAdapter mTypeAdapter;

    /**
     * True when a load replaces what the user sees, as on the first load or a chip change: the
     * full loading screen shows and an error empties the list. False for refresh, load more and
     * retry, where the current list stays on screen.
     */
    private boolean mIsChange = true;

    LinearLayout relativeBar;

    /**
     * Category and tag for page requests. A null value leaves the field out, and getList sends
     * neither in find mode.
     */
    private String mCategory;

    private String mTag;

    /**
     * All stories loaded so far across pages. The whole list is regrouped by parseList after every
     * successful page.
     */
    private List<StoryBean> dataList = new ArrayList<>();

    //页数
    private int mPage = 1;

    /**
     * States for loadDataState. Each state first hides all four views.
     */
    private final int STATE_NO_DATA = 0;
    private final int STATE_HAVE_DATA = 1;
    private final int STATE_REQUEST_ERROR = 2;
    private final int STATE_NET_ERROR = 3;
    private final int STATE_NORMAL_LOADING = 4;

    //加载出错界面
    private LinearLayout linearNetError;
    //重新刷新按钮
    private TextView textRefresh;
    //加载动画界面
    private LinearLayout linearLoading;
    //无数据界面
    private LinearLayout linearNoData;

    /**
     * Reads the mode, and in category mode the SearchType, before init and getData run, since both
     * branch on type and the loaders use the views and adapters that init finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_search, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("Type");
            if (TYPE_CATEGORY == type) {
                mSearchType = (SearchType) bundle.getSerializable("Key");
            }
        }
        init(view);
        getData();
        return view;
    }

    private void init(View view) {
        linearNetError = view.findViewById(R.id.id_no_network_retry_view);
        linearLoading = view.findViewById(R.id.linear_progress_search_base);
        linearNoData = view.findViewById(R.id.linear_no_data_search_base);
        mRefresh = view.findViewById(R.id.refresh_search_base);
        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(true);
        textRefresh = view.findViewById(R.id.id_error_retry_view);
        // Retry reloads the chips and then the stories with mIsChange false, so a list already on
        // screen is kept if the retry fails again.
        textRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLoading.setVisibility(View.VISIBLE);
                linearNetError.setVisibility(View.GONE);
                if (type == TYPE_FIND) {
                    mIsChange = false;
                    getTypeList();
                } else {
                    mIsChange = false;
                    getTypeListFromParam();
                }
            }
        });

        RecyclerView mTypeListView = view.findViewById(R.id.recyclerview_type_search_base);
        mTypeAdapter = new SearchTypeAdapter(getContext(), type);
        mTypeListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mTypeListView.setAdapter(mTypeAdapter);
        relativeBar = view.findViewById(R.id.linear_relative_search_base);
        if (type == TYPE_CATEGORY) {
            relativeBar.setVisibility(View.VISIBLE);
        } else {
            relativeBar.setVisibility(View.GONE);
        }
        mContentListView = view.findViewById(R.id.recyclerview_content_search_base);
        mContentAdapter = new SearchContentAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mContentListView.setLayoutManager(manager);
        mContentListView.setAdapter(mContentAdapter);
        // Find mode opens a new screen for the tapped category. Category mode restarts at page 1
        // and empties dataList, then requests the fixed category plus the tapped tag, or no tag
        // when the "all" entry was tapped.
        mTypeAdapter.setOnItemClickListener(new SearchTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isChange, SearchType searchType, boolean isAll) {
                if (type == TYPE_FIND) {
                    Intent intent = new Intent(getContext(), SearchTypeActivity.class);
                    intent.putExtra("Key", searchType);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                } else {
                    mIsChange = isChange;
                    mPage = 1;
                    dataList.clear();
                    mCategory = mSearchType.getCategory_name();
                    // The loading screen appears only when the adapter reports a change. Otherwise
                    // the old list stays visible until the new page replaces it.
                    loadDataState(STATE_NORMAL_LOADING, "", mIsChange);
                    if (isAll) {
                        mTag = null;
                        getContentList(mCategory, mTag);
                    } else {
                        mTag = searchType.getCategory_name();
                        getContentList(mCategory, mTag);
                    }
                }
            }
        });
        // Pull-down reloads page 1 and pull-up asks for the next page, both with mIsChange false
        // so the list stays on screen.
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: after pages 1 and 2 have loaded, mPage becomes 3 here. A failed request
                // sets it back to 2, so the next pull asks for page 3 again.
                mPage += 1;
                mIsChange = false;
                if (type == TYPE_FIND) {
                    getContentList(mCategory, mTag);
                } else {
                    getContentList(mCategory, mTag);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPage = 1;
                mIsChange = false;
                if (type == TYPE_FIND) {
                    getContentList(mCategory, mTag);
                } else {
                    getContentList(mCategory, mTag);
                }
            }
        });
    }

    /**
     * Hides the four views, then shows what fits the state. With isChange the screen is being
     * replaced, so errors clear the adapter. Without it the current list is kept where possible.
     */
    private void loadDataState(int state, String msg, boolean isChange) {
        linearNoData.setVisibility(View.GONE);
        linearNetError.setVisibility(View.GONE);
        linearLoading.setVisibility(View.GONE);
        mContentListView.setVisibility(View.GONE);
        switch (state) {
            case STATE_NO_DATA:
                linearNoData.setVisibility(View.VISIBLE);
                break;
            case STATE_HAVE_DATA:
                mContentListView.setVisibility(View.VISIBLE);
                break;
            case STATE_NORMAL_LOADING:
                if (isChange) {
                    linearLoading.setVisibility(View.VISIBLE);
                } else {
                    mContentListView.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_NET_ERROR:
                if (!isChange) {
                    // With stories already on screen, a network error keeps them and only shows a
                    // toast. With none, the retry view appears.
                    if (mContentAdapter.getItemCount() > 0) {
                        mContentListView.setVisibility(View.VISIBLE);
                        toastNetError();
                    } else {
                        linearNetError.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed changed load empties the adapter, so stories from the old selection
                    // are not left behind the retry view.
                    mContentAdapter.setDataList(new ArrayList<ISearchViewType>());
                    linearNetError.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_REQUEST_ERROR:
                // A server error shows its message as a toast. With isChange the adapter is
                // emptied, and since every view was hidden above, only the toast is seen.
                showToast(msg);
                if (!isChange) {
                    mContentListView.setVisibility(View.VISIBLE);
                } else {
                    mContentAdapter.setDataList(new ArrayList<ISearchViewType>());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the first load for the mode with mIsChange true, so the full loading screen shows.
     */
    public void getData() {
        if (type == TYPE_FIND) {
            mIsChange = true;
            getTypeList();
        } else {
            mIsChange = true;
            getTypeListFromParam();
        }
    }

    /**
     * Builds chips from the passed category's tags and marks the one at the adapter's checked
     * position. It then requests the category's stories with no tag. If no SearchType was passed,
     * it does nothing and no view state changes.
     */
    private void getTypeListFromParam() {
        if (mSearchType != null) {
            List<SearchType> categoryList = new ArrayList<>();
            List<String> tagList = mSearchType.getTag_list();
            for (int i = 0; i < tagList.size(); i++) {
                // The %s format turns each tag into text, so a null entry becomes "null".
                categoryList.add(new SearchType(i == mTypeAdapter.getCheckedPosition(), String.format("%s", tagList.get(i))));
            }
            mTypeAdapter.setDataList(categoryList);
            mCategory = mSearchType.getCategory_name();
            mTag = null;
            loadDataState(STATE_NORMAL_LOADING, "", mIsChange);
            getContentList(mCategory, mTag);
        }
    }

    /**
     * Fetches the categories for find mode, puts a "推荐" entry first and then loads stories with no
     * category or tag. A null bean or a null list ends the callback without any story request.
     */
    private void getTypeList() {
        RequestBody body = new RequestBodyGenerater.Builder().build();
        HttpServiceFactory.getApiInstance().storyCategory(body).compose(RxSchedulers.io_main()).subscribe(new BaseObserver<CategoryPageBean>() {
            @Override
            public void onSuccess(CategoryPageBean bean) {
                if (bean == null) {
                    return;
                }
                List<SearchType> categoryList = bean.getCategory_list();
                if (categoryList == null) {
                    return;
                }
                // The entry goes in at index 0 so it leads the bar. It gets true, the flag that
                // getTypeListFromParam sets for the checked chip.
                categoryList.add(0, new SearchType(true, "推荐"));

                mTypeAdapter.setDataList(categoryList);
                mCategory = null;
                mTag = null;
                loadDataState(STATE_NORMAL_LOADING, "", mIsChange);
                getContentList(mCategory, mTag);
            }

            @Override
            public void onFailure(String code, String msg) {
                showToast(msg);
                // The fallback applies only while the bar is empty: a single "推荐" entry is shown.
                // The stories are requested either way.
                if (mTypeAdapter.getItemCount() <= 0) {
                    List<SearchType> typeList = new ArrayList<>();
                    typeList.add(0, new SearchType(true, "推荐"));
                    mTypeAdapter.setDataList(typeList);
                    mCategory = null;
                    mTag = null;
                    loadDataState(STATE_NORMAL_LOADING, "", mIsChange);
                    getContentList(mCategory, mTag);
                } else {
                    loadDataState(STATE_NORMAL_LOADING, "", mIsChange);
                    getContentList(mCategory, mTag);
                }
            }

            @Override
            public void onException(Throwable t) {
                // A network failure with an empty bar fills in the single "推荐" chip and shows the
                // retry view without requesting stories. The retry button then runs the whole load
                // again. If chips already exist, any list on screen is kept and a toast is shown.
                if (mTypeAdapter.getItemCount() <= 0) {
                    List<SearchType> typeList = new ArrayList<>();
                    typeList.add(0, new SearchType(true, "推荐"));
                    mTypeAdapter.setDataList(typeList);
                    linearNetError.setVisibility(View.VISIBLE);
                } else {
                    loadDataState(STATE_NET_ERROR, "", false);
                }
            }
        });
    }

    /**
     * Reloads only the chip bar, as HomeSearchFragment.onDataChange asks, and leaves the stories,
     * the page and the view state unchanged. On failure the existing chips stay, and the single
     * "推荐" chip is added only when the bar is empty.
     */
    public void getOnlyType() {
        RequestBody body = new RequestBodyGenerater.Builder().build();
        HttpServiceFactory.getApiInstance().storyCategory(body).compose(RxSchedulers.io_main()).subscribe(new BaseObserver<CategoryPageBean>() {
            @Override
            public void onSuccess(CategoryPageBean bean) {
                if (bean == null) {
                    return;
                }
                List<SearchType> categoryList = bean.getCategory_list();
                if (categoryList == null) {
                    return;
                }
                categoryList.add(0, new SearchType(true, "推荐"));
                mTypeAdapter.setDataList(categoryList);
                mCategory = null;
                mTag = null;
            }

            @Override
            public void onFailure(String code, String msg) {
                showToast(msg);
                if (mTypeAdapter.getItemCount() <= 0) {
                    List<SearchType> typeList = new ArrayList<>();
                    typeList.add(0, new SearchType(true, "推荐"));
                    mTypeAdapter.setDataList(typeList);
                    mCategory = null;
                    mTag = null;
                }
            }

            @Override
            public void onException(Throwable t) {
                if (mTypeAdapter.getItemCount() <= 0) {
                    List<SearchType> typeList = new ArrayList<>();
                    typeList.add(0, new SearchType(true, "推荐"));
                    mTypeAdapter.setDataList(typeList);
                } else {
                    toastNetError();
                }
            }
        });
    }

    /**
     * Runs the request 500 ms later through the content list's message queue. category and tag are
     * fixed now, but getList reads mPage and mIsChange when it runs, so changes made during the
     * delay apply.
     */
    private void getContentList(final String category, final String tag) {
        mContentListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getList(category, tag);
            }
        }, 500);
    }

    private void getList(String category, String tag) {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("page_num", mPage);
        // TYPE_FIND sends only page_num. A null or empty category or tag is
        // left out of the request.
        if (TYPE_CATEGORY == type) {
            if (!TextUtils.isEmpty(category)) {
                builder.put("category", category);
            }
            if (!TextUtils.isEmpty(tag)) {
                builder.put("tag", tag);
            }
        }
        RequestBody body = builder.build();
        HttpServiceFactory.getApiInstance().searchCategoryStory(body).compose(RxSchedulers.io_main()).subscribe(new BaseObserver<StoryPageBean>() {
            @Override
            public void onSuccess(StoryPageBean bean) {
                // Both indicators are stopped on every outcome, whichever gesture started the
                // request.
                if (mRefresh != null) {
                    mRefresh.finishLoadMore();
                    mRefresh.finishRefresh();
                }
                // A missing body or list shows the empty view only for the first page. On later
                // pages the list already shown stays as it is.
                if (bean == null) {
                    if (mPage <= 1) {
                        loadDataState(STATE_NO_DATA, "", mIsChange);
                    }
                    return;
                }
                List<StoryBean> storyList = bean.getStory_list();
                if (storyList == null) {
                    if (mPage <= 1) {
                        loadDataState(STATE_NO_DATA, "", mIsChange);
                    }
                    return;
                }
                // Page 1 replaces dataList and later pages append to it. The whole list is
                // regrouped each time, so rows stay aligned to groups of six across pages.
                // Example: page 1 brings 8 stories, so its last row holds only 6 and 7; 4 more on
                // page 2 fill that row.
                if (storyList.size() > 0) {
                    loadDataState(STATE_HAVE_DATA, "", mIsChange);
                    if (mPage == 1) {
                        dataList = storyList;
                    } else {
                        dataList.addAll(storyList);
                    }
                    mContentAdapter.setDataList(parseList(dataList));
                    mContentListView.setVisibility(View.VISIBLE);
                } else {
                    // An empty later page changes nothing, and the shown list stays.
                    if (mPage == 1) {
                        loadDataState(STATE_NO_DATA, "", mIsChange);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (mRefresh != null) {
                    mRefresh.finishLoadMore();
                    mRefresh.finishRefresh();
                }
                // Steps back the page that failed, so the next load more requests it again. Page 1
                // is not stepped back.
                if (mPage > 1) {
                    mPage -= 1;
                }
                loadDataState(STATE_REQUEST_ERROR, msg, mIsChange);
            }

            @Override
            public void onException(Throwable t) {
                if (mRefresh != null) {
                    mRefresh.finishLoadMore();
                    mRefresh.finishRefresh();
                }
                if (mPage > 1) {
                    mPage -= 1;
                }
                loadDataState(STATE_NET_ERROR, "", mIsChange);
            }
        });
    }

    /**
     * Groups stories six at a time into two rows. Positions 0 to 2 form a SearchBigRight (0 small
     * top, 1 big, 2 small bottom) and 3 to 5 a SearchBigLeft (3 big, 4 small top, 5 small bottom).
     * Example: 8 stories give three rows: big-right 0–2, big-left 3–5, and a big-right holding
     * only 6 and 7. An empty list gives an empty result.
     */
    private List<ISearchViewType> parseList(List<StoryBean> dataList) {
        List<ISearchViewType> result = new ArrayList<>();
        SearchBigRight searchBigRight = null;
        SearchBigLeft searchBigLeft = null;
        for (int i = 0; i < dataList.size(); i++) {
            StoryBean bean = dataList.get(i);
            //根据 0~5求模从而判断该位置是左大还是右大
            int j = i % 6;
            if (j < 3) {
                if (j == 1) {
                    searchBigRight.setBigRight(bean);
                } else if (j == 0) {
                    searchBigRight = new SearchBigRight();
                    searchBigRight.setSmallTop(bean);
                } else {
                    searchBigRight.setSmallBottom(bean);
                }
                // A row is added once: at its last slot, or early when the list ends mid-group.
                if (i == dataList.size() - 1 || j == 2) {
                    result.add(searchBigRight);
                }
            } else {
                if (j == 3) {
                    searchBigLeft = new SearchBigLeft();
                    searchBigLeft.setBigLeft(bean);
                } else if (j == 4) {
                    searchBigLeft.setSmallTop(bean);
                } else {
                    searchBigLeft.setSmallBottom(bean);
                }
                if (i == dataList.size() - 1 || j == 5) {
                    result.add(searchBigLeft);
                }
            }
        }
        return result;
    }
}
