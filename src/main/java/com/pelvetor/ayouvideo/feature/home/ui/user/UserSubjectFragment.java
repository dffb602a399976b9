/*
 * Shows a paged list of subjects for the current user and lets each row toggle its subscription.
 * refreshData and loadData start at page 1, requestMore asks for the page after mCurPage, and
 * requestData checks the inherited isLoading flag, so a second list request is dropped while one
 * is in flight. A subscribe tap first passes the login check. Once the server accepts, it flips
 * the row locally and broadcasts SubscribeSubjectEvent.
 */
package com.pelvetor.ayouvideo.feature.home.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.bean.PageInfoBean;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.data.eventbus.SubscribeSubjectEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.home.adapter.OnSubjectSubscribeListener;
import com.pelvetor.ayouvideo.feature.home.adapter.UserSubjectAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class UserSubjectFragment extends BaseRecyclerFragment<UserSubjectAdapter> {

    @Override
    protected UserSubjectAdapter getAdapter() {
        return new UserSubjectAdapter();
    }

    @Override
    public void refreshData() {
        requestData(1);
    }

    @Override
    protected void requestMore() {
        requestData(mCurPage + 1);
    }

    @Override
    protected void init(View view) {
        super.init(view);
        // Rows report subscribe taps here; when needLogin returns true the tap stops there and no
        // request is sent.
        mAdapter.setOnSubjectSubscribeListener(new OnSubjectSubscribeListener() {
            @Override
            public void onSubjectSubscribe(SubjectBean subjectBean) {
                if (needLogin(getActivity())) return;
                subscribeSubject(subjectBean);
            }
        });
    }

    @Override
    public void loadData() {
        refreshData();
    }

    private void requestData(int pageNum) {
        // This guard keeps pulls from overlapping, e.g. a refresh and a load-more fired together.
        // Each of the three callbacks below clears the flag again, so the next call can proceed.
        if (isLoading) return;
        isLoading = true;

        // Only the first page switches to the loading state; later pages keep the current list on
        // screen.
        if (pageNum == 1) {
            showLoading();
        }

        RequestBody body = new RequestBodyGenerater.Builder()
                .put("page_num", pageNum)
                .put("user_id", UserSp.getUserId())
                .build();
        // bindToLifecycle ties the request to the fragment's lifecycle, so it is disposed when
        // that lifecycle ends.
        HttpServiceFactory.getApiInstance().getSubjectList(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<PageInfoBean<SubjectBean>>() {
                    @Override
                    public void onSuccess(PageInfoBean<SubjectBean> page) {
                        isLoading = false;
                        List<SubjectBean> list = page == null ? null : page.getList();
                        if (list == null || list.isEmpty()) {
                            // 第一页为空显示空页面，后续页为空则没有更多
                            if (pageNum == 1) showEmpty();
                            else mRefreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        // The page number comes from the server reply rather than from pageNum, so
                        // the next requestMore asks for the page after the one actually returned;
                        // e.g. a reply with page_num 3 makes the next request 4.
                        mCurPage = page.getPage_num();
                        // Page 1 replaces the list so a refresh drops stale rows; later pages
                        // append.
                        if (pageNum == 1) mAdapter.setNewData(list);
                        else mAdapter.addData(list);
                        showContent();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        isLoading = false;
                        showError();
                    }

                    @Override
                    public void onException(Throwable e) {
                        isLoading = false;
                        showError();
                    }
                });
    }


    /**
     * Sends "cancel" for a subscribed subject and "add" otherwise. The bean is not changed until
     * the server accepts, so a failed call leaves the row as it was.
     */
    public void subscribeSubject(SubjectBean subjectBean) {
        if (subjectBean == null) return;
        final String action;
        if (subjectBean.isIs_subscribe()) {
            action = "cancel";
        } else {
            action = "add";
        }
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("subject_id", subjectBean.getSubject_id())
                .build();
        HttpServiceFactory.getApiInstance()
                .subscribeSubject(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {

                    @Override
                    public void onSuccess(Object data) {
                        // The flag is set from the action that was sent rather than by negating
                        // it, so the row matches the request. notifyDataSetChanged redraws every
                        // row because the row's position is not known here.
                        subjectBean.setIs_subscribe(TextUtils.equals("add", action));
                        mAdapter.notifyDataSetChanged();
                        // Other listeners for SubscribeSubjectEvent can update their own state
                        // after the change.
                        EventBus.getDefault().post(new SubscribeSubjectEvent());
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
