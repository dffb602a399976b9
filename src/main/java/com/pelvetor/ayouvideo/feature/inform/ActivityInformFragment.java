package com.pelvetor.ayouvideo.feature.inform;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelvetor.ayouui.greendao.dao.InformRecord;
import com.pelvetor.ayouui.greendao.manager.InformRecordManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.Options;
import com.pelvetor.ayouvideo.data.eventbus.HighLightEvent;
import com.pelvetor.ayouvideo.data.eventbus.LoginSuccessEvent;
import com.pelvetor.ayouvideo.data.eventbus.MsgCountEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.inform.adapter.ActivityInformAdapter;
import com.pelvetor.ayouvideo.feature.inform.bean.MessageListPage;
import com.pelvetor.ayouvideo.feature.play.StoryPlayPreviewActivity;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Interaction-message tab. It merges the messages the server still returns with the records
 * already saved locally, sorts them and shows them as one list.
 */
public class ActivityInformFragment extends BaseFragment {

    private RecyclerView mListView;
    private SmartRefreshLayout mRefresh;
    private ActivityInformAdapter mAdapter;
    private LinearLayout linearNoData;

    /**
     * Key for the local record query. It is only used when a user id is present.
     */
    private String TAG_TYPE = "activity";

    /**
     * Set by a highlight event. It stays true until the target row's holder is found, so a later
     * setList can retry the highlight.
     */
    private boolean isUpdate = false;
    private List<InformRecord> localList = new ArrayList<>();
    private List<InformRecord> netList = new ArrayList<>();
    private String msgId = "";

    @Override
    protected void init(View view) {
        // Registered here and unregistered in onDestroy. Sticky events are delivered at
        // registration, so a pending login or highlight event can start a fetch before loadData
        // runs.
        EventBus.getDefault().register(this);
        mListView = view.findViewById(R.id.recyclerview_activity_inform);
        mRefresh = view.findViewById(R.id.refresh_activity_inform);
        linearNoData = view.findViewById(R.id.linear_no_data_activity_inform);

        mAdapter = new ActivityInformAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //向上刷新获取新通知
                getActivityMessageList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
        mRefresh.setEnableRefresh(true);
        // Only pull-to-refresh is active. onLoadMore is left empty.
        mRefresh.setEnableLoadMore(false);
        mListView.setItemAnimator(null);
        mAdapter.setOnItemClickListener(new ActivityInformAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String type, ImageView view, String storyId, UserBean user, String cover) {
                // Types other than these three are ignored on click.
                switch (type) {
                    case "subscribed":
                        //跳转用户详情页面
                        UserSpaceActivity.newIntent(getActivity(), user);
                        break;
                    case "rated":
                        //跳转剧情详情页
                        StoryPlayPreviewActivity.newIntent(getActivity(), view, storyId, cover);
                        break;
                    case "collected":
                        //跳转剧情详情页
                        StoryPlayPreviewActivity.newIntent(getActivity(), view, storyId, cover);
                        break;
                }
            }

            @Override
            public void onSubscribe(int position, UserBean user) {
                // Toggles the subscription from the user's current state: subscribed users get
                // "cancel", others get "add".
                subscribeUser(position, user.isIs_subscribe() ? "cancel" : "add", user.getUser_id());
            }

            @Override
            public void onSubscribe(List<InformRecord> list) {
                //更新本地通知状态
                updateToLocal(list);
            }
        });
    }

    private void subscribeUser(int position, String action, final String user_id) {
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("user_id", user_id)
                .build();
        HttpServiceFactory.getApiInstance().subscribeUser(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The adapter is changed only after the server accepts the request. A
                        // failure leaves the button state as it was.
                        mAdapter.updateSubscribe(user_id, action.equals("add"));
                    }

                    @Override
                    public void onFailure(String resultCode, String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_inform;
    }

    @Override
    public void loadData() {
        getActivityMessageList();
    }

    /**
     * Sticky, so a login that happened before this fragment registered still triggers one fetch.
     */
    @Subscribe(sticky = true)
    public void onLogin(LoginSuccessEvent loginSuccessEvent) {
        getActivityMessageList();
    }

    /**
     * Fetch chain: server list, then message count, then local records, then setList. On failure
     * the previous netList is kept and only the local list is reloaded.
     */
    private void getActivityMessageList() {
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("type", "interact")
                .build();
        HttpServiceFactory.getApiInstance().getMessageList(requestBody)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<MessageListPage>() {
                    @Override
                    public void onSuccess(MessageListPage messageList) {
                        if (mRefresh != null)
                            mRefresh.finishRefresh(100);

                        int total = 0;
                        List<InformRecord> list = new ArrayList<>();
                        if (null != messageList) {
                            // This local variable shadows the field, so the field is assigned
                            // through the outer reference below.
                            List<InformRecord> netList = messageList.getMsg_list();
                            if (null != netList && netList.size() > 0) {
                                total = netList.size();
                                list.addAll(netList);
                            }
                        }
                        ActivityInformFragment.this.netList = list;
                        // The interaction count becomes the number of messages the server
                        // returned. An empty or null page sets it to 0.
                        Options.mMsgCount.setInteract_msg_count(total);
                        EventBus.getDefault().post(new MsgCountEvent());
                        getLocalList();
                    }

                    @Override
                    public void onFailure(String resultCode, String msg) {
                        //网络出错
                        if (mRefresh != null)
                            mRefresh.finishRefresh(false);
                        getLocalList();
                    }
                });
    }

    @Subscribe(sticky = true)
    public void highLightInform(HighLightEvent highLightEvent) {
        // The flag and id are set before fetching so the setList at the end of the chain applies
        // the highlight.
        isUpdate = true;
        msgId = highLightEvent.getMsgId();
        getActivityMessageList();
    }

    /**
     * Reports the adapter's unread ids as read. With no unread ids, no request is sent. On success
     * the items are stored locally and the list is fetched again. On failure only the tab counts
     * are refreshed.
     */
    public void updateList() {
        if (mAdapter == null) return;
        List<String> idList = mAdapter.getUnreadIdList();
        if (idList.size() <= 0) {
            return;
        }
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("type", "readed")
                .put("msg_ids", JSON.toJSONString(idList))
                .build();
        HttpServiceFactory.getApiInstance().updateMessage(requestBody)
                .compose(RxSchedulers.io_main())
                .compose(RxLifecycle.bindUntilEvent(BehaviorSubject.create(), ActivityEvent.PAUSE))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object message) {
                        insertToLocal();
                    }

                    @Override
                    public void onFailure(String resultCode, String msg) {
                        showToast(msg);
                        EventBus.getDefault().post(new MsgCountEvent());
                    }
                });
    }

    private void insertToLocal() {
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // Stored under the current user id, so they come back through getLocalList rather than
            // from the server.
            InformRecordManager.insertList(mAdapter.getUnreadList(), UserSp.getUserId());
            e.onNext(true);
            e.onComplete();
        }).compose(RxSchedulers.io_main()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Refetches so the list and the count reflect the items just marked read.
                getActivityMessageList();
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Writes the changed records to the database off the main thread. The result is not used.
     */
    private void updateToLocal(List<InformRecord> list) {
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            InformRecordManager.updateList(list);
            e.onNext(true);
            e.onComplete();
        }).compose(RxSchedulers.io_main()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getLocalList() {
        Observable.create(new ObservableOnSubscribe<List<InformRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InformRecord>> e) throws Exception {
                // With no logged-in user, records are queried by the empty key alone, without the
                // type filter.
                String id = UserSp.getUserId();
                List<InformRecord> list = null;
                if (TextUtils.isEmpty(id)) {
                    list = InformRecordManager.queryList("");//本地用户信息
                } else {
                    list = InformRecordManager.queryList(TAG_TYPE, id);
                }
                e.onNext(list);
                e.onComplete();
            }
        }).compose(RxSchedulers.io_main()).subscribe(new Observer<List<InformRecord>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<InformRecord> list) {
                // Only stores the result. The list is drawn in onComplete, which follows onNext.
                localList = list;
            }

            @Override
            public void onError(Throwable e) {
                // On a query error the previously loaded local list is still shown.
                setList();
            }

            @Override
            public void onComplete() {
                setList();
            }
        });
    }

    /**
     * Shows the no-data view only when both the server list and the local list are empty.
     */
    private void setList() {
        //适配数据并刷新高亮
        if ((null == netList || netList.size() == 0) && (null == localList || localList.size() == 0)) {
            linearNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            return;
        }
        mListView.setVisibility(View.VISIBLE);
        linearNoData.setVisibility(View.GONE);
        List<InformRecord> recordList = new ArrayList<>();
        if (null != netList) recordList.addAll(netList);
        if (null != localList) recordList.addAll(localList);
        // The order comes from InformRecord's own comparison, across both sources.
        Collections.sort(recordList);
        mAdapter.setInformList(recordList);

        if (isUpdate) {
            // The 500 ms delay gives the RecyclerView time to lay out the new data, so
            // findViewHolderForAdapterPosition can return a holder. If the id is not in the list
            // or its row is not on screen, isUpdate stays true.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int position = mAdapter.highLightPosition(msgId);
                    if (position == -1) return;
                    ActivityInformAdapter.ActivityInfoHolder holder = (ActivityInformAdapter.ActivityInfoHolder) mListView.findViewHolderForAdapterPosition(position);
                    if (null == holder) return;
                    holder.changeItemBackground();
                    isUpdate = false;
                }
            }, 500);
        }
    }

    private void getMoreLocalList() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The lists are cleared and set to null, so setList's null checks cover callbacks that
        // arrive after destruction.
        if (null != localList) {
            localList.clear();
            localList = null;
        }
        if (null != netList) {
            netList.clear();
            netList = null;
        }
    }
}
