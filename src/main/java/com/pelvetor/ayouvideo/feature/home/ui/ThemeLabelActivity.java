/*
 * Shows a paged list of subject labels for the user id passed in the "UserId" intent extra and
 * lets the user toggle a subscription on each label or open its main screen. Pull-to-refresh, the
 * retry button, loadData and label events from other screens all set mPage to 1 and call
 * getDataList. Load-more instead increments mPage before calling it. getDataList's callbacks
 * replace the adapter items when mPage is 1 and append them otherwise. Its callbacks also switch
 * the loading, no-data and network-error overlays depending on whether the adapter already holds
 * items. The activity registers with EventBus in init and unregisters in onDestroy.
 */
package com.pelvetor.ayouvideo.feature.home.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.bean.PageInfoBean;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.data.eventbus.LabelSubscribeEvent;
import com.pelvetor.ayouvideo.feature.home.adapter.ThemeLabelAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.r0adkll.slidr.Slidr;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThemeLabelActivity extends BaseActivity {

    private static final int ROW_SIZE = 10;
    /**
     * Page number sent as page_num: 1 replaces the list and any higher value appends to it. It
     * starts at 0, but loadData sets it to 1 before the first request.
     */
    private int mPage = 0;
    private LinearLayoutManager mManager;
    private ThemeLabelAdapter mAdapter;
    /**
     * Read once in init and sent with every list request; getStringExtra gives null when the extra
     * is absent.
     */
    private String mUserId;

    @BindView(R.id.refresh_theme_label)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.recyclerview_list_theme_label)
    RecyclerView mListView;
    @BindView(R.id.id_no_network_retry_view)
    LinearLayout linearNetError;
    @BindView(R.id.linear_no_data_theme_label)
    LinearLayout linearNoData;
    @BindView(R.id.id_error_retry_view)
    TextView textRefresh;
    @BindView(R.id.linear_progress_theme_label)
    LinearLayout linearLoading;
    @BindView(R.id.img_back_theme_label)
    ImageView imgBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_label;
    }

    @Override
    protected void init() {
        // Attaches swipe-to-dismiss using the config field inherited from the base class.
        Slidr.attach(this, config);
        // Paired with the unregister in onDestroy; until then refreshLabelList receives
        // LabelSubscribeEvent posts.
        EventBus.getDefault().register(this);
        mUserId = getIntent().getStringExtra("UserId");
        mManager = new LinearLayoutManager(this);
        mAdapter = new ThemeLabelAdapter(this);
        mListView.setLayoutManager(mManager);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ThemeLabelAdapter.OnItemClickListener() {
            @Override
            public void onSubscribeChanged(int position, SubjectBean bean) {
                // A true result from needLogin stops the toggle before any request is sent.
                if (needLogin(ThemeLabelActivity.this)) {
                    return;
                }
                subscribeSubject(position, bean);
            }

            @Override
            public void onEnterMain(int position, SubjectBean bean) {
                MainThemeLabelActivity.newIntent(ThemeLabelActivity.this, bean);
            }
        });
        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(true);
        // Keeps the footer attached to the last item once finishLoadMoreWithNoMoreData has been
        // called.
        mRefresh.setEnableFooterFollowWhenNoMoreData(true);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances to the next page before requesting; the failure callbacks step mPage
                // back, so a retry asks for the same page again.
                mPage++;
                getDataList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                // Clears the no-more-data state left by finishLoadMoreWithNoMoreData, so load-more
                // works again after a refresh.
                mRefresh.resetNoMoreData();
                getDataList();
            }
        });


        // Retry from the error view always restarts at page 1.
        textRefresh.setOnClickListener(view -> {
            mPage = 1;
            getDataList();
        });
    }


    @OnClick(R.id.img_back_theme_label)
    public void onBack() {
        finish();
    }

    @Override
    protected void loadData() {
        mPage = 1;
        getDataList();
    }

    private void getDataList() {
        // The full-screen loading overlay appears only when nothing is listed yet; with items on
        // screen, the refresh header or footer shows progress instead.
        if (mAdapter.getItemCount() <= 0) {
            linearLoading.setVisibility(View.VISIBLE);
            linearNetError.setVisibility(View.GONE);
            linearNoData.setVisibility(View.GONE);
        }
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("page_num", mPage)
                .put("user_id", mUserId)
                .build();
        // The request is disposed when the activity pauses, so a response arriving after that is
        // dropped and none of the callbacks below run.
        HttpServiceFactory.getApiInstance().getSubjectList(body)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<PageInfoBean<SubjectBean>>() {
                    @Override
                    public void onSuccess(PageInfoBean<SubjectBean> bean) {
                        linearLoading.setVisibility(View.GONE);
                        // A null bean, a null list and an empty list are all treated as "no
                        // items".
                        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                            // Page 1 replaces the adapter contents; later pages are appended after
                            // the existing rows.
                            if (mPage == 1) {
                                mRefresh.finishRefresh();
                                linearNoData.setVisibility(View.GONE);
                                linearNetError.setVisibility(View.GONE);
                                mAdapter.setList(bean.getList());
                            } else {
                                mRefresh.finishLoadMore();
                                linearNoData.setVisibility(View.GONE);
                                linearNetError.setVisibility(View.GONE);
                                mAdapter.addList(bean.getList());
                            }
                        } else {
                            // An empty first page clears the list and shows the no-data view; an
                            // empty later page marks load-more as finished with no more data.
                            if (mPage == 1) {
                                mRefresh.finishRefresh();
                                linearNetError.setVisibility(View.GONE);
                                linearNoData.setVisibility(View.VISIBLE);
                                mAdapter.setList(new ArrayList<>());
                            } else {
                                mPage = 1;
                                mRefresh.finishLoadMoreWithNoMoreData();
                                linearNoData.setVisibility(View.GONE);
                                linearNetError.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                        // Undoes the load-more increment: a failed page 3 leaves mPage at 2, so
                        // the next load-more asks for page 3 again. Page 1 is never stepped below
                        // 1.
                        if (mPage > 1) mPage--;
                        // Both are finished because either a refresh or a load-more may have
                        // started this request.
                        if (mRefresh != null) {
                            mRefresh.finishLoadMore();
                            mRefresh.finishRefresh();
                        }
                        linearLoading.setVisibility(View.GONE);
                        linearNetError.setVisibility(View.GONE);
                        linearNoData.setVisibility(View.GONE);
                    }

                    @Override
                    public void onException(Throwable e) {
                        linearLoading.setVisibility(View.GONE);
                        if (mPage > 1) mPage--;
                        if (mRefresh != null) {
                            mRefresh.finishLoadMore();
                            mRefresh.finishRefresh();
                        }
                        // The network-error view is shown only when the list is empty; otherwise
                        // the existing rows stay visible.
                        if (mAdapter.getItemCount() > 0) {
                            linearNetError.setVisibility(View.GONE);
                            linearNoData.setVisibility(View.GONE);
                        } else {
                            linearNoData.setVisibility(View.GONE);
                            linearNetError.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Toggles the subscription: a subscribed subject sends action "cancel" and an unsubscribed one
     * sends "add". On success the local flag becomes whether the action was "add", for example
     * is_subscribe false, then "add", then true. The row at position is then redrawn and a
     * LABEL_LIST event is posted for other screens. A failure only shows the message, and the row
     * keeps its old state. A null subject sends nothing.
     */
    public void subscribeSubject(int position, SubjectBean subjectBean) {
        if (subjectBean == null) return;
        String action;
        if (subjectBean.isIs_subscribe()) {
            action = "cancel";
        } else {
            action = "add";
        }
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("subject_id", subjectBean.getSubject_id())
                .build();
        HttpServiceFactory.getApiInstance().subscribeSubject(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        subjectBean.setIs_subscribe(TextUtils.equals("add", action));
                        mAdapter.changeItem(position, subjectBean);
                        EventBus.getDefault().post(new LabelSubscribeEvent(LabelSubscribeEvent.LABEL_LIST,
                                subjectBean.getSubject_id(),
                                TextUtils.equals("add", action)));
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                    }
                });
    }

    @Subscribe
    public void refreshLabelList(LabelSubscribeEvent event) {
        // Events of type 0 are posted by this screen itself and are already reflected in the list
        if (event.getLabelType() == LabelSubscribeEvent.LABEL_LIST) return;
        // Another screen changed a subscription, so the whole list is reloaded from the first page
        // to pick up the new state.
        mPage = 1;
        getDataList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
