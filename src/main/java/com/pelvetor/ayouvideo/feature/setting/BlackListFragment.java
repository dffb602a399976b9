/*
 * Shows the user's blacklist as a paged list and lets each row be switched in or out of the
 * blacklist. Page loads go through requestData, which posts page_num and user_id. It replaces the
 * adapter rows for page 1 and appends them for later pages, and the shared isLoading flag lets
 * only one load run at a time. Row toggles arrive as UserStateChangeEvent over EventBus and are
 * sent to the server by removeOrAdd, which flips the bean's flag in place on success. When nothing
 * is left to display, a NoDataEvent carrying TAG is posted.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.bean.PageInfoBean;
import com.pelvetor.ayouvideo.bean.user.BlackUserBean;
import com.pelvetor.ayouvideo.data.eventbus.InformSubscribeEvent;
import com.pelvetor.ayouvideo.data.eventbus.NoDataEvent;
import com.pelvetor.ayouvideo.data.eventbus.UserStateChangeEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.setting.adapter.BlackListAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlackListFragment extends BaseRecyclerFragment<BlackListAdapter> {

    /**
     * Carried by each NoDataEvent posted here, identifying this list as the source of the empty
     * signal.
     */
    public static final String TAG = BlackListFragment.class.getSimpleName();

    @Override
    protected BlackListAdapter getAdapter() {
        return new BlackListAdapter();
    }

    @Override
    public void refreshData() {
        // A refresh always restarts from page 1. Page 1 is also the only page that shows the
        // loading view and replaces rows rather than appending them.
        requestData(1);
    }

    @Override
    protected void init(View view) {
        super.init(view);
        // Subscribes to UserStateChangeEvent. This is balanced by the unregister in onDestroyView,
        // since EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void requestMore() {
        // mCurPage holds the page number the server last reported, so if the last response said
        // page 2 this asks for page 3.
        requestData(mCurPage + 1);
    }

    @Override
    public void loadData() {
        refreshData();
    }

    /**
     * A call made while another load is in flight is dropped, not queued, so a refresh during a
     * load-more is ignored. Each of the three callbacks below clears isLoading.
     */
    private void requestData(final int page) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (page == 1) {
            showLoading();
        }
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("page_num", page)
                .put("user_id", UserSp.getUserId())
                .build();
        HttpServiceFactory.getApiInstance()
                .getBlackUserList(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<PageInfoBean<BlackUserBean>>() {
                    @Override
                    public void onSuccess(PageInfoBean<BlackUserBean> bean) {
                        isLoading = false;
                        if (bean == null) {
                            showContent();
                            EventBus.getDefault().post(new NoDataEvent(TAG));
                            return;
                        }
                        // The page counter follows the server's page_num rather than the requested
                        // page, and it is updated even when the list comes back empty.
                        mCurPage = bean.getPage_num();
                        List<BlackUserBean> list = bean.getList();
                        if (list == null || list.isEmpty()) {
                            // An empty first page clears any old rows, while an empty later page
                            // keeps the rows already shown.
                            if (page == 1) {
                                mAdapter.setNewData(new ArrayList<BlackUserBean>());
                            }
                            // The empty signal is raised only when nothing at all is displayed, so
                            // running out of pages after page 1 posts no NoDataEvent.
                            if (mAdapter.getData().isEmpty()) {
                                showContent();
                                EventBus.getDefault().post(new NoDataEvent(TAG));
                            }
                            return;
                        }
                        if (page == 1) {
                            mAdapter.setNewData(list);
                        } else {
                            mAdapter.addData(list);
                        }
                        showContent();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        isLoading = false;
                        showToast(message);
                        // Existing rows stay visible after a failed load-more; the empty view
                        // replaces the list only when there was nothing to show.
                        if (mAdapter.getData().isEmpty()) {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isLoading = false;
                        showToast(R.string.net_connect_fail);
                        if (mAdapter.getData().isEmpty()) {
                            // The error view likewise appears only when the list holds no rows.
                            showError();
                        }
                    }
                });
    }

    @Subscribe
    public void onItemChanged(UserStateChangeEvent event) {
        BlackUserBean userBean = event.getUserBean();
        removeOrAdd(userBean);
    }

    private void removeOrAdd(final BlackUserBean userBean) {
        // isNotBlack true means the user is currently off the blacklist, so the request adds them;
        // otherwise it cancels the block.
        String action = userBean.isNotBlack() ? "add" : "cancel";
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("user_id", userBean.getUser_id())
                .build();
        HttpServiceFactory.getApiInstance()
                .blackUser(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The flag is flipped only after the server accepts the change. For
                        // example, a bean with isNotBlack true sent as add becomes false, and its
                        // row is rebound via setData at its current adapter position.
                        int itemPosition = mAdapter.getItemPosition(userBean);
                        boolean notBlack = !userBean.isNotBlack();
                        userBean.setNotBlack(notBlack);
                        mAdapter.setData(itemPosition, userBean);
                        if (notBlack) {
                            showToast(R.string.already_not_in_black);
                        } else {
                            // 黑名单必须取消对ta订阅
                            EventBus.getDefault().postSticky(new InformSubscribeEvent(
                                    userBean.getUser_id(), false));
                            showToast(R.string.already_in_black);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // Server-side failures are routed through onError so they get the same
                        // handling as network errors from the base observer.
                        onError(new Throwable(message));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
