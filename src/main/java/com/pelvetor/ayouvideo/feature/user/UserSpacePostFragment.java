/*
 * Shows one user's published works as a two-column grid in the user-space screen, loaded page by
 * page from the story list API. relationShipChanged stores the relationship state and sets the
 * empty-view text, then either loads page one or shows the blocked message. requestData refuses to
 * run while either side is blocked or while another request is in flight. When a later page comes
 * back empty, load-more is turned off and a footer is added. The next first-page load undoes both.
 * The position of the last tapped cell is remembered, so after the screen resumes from a pause
 * only that cell is refreshed.
 */
package com.pelvetor.ayouvideo.feature.user;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouui.recyclerview.GridSpaceItemDecoration;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryPageBean;
import com.pelvetor.ayouvideo.data.eventbus.UserRelationShipEvent;
import com.pelvetor.ayouvideo.feature.user.adapter.UserSpacePostAdapter;
import com.pelvetor.ayouvideo.feature.user.widget.UserSpaceEmptyLayout;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 个人空间： 作品
 */
public class UserSpacePostFragment extends BaseRecyclerFragment<UserSpacePostAdapter> {

    private UserSpaceEmptyLayout emptyLayout;
    /**
     * Restored from arguments in onCreate, because a fragment recreated by the framework keeps
     * only its bundle.
     */
    private String mUserId;
    /**
     * Stays 0 until relationShipChanged runs. Either block constant stops requestData.
     */
    private int mUserState;
    /**
     * Set on the first pause and never cleared, so onResume skips only the first resume, before
     * anything can have been tapped.
     */
    private boolean isRun = false;
    /**
     * Adapter position of the last tapped cell; it is 0 before any tap.
     */
    private int mPosition;

    public static UserSpacePostFragment newInstance(String userId) {
        UserSpacePostFragment fragment = new UserSpacePostFragment();
        fragment.mUserId = userId;
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserId = getArguments().getString("user_id");
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two spans, matching the span count given to GridSpaceItemDecoration below.
        return new GridLayoutManager(mContext, 2);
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

        emptyLayout = new UserSpaceEmptyLayout(mContext);
        mStatusLayout.setEmptyView(emptyLayout);

        // 网格间距
        int space = QMUIDisplayHelper.dpToPx(10);
        // Adds a 10dp gap between grid cells.
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(2, space));

        // 左右边距
        space = QMUIDisplayHelper.dpToPx(10);
        // Side padding, so the outer columns sit the same 10dp from the screen edges.
        mRecyclerView.setPadding(space, 0, space, 0);

        // 记录点击的位置
        mAdapter.setOnClickListener(new UserSpacePostAdapter.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(int position) {
                mPosition = position;
            }
        });

        // Next page after the one the server last reported. The block and in-flight checks live in
        // requestData.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> requestData(mCurPage + 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bounds check skips a stale position. For example, position 5 with only 3 items left
        // after a reload is not updated.
        if (isRun && mAdapter != null && mAdapter.getItemCount() > mPosition) {
            mAdapter.updateItem(mPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isRun = true;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void requestMore() {

    }

    /**
     * 请求作品列表
     *
     * @param page 页码
     */
    private void requestData(int page) {
        // A blocked relationship loads nothing, whatever the page number.
        if (mUserState == UserRelationShipEvent.RELATION_BLACK_TA || mUserState == UserRelationShipEvent.RELATION_BLACK_ME) { // 拉黑或被拉黑
            return;
        }

        // Calls made during a request are dropped; every callback resets isLoading.
        if (isLoading) {
            return;
        }
        isLoading = true;

        // The loading view is shown only for a first page with no items, so a refresh keeps the
        // visible grid.
        if (page == 1 && mAdapter.getData().isEmpty()) {
            showLoading();
        }

        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("type", "user")
                .put("user_id", mUserId)
                .put("page_num", page)
                .build();
        HttpServiceFactory
                .getApiInstance()
                .getUserStoryList(requestBody)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<StoryPageBean>() {
                    @Override
                    public void onSuccess(StoryPageBean result) {
                        if (mRefreshLayout != null) {
                            // The footer spinner is stopped first in each callback, so it stops
                            // whatever the outcome.
                            mRefreshLayout.finishLoadMore();
                        }
                        isLoading = false;

                        if (result != null) {
                            // Later swipes build on the page number the server returns.
                            mCurPage = result.getPage_num();
                            List<StoryBean> list = result.getStory_list();

                            if (page == 1) {
                                if (mRefreshLayout != null) {
                                    // Turns load-more back on and removes the end footer that a
                                    // finished list leaves behind, so paging can start over.
                                    mRefreshLayout.setEnableLoadMore(true);
                                }
                                mAdapter.removeAllFooterView();
                                if (list != null && !list.isEmpty()) {
                                    mAdapter.setNewData(list);
                                    showContent();
                                } else {
                                    // An empty first page clears old items before the empty view
                                    // shows.
                                    mAdapter.setNewData(new ArrayList<StoryBean>());
                                    showEmpty();
                                }
                            } else {
                                if (list != null && !list.isEmpty()) {
                                    mAdapter.addData(list);
                                    showContent();
                                } else {
                                    // If no items exist at all, the empty view shows instead of
                                    // the end footer.
                                    if(mAdapter.getItemCount() == 0){
                                        showEmpty();
                                    }else {
                                        if (mRefreshLayout != null) {
                                            // Reaching the end turns load-more off and appends a
                                            // footer as the end marker. A first-page load
                                            // turns load-more back on and removes the footer.
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }
                                        mAdapter.addFooter();
                                        showContent();
                                    }

                                }
                            }
                        } else {
                            // A null result shows the empty view only when there are no items.
                            // Unlike an empty page, it does not turn off load-more.
                            if (mAdapter.getData().isEmpty()) {
                                showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                        }
                        // The error view replaces the grid only when it has no items.
                        toastFailure(R.string.loading_fail);
                        isLoading = false;

                        if (mAdapter.getData().isEmpty()) {
                            showError();
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // Same handling as onFailure, but with the network error toast.
                        super.onException(throwable);
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMore();
                        }
                        toastError(R.string.net_connect_fail);
                        isLoading = false;

                        if (mAdapter.getData().isEmpty()) {
                            showError();
                        }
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
        // Stored first so that the requestData calls in the switch check the new state.
        mUserState = event.getState();
        switch (event.getState()) {
            case 1: // 关注
                emptyLayout.setTitle(R.string.no_work);
                emptyLayout.setMessage(R.string.user_not_create_work);
                requestData(1);
                break;
            case 2:
                emptyLayout.setTitle(R.string.no_work);
                emptyLayout.setMessage(R.string.user_not_create_work);
                requestData(1);
                break;
            // Shows the block message without loading. Items already loaded stay in the adapter
            // behind the empty view.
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
            case 5: // 没有关注
                emptyLayout.setTitle(R.string.no_work);
                emptyLayout.setMessage(R.string.user_not_create_work);
                requestData(1);
                break;
            default:
                emptyLayout.setTitle(R.string.no_work);
                emptyLayout.setMessage(R.string.user_not_create_work);
                requestData(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Only calls super; this fragment never registers on the event bus, so there is nothing to
        // unregister.
        super.onDestroy();
    }

}
