/*
 * Shows the list of system messages by merging messages fetched from the server with records
 * stored in the local database for the current user, sorting them and handing the result to
 * SystemInformAdapter. Pull to refresh fetches from the server, and each server reply then
 * re-reads the local database. Load more only advances the local page. When an InformUpdateEvent
 * names a message, the next server fetch finds it, marks it read on the server, stores it locally
 * and drops it from the server list. netList and localList are shared by network and database
 * callbacks and combined in setList; onDestroy nulls them, and later callbacks test for that.
 */
package com.pelvetor.ayouvideo.feature.inform;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelvetor.ayouui.greendao.dao.InformRecord;
import com.pelvetor.ayouui.greendao.manager.InformRecordManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.data.Options;
import com.pelvetor.ayouvideo.data.eventbus.FrontEvent;
import com.pelvetor.ayouvideo.data.eventbus.InformReadEvent;
import com.pelvetor.ayouvideo.data.eventbus.InformUpdateEvent;
import com.pelvetor.ayouvideo.data.eventbus.LoginSuccessEvent;
import com.pelvetor.ayouvideo.data.eventbus.MsgCountEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.inform.adapter.SystemInformAdapter;
import com.pelvetor.ayouvideo.feature.inform.bean.MessageListPage;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SystemInformFragment extends BaseFragment {
    private RecyclerView mListView;
    private SmartRefreshLayout mRefresh;
    private LinearLayout linearNoData;
    private SystemInformAdapter mAdapter;
    /**
     * Result of the latest local query; each query replaces it rather than appending to it.
     */
    private List<InformRecord> localList;
    /**
     * Messages from the latest successful server fetch; failed fetches keep the old list, and it
     * shrinks as messages are marked read and moved to the local store.
     */
    private List<InformRecord> netList;
    /**
     * Type key passed to every local query.
     */
    private String TAG_TYPE = "system";

    /**
     * Local page number, starting at 1; only load more increments it, and a refresh does not reset
     * it.
     */
    private int mPage = 1;

    /**
     * Id of a message waiting to be marked read; empty means none. It is cleared only after the
     * server confirms the read, so a failed read is tried again on the next fetch.
     */
    private String mMsgId = "";

    /**
     * Emits DESTROY from onDestroy so the server list request, bound with bindUntilEvent, is
     * disposed then.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycle = BehaviorSubject.create();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_inform;
    }

    @Override
    protected void init(View parentView) {
        // All three subscribers are sticky, so registering at once delivers any last-posted login,
        // read or update event, and each of them starts a server fetch, possibly before loadData
        // runs.
        EventBus.getDefault().register(this);
        localList = new ArrayList<>();
        netList = new ArrayList<>();
        mListView = parentView.findViewById(R.id.recyclerview_system_inform);
        mRefresh = parentView.findViewById(R.id.refresh_system_inform);
        linearNoData = parentView.findViewById(R.id.linear_no_data_system_inform);

        mAdapter = new SystemInformAdapter(getContext());

        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(linearlayoutManager);
        mListView.setAdapter(mAdapter);
        // A tapped row opens the detail screen with the record serialized under "data" and
        // "is_list" set to true.
        mAdapter.setOnItemClickListener(informRecord -> {
            Intent intent = new Intent(getContext(), SystemInformDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", informRecord);
            bundle.putBoolean("is_list", true);
            intent.putExtras(bundle);
            Objects.requireNonNull(getActivity()).startActivity(intent);
        });

        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more leaves netList as it is and re-reads only the local database at the
                // next page.
                mPage++;
                getLocalList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh refetches the server list; its callbacks then reload the local list at
                // the current mPage.
                getNetList();
            }
        });
        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(true);
    }

    @Override
    public void loadData() {
        getNetList();
    }

    @Subscribe(sticky = true)
    public void onLogin(LoginSuccessEvent event){
        getNetList();
    }

    @Subscribe(sticky = true)
    public void onItemRead(InformReadEvent event){
        getNetList();
    }

    /**
     * Fetches the server's system messages on an IO thread and handles the reply on the main
     * thread. Success replaces netList, then either starts marking the pending mMsgId read or
     * stores the count and reloads the local list. Failure and exception keep the previous netList
     * but still reload the local list, so the screen is redrawn either way.
     */
    private void getNetList() {
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("type", "system")
                .build();
        HttpServiceFactory.getApiInstance().getMessageList(requestBody)
                .compose(RxSchedulers.io_main())
                .compose(RxLifecycle.bindUntilEvent(mLifecycle, ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<MessageListPage>() {
                               @Override
                               public void onSuccess(MessageListPage data) {
                                   if (mRefresh != null) {
                                       // Closes the refresh indicator after a 100 ms delay.
                                       mRefresh.finishRefresh(100);
                                   }
                                   // count stays 0 when the reply or its list is null or empty, so
                                   // the stored system count drops to 0; three messages give a
                                   // count of 3.
                                   int count = 0;
                                   List<InformRecord> list = new ArrayList<>();
                                   if (data != null) {
                                       List<InformRecord> informs = data.getMsg_list();
                                       if (informs != null && informs.size() > 0) {
                                           count = informs.size();
                                           list.addAll(informs);
                                       }
                                   }
                                   netList = list;
                                   // Only the first message whose id matches is handled. The
                                   // return skips the count update and local reload, because the
                                   // read request's callbacks perform both.
                                   if (!TextUtils.isEmpty(mMsgId)) {
                                       for (InformRecord informRecord : netList) {
                                           if (mMsgId.equals(informRecord.getMsg_id())) {
                                               updateInformItem(informRecord);
                                               return;
                                           }
                                       }
                                   }
                                   // The system message count is the number of messages the server
                                   // returned.
                                   Options.mMsgCount.setSystem_msg_count(count);
                                   getLocalList();
                               }

                               @Override
                               public void onFailure(String code, String message) {
                                   // The previous netList is kept; the local list is still
                                   // reloaded.
                                   getLocalList();
                               }

                               @Override
                               public void onException(Throwable e) {
                                   toastNetError();
                                   getLocalList();
                               }
                           }
                );
    }

    /**
     * Queries local records of this type at mPage on an IO thread and delivers them on the main
     * thread. When a user id is stored, the query is also filtered by that user. Unlike the server
     * request, this subscription is not tied to the lifecycle.
     */
    private void getLocalList() {
        Observable.create(new ObservableOnSubscribe<List<InformRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InformRecord>> emitter) throws Exception {

                String userId = UserSp.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    emitter.onNext(InformRecordManager.queryList(TAG_TYPE, mPage));
                } else {
                    emitter.onNext(InformRecordManager.queryList(TAG_TYPE, userId, mPage));
                }
                emitter.onComplete();
            }
        })
                .compose(RxSchedulers.io_main())
                .subscribe(new Observer<List<InformRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<InformRecord> list) {
                        // Replaces localList with the page just read.
                        localList = list;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // setList runs with the previous localList.
                        setList();
                    }

                    @Override
                    public void onComplete() {
                        // Both indicators are finished because both refresh and load more end up
                        // here.
                        if (mRefresh != null) {
                            mRefresh.finishLoadMore();
                            mRefresh.finishRefresh();
                        }
                        setList();
                    }
                });
    }

    /**
     * Shows the empty view only when both lists are null or empty. Otherwise it concatenates
     * server then local records, sorts them by InformRecord's natural ordering and replaces the
     * adapter's list. For example, 2 server and 5 local records give 7 sorted rows.
     */
    private void setList() {
        if (netList == null || netList.size() == 0) {
            if (localList == null || localList.size() == 0) {
                linearNoData.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                return;
            }
        }
        mListView.setVisibility(View.VISIBLE);
        linearNoData.setVisibility(View.GONE);
        List<InformRecord> list = new ArrayList<>();
        list.addAll(netList);
        list.addAll(localList);
        Collections.sort(list);
        mAdapter.setInformList(list);
    }

    @Subscribe(sticky = true)
    public void updateItem(InformUpdateEvent event) {
        // Stores the id for getNetList to find, then fetches 200 ms later on the calling thread's
        // Looper.
        mMsgId = event.getMsgId();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNetList();
            }
        }, 200);

    }

    /**
     * Tells the server one message is read, sending its id as a one-element JSON array under
     * "msg_ids" with type "readed". On success it posts FrontEvent(false), clears mMsgId and
     * stores the record locally. On failure or error mMsgId is kept, the count is set from netList
     * and the local list is reloaded.
     */
    public void updateInformItem(InformRecord informRecord) {
        List<String> ids = new ArrayList<>();
        ids.add(informRecord.getMsg_id());
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("type", "readed")
                .put("msg_ids", JSON.toJSONString(ids))
                .build();
        // Not cancelled at destroy: once the server has the read, the local copy is the only one
        // left, so insertToLocal must still run.
        HttpServiceFactory.getApiInstance().updateMessage(requestBody)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        EventBus.getDefault().post(new FrontEvent(false));
                        mMsgId = "";
                        insertToLocal(informRecord);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                        // netList is null once onDestroy has run.
                        if (netList == null) return;
                        Options.mMsgCount.setSystem_msg_count(netList.size());
                        getLocalList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (netList == null) return;
                        // The count still includes the unread message, since it was not removed
                        // from netList.
                        Options.mMsgCount.setSystem_msg_count(netList.size());
                        getLocalList();
                    }
                });
    }

    /**
     * Stores the record under the current user id on an IO thread. Back on the main thread, it
     * removes the record from netList, updates the count, posts MsgCountEvent and reloads the
     * local list, where the record now comes from.
     */
    private void insertToLocal(InformRecord informRecord) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emit) throws Exception {
                String uId = UserSp.getUserId();
                InformRecordManager.insert(informRecord, uId);
                emit.onNext(true);
                emit.onComplete();
            }
        })
                .compose(RxSchedulers.io_main())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean s) {
                        // After onDestroy netList is null; the record is already stored.
                        if (netList == null) return;
                        // For example, 4 server messages become 3, and the stored count becomes 3.
                        netList.remove(informRecord);
                        Options.mMsgCount.setSystem_msg_count(netList.size());
                        EventBus.getDefault().post(new MsgCountEvent());
                        getLocalList();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // DESTROY is emitted first so a pending server fetch is disposed before the fragment tears
        // down.
        mLifecycle.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        // Unregistering stops further events from starting fetches.
        EventBus.getDefault().unregister(this);
        // Nulling the lists tells callbacks still in flight that the fragment is gone.
        if (localList != null) {
            localList.clear();
            localList = null;
        }
        if (netList != null) {
            netList.clear();
            netList = null;
        }
    }
}
