/*
 * Defers loadData until the fragment is actually visible. It combines setUserVisibleHint, onResume
 * and onPause into a single visible or hidden state, dispatches only real changes to
 * onFragmentLoad or onFragmentLoadStop, and pushes those changes down to child lazy fragments.
 * loadData runs once per created view, because onDestroyView resets the flags.
 */
package com.pelvetor.ayouvideo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.pelvetor.ayouvideo.util.LogUtils;

import java.util.List;

public abstract class BaseLazyFragment extends BaseFragment {
  private static final String TAG = "BaseLazyFragment";
  /**
   * The last state dispatched, used to drop repeated dispatches of the same state.
   */
  private boolean isCurrentVisibleState = false;
  /**
   * Set at the first visible dispatch. Subclasses can reset it to force the next visible dispatch
   * to load again.
   */
  protected boolean isInitialed = false;
  private boolean isViewCreated;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(getLayoutId(), container, false);
    // The Unbinder is not stored here, so BaseFragment.onDestroy sees a null binder.
    ButterKnife.bind(this, root);
    init(root);
    isViewCreated = true;
    // A visible hint that arrived before the view existed was ignored by setUserVisibleHint, so it
    // is replayed now.
    if (getUserVisibleHint()) setUserVisibleHint(true);
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resuming while the hint is true counts as becoming visible, and onPause counts as becoming
    // hidden.
    if (getUserVisibleHint()) dispatchUserVisibleHint(true);
  }

  @Override
  public void onPause() {
    super.onPause();
    if (getUserVisibleHint()) dispatchUserVisibleHint(false);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Hints that arrive before view creation are ignored until the replay in onCreateView.
    if (isViewCreated) {
      if (isVisibleToUser && !isCurrentVisibleState) {
        dispatchUserVisibleHint(true);
      } else if (!isVisibleToUser && isCurrentVisibleState) {
        dispatchUserVisibleHint(false);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    isViewCreated = false;
    // Resetting both flags means a rebuilt view loads its data again on its next visible dispatch.
    isInitialed = false;
  }

  private void dispatchUserVisibleHint(boolean visible) {
    Fragment parentFragment = getParentFragment();
    // A child does not become visible while its lazy parent is not visible, so nested pages don't
    // load off screen.
    if (visible && parentFragment instanceof BaseLazyFragment &&
        !((BaseLazyFragment) parentFragment).isCurrentVisibleState) {
      LogUtils.e(TAG, "ParentFragment isCurrentVisibleState is [FALSE] ");
      return;
    }
    // Example: setUserVisibleHint(true) dispatches visible, then onResume tries to dispatch
    // visible again and stops here.
    if (isCurrentVisibleState == visible) {
      return;
    }
    isCurrentVisibleState = visible;
    if (visible) {
      onFragmentLoad();
    } else {
      onFragmentLoadStop();
    }

    // Children change state after the parent, so the parent check above sees the new state. Only
    // children that are not hidden and have a true hint follow.
    dispatchChildFragment(visible);
  }

  private void dispatchChildFragment(boolean visible) {
    List<Fragment> fragmentList = getChildFragmentManager().getFragments();
    if (fragmentList.isEmpty()) {
      return;
    }
    for (Fragment child : fragmentList) {
      if (child instanceof BaseLazyFragment
          && !child.isHidden()
          && child.getUserVisibleHint()) {
        ((BaseLazyFragment) child).dispatchUserVisibleHint(visible);
      }
    }
  }

  /**
   * 首次可见时加载数据，执行loadData()即视为初始化完成
   */
  protected void onFragmentLoad() {
    // Example: the first visible dispatch sets isInitialed and calls loadData, and later visible
    // dispatches only log.
    if (!isInitialed) {
      isInitialed = true;
      loadData();
    } else {
      LogUtils.i(TAG, "onFragmentLoad [isInitialed=true]");
    }
  }

  protected void onFragmentLoadStop() {
  }
}
