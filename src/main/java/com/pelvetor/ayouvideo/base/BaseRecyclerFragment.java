/*
 * Lazy-loading list fragment built on base_recycler_fragment, which holds a status layout, a
 * refresh layout and a RecyclerView. init installs the subclass's layout manager and adapter and
 * adds a scroll listener that calls requestMore near the end of the list. It also wires the status
 * layout's retry button to refreshData. mCurPage and isLoading are left for subclasses to manage
 * their paging.
 */
package com.pelvetor.ayouvideo.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvetor.ayouui.statuslayout.AYUIStatusLayout;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.data.eventbus.UserRelationShipEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class BaseRecyclerFragment<T extends RecyclerView.Adapter>
    extends BaseLazyFragment {

  /**
   * Bound in onCreateView before init runs, so these views are non-null inside init.
   */
  @BindView(R.id.status_layout) public AYUIStatusLayout mStatusLayout;
  @BindView(R.id.refresh_layout) public SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;

  protected T mAdapter;

  /**
   * Starts at 1. Nothing in this class changes mCurPage or isLoading.
   */
  protected int mCurPage = 1;
  protected boolean isLoading = false;

  /**
   * Pull-to-refresh is off unless a subclass overrides this, and the value is applied in init.
   */
  protected boolean isSupportRefresh() {
    return false;
  }

  protected abstract T getAdapter();

  protected RecyclerView.LayoutManager getLayoutManager() {
    return new LinearLayoutManager(mContext);
  }

  protected void showLoading() {
    // The null checks keep these helpers from failing after unbinding has cleared the views.
    if (mStatusLayout != null) mStatusLayout.showLoading();
  }

  protected void showContent() {
    if (mStatusLayout != null) mStatusLayout.showContent();
  }

  protected void showEmpty() {
    if (mStatusLayout != null) mStatusLayout.showEmpty();
  }

  protected void showError() {
    if (mStatusLayout != null) mStatusLayout.showError();
  }

  protected void showShield() {
    if (mStatusLayout != null) mStatusLayout.showShield();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.base_recycler_fragment;
  }

  @Override protected void init(View root) {
    mRecyclerView.setLayoutManager(getLayoutManager());
    mAdapter = getAdapter();
    mRecyclerView.setAdapter(mAdapter);
    // onScrolled fires on every scroll step, so requestMore can be called many times in a row.
    // GridLayoutManager is tested first because it is a subclass of LinearLayoutManager.
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
          GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
          // Example: with 20 items and last visible position 17, 17 >= 17 calls requestMore.
          if (gridLayoutManager.findLastVisibleItemPosition()
              >= gridLayoutManager.getItemCount() - 3) {
            requestMore();
          }
        } else if (layoutManager instanceof LinearLayoutManager) {
          LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
          int visibleItemCount = linearLayoutManager.getChildCount();
          int totalItemCount = linearLayoutManager.getItemCount();
          // Example: with 5 children on screen, first visible position 12 and 20 items, 5 + 12 =
          // 17 >= 17 calls requestMore.
          if (visibleItemCount + linearLayoutManager.findFirstVisibleItemPosition()
              >= totalItemCount - 3) {
            requestMore();
          }
        }
      }
    });

    mRefreshLayout.setEnableRefresh(isSupportRefresh());
    mStatusLayout.setOnRetryClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        refreshData();
      }
    });
  }

  public void setRefreshState(boolean enableRefresh, boolean enableLoadMore,
      boolean enableFooterFollow) {
    // Skipped while the refresh layout is not bound.
    if (mRefreshLayout != null) {
      mRefreshLayout.setEnableLoadMore(enableLoadMore);
      mRefreshLayout.setEnableRefresh(enableRefresh);
      mRefreshLayout.setEnableFooterFollowWhenNoMoreData(enableFooterFollow);
    }
  }

  /**
   * Called from the scroll listener and does nothing unless a subclass overrides it.
   */
  protected void requestMore() {
  }

  /**
   * Empty hook that subclasses can override.
   */
  public void relationShipChanged(UserRelationShipEvent event) {

  }

  public abstract void refreshData();
}
