/*
 * Shows a two-column grid of stories for one subject and sort order, loaded page by page.
 * BaseRecyclerFragment drives it through loadData, refreshData and requestMore, and all three
 * funnel into requestData. The page number and the shared isLoading flag decide whether a response
 * replaces or extends the adapter's data. They also decide whether the loading, content, empty or
 * error state is shown.
 */
package com.pelvetor.ayouvideo.feature.subject;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouui.recyclerview.GridSpaceItemDecoration;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryPageBean;
import com.pelvetor.ayouvideo.feature.user.adapter.UserSpacePostAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.List;

import okhttp3.RequestBody;

public class SubjectListFragment extends BaseRecyclerFragment<UserSpacePostAdapter> {

    /**
     * Sort values sent as the "sort" field of the story list request.
     */
    public static final String SORT_HOT    = "hot";
    public static final String SORT_NEWEST = "newest";
    private String mSubjectId;
    private String mSort;

    /**
     * Sets the fields directly and also stores them in the arguments bundle. onCreate reads the
     * bundle, so a fragment the system recreates still has its subject and sort.
     */
    public static SubjectListFragment newInstance(String subjectId, String sort) {
        SubjectListFragment fragment = new SubjectListFragment();
        fragment.mSubjectId = subjectId;
        fragment.mSort = sort;
        Bundle args = new Bundle();
        args.putString("subject_id", subjectId);
        args.putString("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the values set by newInstance are kept.
        if (getArguments() != null) {
            mSubjectId = getArguments().getString("subject_id");
            mSort = getArguments().getString("sort");
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The span count of 2 must match the first argument of GridSpaceItemDecoration in init.
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    protected void requestMore() {
        super.requestMore();
        // Requests the page after the one the server last reported. For example, after page 1
        // loads, mCurPage is 1 and this asks for page 2.
        requestData(mCurPage + 1);
    }

    @Override
    protected UserSpacePostAdapter getAdapter() {
        return new UserSpacePostAdapter(getActivity());
    }

    @Override
    public void refreshData() {
        requestData(1);
    }

    @Override
    protected void init(View view) {
        super.init(view);

        int spacing = QMUIDisplayHelper.dpToPx(10);
        // 10dp gaps between the 2 columns, plus 16dp side padding set on the RecyclerView below.
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(2, spacing));
        int padding = QMUIDisplayHelper.dpToPx(16);
        mRecyclerView.setPadding(padding, 0, padding, 0);
    }

    @Override
    public void loadData() {
        refreshData();
    }

    private void requestData(final int curPage) {
        // Only one request runs at a time; a refresh or load-more during a request is dropped, not
        // queued. Each callback clears the flag.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The full loading state is shown only for page 1. Later pages load behind the existing
        // list.
        if (curPage == 1) {
            showLoading();
        }
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("subject_id", mSubjectId)
                .put("sort", mSort)
                .put("page_num", curPage)
                .build();
        HttpServiceFactory.getApiInstance()
                .getSubjectStoryList(body)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.<StoryPageBean>io_main())
                .subscribe(new BaseObserver<StoryPageBean>() {
                    @Override
                    public void onSuccess(StoryPageBean pageBean) {
                        isLoading = false;
                        if (pageBean == null) {
                            return;
                        }
                        // mCurPage is taken from the response, not from curPage, so the next
                        // requestMore follows the server's numbering.
                        mCurPage = pageBean.getPage_num();
                        List<StoryBean> storyList = pageBean.getStory_list();
                        if (storyList != null && !storyList.isEmpty()) {
                            // Page 1 replaces the data, which makes a refresh reset the list.
                            // Later pages append to it.
                            if (curPage == 1) {
                                mAdapter.setNewData(storyList);
                            } else {
                                mAdapter.addData(storyList);
                            }
                            showContent();
                        } else {
                            // An empty page shows the empty state only when nothing is loaded yet.
                            // An empty later page leaves the current list on screen.
                            if (mAdapter.getData().isEmpty()) {
                                showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        isLoading = false;
                        // The error state replaces the list only when no stories are shown;
                        // otherwise a failed page is ignored.
                        if (mAdapter.getData().isEmpty()) {
                            showError();
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        // Runs the base handling first, then clears isLoading so the next refresh
                        // or load-more is not blocked.
                        super.onException(e);
                        isLoading = false;
                        if (mAdapter.getData().isEmpty()) {
                            showError();
                        }
                    }
                });

    }
}
