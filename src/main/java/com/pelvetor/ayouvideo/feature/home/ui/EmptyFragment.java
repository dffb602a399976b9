/*
 * Shows a list of subjects from the all-subject endpoint in a recycler fragment whose list
 * handling comes from BaseRecyclerFragment. loadData only calls refreshData, so the first load and
 * every refresh send the same request. A non-null response replaces the adapter's whole data set.
 * A null response or a failure leaves the current list as it is. The request is bound to the
 * fragment's lifecycle through bindToLifecycle and composed with RxSchedulers.io_main().
 */
package com.pelvetor.ayouvideo.feature.home.ui;

import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.bean.PageInfoBean;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.feature.home.adapter.UserSubjectAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import okhttp3.RequestBody;

public class EmptyFragment extends BaseRecyclerFragment<UserSubjectAdapter> {

    @Override
    protected UserSubjectAdapter getAdapter() {
        return new UserSubjectAdapter();
    }

    @Override
    public void refreshData(){
        // Only page_num is sent, fixed at 1. Each call replaces the list with that first page.
        RequestBody requestBody = new RequestBodyGenerater.Builder().put("page_num", 1).build();
        HttpServiceFactory.getApiInstance().getAllSubjectList(requestBody)
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<PageInfoBean<SubjectBean>>() {
                    @Override
                    public void onSuccess(PageInfoBean<SubjectBean> pageInfoBean) {
                        // A null page means no change to the list, not an empty one.
                        if(pageInfoBean == null ){
                            return;
                        }
                        mAdapter.setNewData(pageInfoBean.getList());
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });
    }

    @Override
    public void loadData(){
        refreshData();
    }

}
