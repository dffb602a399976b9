/*
 * Shows the current user's subscriptions as one mixed list: a label row summarising up to ten
 * subscribed subjects, followed by pages of followed users. A refresh runs two independent
 * requests, requestSubjectList for the label row and requestData for the user pages, and both
 * write into the same adapter. EventBus links it to the rest of the app: it registers in init and
 * unregisters in onDestroy. It reloads users on follow or block events, reloads the label row on
 * LabelSubscribeEvent, and posts its own events after a follow toggle. Paging state lives in the
 * inherited mCurPage and isLoading fields.
 */
package com.pelvetor.ayouvideo.feature.home.ui.user;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.bean.PageInfoBean;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.bean.user.LabelBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.eventbus.InformSubscribeEvent;
import com.pelvetor.ayouvideo.data.eventbus.LabelSubscribeEvent;
import com.pelvetor.ayouvideo.data.eventbus.RefreshUserCenterEvent;
import com.pelvetor.ayouvideo.data.eventbus.SlideHomeEvent;
import com.pelvetor.ayouvideo.data.eventbus.SubscribeUserEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.home.adapter.UserMultiSubscribeAdapter;
import com.pelvetor.ayouvideo.feature.home.ui.ThemeLabelActivity;
import com.pelvetor.ayouvideo.feature.home.widget.UserEmptyLayout;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserSubscribeFragment extends BaseRecyclerFragment<UserMultiSubscribeAdapter> {


    @Override
    protected UserMultiSubscribeAdapter getAdapter() {
        return new UserMultiSubscribeAdapter(getContext());
    }

    @Override
    public void refreshData() {
        // Nothing is requested until isInitialed is set; an earlier refresh call is ignored.
        if (isInitialed) {
            requestSubjectList();
            requestData(1);
        }
    }

    @Override
    protected void requestMore() {
        // Load-more is skipped while the adapter holds fewer than 10 items; e.g. with 7 items no
        // page-2 request is made.
        if (mAdapter.getItemCount() < 10) return;
        requestData(mCurPage + 1);
    }

    @Override
    protected void init(View view) {
        super.init(view);
        EventBus.getDefault().register(this);

        // The empty view's action posts SlideHomeEvent with HOME_PAGE, leaving the page switch to
        // whoever listens for it.
        UserEmptyLayout emptyLayout = new UserEmptyLayout(mContext);
        emptyLayout.setTitle(R.string.empty_subscribe_title);
        emptyLayout.setMessage(R.string.empty_subscribe_message);
        emptyLayout.setAction(R.string.empty_subscribe_action);
        emptyLayout.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SlideHomeEvent(SlideHomeEvent.HOME_PAGE));
            }
        });
        mStatusLayout.setEmptyView(emptyLayout);

        setRefreshState(false, true, true);
        // One listener handles three kinds of tap: opening a user's space, toggling a follow, and
        // opening the label screen for the current user's id.
        mAdapter.setOnItemClickListener(new UserMultiSubscribeAdapter.OnItemClickListener() {
            @Override
            public void onUserClick(int position, UserBean userBean) {
                UserSpaceActivity.newIntent(getActivity(), userBean);
            }

            @Override
            public void onSubscribeUser(int position, UserBean userBean) {
                subscribeUser(position, userBean);
            }

            @Override
            public void onLabelClick() {
                Intent intent = new Intent(getActivity(), ThemeLabelActivity.class);
                intent.putExtra("UserId", UserSp.getUserId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        refreshData();
    }


    /**
     * 请求关注的用户列表
     */
    public void requestData(final int pageNum) {

        // A logged-out user triggers no request at all, so isLoading is left untouched and the
        // list keeps what it shows.
        if (!UserSp.isUserLogin()) {
            return;
        }

        if (isLoading) return;
        isLoading = true;
        // The loading view shows only for page 1 on an empty list, so a pull-to-refresh over
        // existing rows keeps them visible.
        if (pageNum == 1 && mAdapter != null && mAdapter.isEmpty()) {
            showLoading();
        }
        // This tests the pageNum being requested, so a refresh of page 1 re-enables paging.
        if (pageNum == 1) {
            mRefreshLayout.resetNoMoreData();
        }

        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("page_num", pageNum)
                .put("user_id", UserSp.getUserId())
                .build();

        // bindUntilEvent(DESTROY) keeps the request alive when the view is destroyed and disposes
        // it only when the fragment itself is destroyed.
        HttpServiceFactory.getApiInstance()
                .getSubscribeUserList(requestBody)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<PageInfoBean<UserBean>>() {
                    @Override
                    public void onSuccess(PageInfoBean<UserBean> pageInfo) {
                        if (mAdapter == null) return;
                        isLoading = false;
                        // A null page means nothing came back. An empty list then shows the empty
                        // view; otherwise paging is marked as finished.
                        if (pageInfo == null) {
                            if (mAdapter.isEmpty()) {
                                showEmpty();
                            } else {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            return;
                        }
                        // The next page number comes from the reply, e.g. a reply with page_num 2
                        // makes requestMore ask for 3.
                        mCurPage = pageInfo.getPage_num();
                        List<UserBean> pageNewsList = pageInfo.getList() != null
                                ? pageInfo.getList() : new ArrayList<UserBean>();
                        // The copy widens List<UserBean> to List<MultiItemEntity>, the element
                        // type the mixed adapter takes. A null list has already become an empty
                        // one.
                        List<MultiItemEntity> copyNewsList = new ArrayList<>(pageNewsList);
                        // On page 1 a non-empty result replaces the list, while an empty one shows
                        // the empty view without touching the adapter.
                        if (pageNum == 1) {
                            if (!pageNewsList.isEmpty()) {
                                mAdapter.setNewData(copyNewsList);
                                showContent();
                            } else {
                                showEmpty();
                            }
                        } else {
                            if (!pageNewsList.isEmpty()) {
                                mRefreshLayout.finishLoadMore();
                                mAdapter.addData(copyNewsList);
                                showContent();
                            } else {
                                // An empty later page marks the end of the list but keeps the
                                // loaded rows on screen.
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                                showContent();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // A server-reported failure shows a toast and falls back to the empty view
                        // only when nothing is loaded; existing rows stay.
                        toastFailure(R.string.loading_fail);
                        isLoading = false;
                        if (mAdapter.isEmpty()) {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error shows the error view rather than the empty view, again
                        // only when the list is empty.
                        super.onError(e);
                        isLoading = false;
                        if (mAdapter.isEmpty()) {
                            showError();
                        }
                    }
                });
    }

    /**
     * 刷新标签列表
     */
    @Subscribe
    public void refreshLabelList(LabelSubscribeEvent event) {
        // Only the label row is reloaded; the user pages stay as they are.
        requestSubjectList();
    }

    /**
     * 请求订阅的标签列表创查看按钮
     */
    private void requestSubjectList() {
        // Only the first page of subjects is requested; it feeds a single summary row, not a list.
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("page_num", 1)
                .put("user_id", UserSp.getUserId())
                .build();
        HttpServiceFactory.getApiInstance()
                .getSubjectList(body)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<PageInfoBean<SubjectBean>>() {

                    @Override
                    public void onSuccess(final PageInfoBean<SubjectBean> pageInfo) {
                        if (pageInfo != null && pageInfo.getList() != null
                                && !pageInfo.getList().isEmpty()) {
                            List<SubjectBean> labelList = pageInfo.getList();
                            StringBuilder builder = new StringBuilder();
                            // At most ten tags are joined, each followed by a comma and three
                            // spaces; e.g. tags A and B give "A,   B,   ".
                            for (int i = 0; i < labelList.size(); i++) {
                                if (i >= 10) break;
                                builder.append(labelList.get(i).getTag());
                                builder.append(",   ");
                            }

                            String label = builder.toString();
                            // Cutting 4 characters removes that trailing separator, turning "A,
                            // B,   " into "A,   B".
                            if (label.contains(",")) {
                                label = label.substring(0, label.length() - 4);
                            }

                            // addLabel puts the summary row into the same adapter as the user
                            // rows; with no subjects, removeLabel takes it out again.
                            mAdapter.addLabel(new LabelBean(label));
                            showContent();
                        } else {
                            mAdapter.removeLabel();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * 关注或取消关注用户
     */
    private void subscribeUser(final int position, final UserBean userBean) {
        // The action depends on the bean's current flag. The flag changes only after the server
        // accepts, so a failed call leaves the row unchanged.
        final String action;
        if (userBean.isIs_subscribe()) {
            action = "cancel";
        } else {
            action = "add";
        }
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("user_id", userBean.getUser_id())
                .build();
        HttpServiceFactory.getApiInstance()
                .subscribeUser(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {

                    @Override
                    public void onSuccess(Object data) {
                        userBean.setIs_subscribe(TextUtils.equals("add", action));
                        // A position still inside the adapter is updated in place. One outside it,
                        // e.g. 5 after the list shrank to 4 items, triggers a page-1 reload
                        // instead.
                        if (position >= 0 && position <= mAdapter.getItemCount() - 1) {
                            mAdapter.updateItem(position, userBean);
                        } else {
                            requestData(1);
                        }
                        // RefreshUserCenterEvent is posted plainly. InformSubscribeEvent is
                        // sticky, so a subscriber that registers later still gets the last follow
                        // change, with the user id and whether it was an add.
                        EventBus.getDefault().post(new RefreshUserCenterEvent());
                        EventBus.getDefault().postSticky(new InformSubscribeEvent(userBean.getUser_id(), TextUtils.equals("add", action)));
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        showToast(msg);
                    }
                });
    }

    @Subscribe
    public void onSubscribeUser(SubscribeUserEvent event) {
        // The reload waits 500 ms on a Handler bound to the calling thread's looper. requestData
        // then goes through the isLoading guard, so it is dropped if a load is already running.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData(1);
            }
        }, 500);

    }

    @Subscribe
    public void onSubscribeUser(InformSubscribeEvent event) {
        // Only ADD_BLACK events reload the user list here; other InformSubscribeEvent types are
        // ignored.
        if (event.getType() == InformSubscribeEvent.ADD_BLACK) {
            requestData(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in init, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
