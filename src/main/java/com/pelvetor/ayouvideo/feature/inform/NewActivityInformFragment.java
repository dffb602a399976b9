/*
 * Shows the interaction-message list: messages are fetched from the server, marked read there,
 * saved into the local database, and then shown page by page from that database. A refresh, a
 * sticky login event or a highlight event calls getActivityMessageList, which leads to
 * getDataList. A non-empty response goes through updateList, then insertToLocal, then
 * getLocalList, and finally setList. An empty or failed response goes straight to getLocalList.
 * Load-more only reads the next local page. The methods share netList (the last server batch),
 * localList (the current database result) and mPage, so the database write has to finish before
 * the query that follows it.
 */
package com.pelvetor.ayouvideo.feature.inform;

import android.graphics.Rect;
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
import com.pelvetor.ayouvideo.action.anim.AnimData;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.eventbus.FrontEvent;
import com.pelvetor.ayouvideo.data.eventbus.HighLightEvent;
import com.pelvetor.ayouvideo.data.eventbus.InformSubscribeEvent;
import com.pelvetor.ayouvideo.data.eventbus.LoginSuccessEvent;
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
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 互动消息
 */
public class NewActivityInformFragment extends BaseFragment{
    /**
     * Type filter passed to the local query when a user id is stored; anonymous queries pass an
     * empty string instead.
     */
    private String TAG_TYPE = "activity";
    private RecyclerView mListView;
    private SmartRefreshLayout mRefresh;
    private LinearLayout linearNoData;
    private LinearLayout linearLoading;
    private ActivityInformAdapter mAdapter;
    /**
     * Becomes true only inside the delayed runnable, so only the first load shows the loading view
     * and waits 500 ms.
     */
    private boolean mIsInitData = false;
    /**
     * Set by a highlight event and cleared only after the target row is found and recoloured, so a
     * missed attempt is repeated on the next setList. It is volatile because it is written from
     * event handlers and from posted runnables.
     */
    private volatile boolean isUpdate = false;
    /**
     * Replaced by each database query result and set to null in onDestroy; setList treats null the
     * same as empty.
     */
    private List<InformRecord> localList = new ArrayList<>();
    /**
     * Holds the latest non-empty server batch until insertToLocal has saved it, then is cleared.
     */
    private List<InformRecord> netList = new ArrayList<>();
    /**
     * Id of the message to highlight, set together with isUpdate.
     */
    private String msgId = "";

    /**
     * One-based page number for local queries. Refresh and getDataList reset it to 1, and
     * load-more increments it before querying.
     */
    private int mPage = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_inform;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void init(View rootView) {
        // Registration happens before the views are looked up, so a sticky event handled during
        // this call finds mListView null, and getActivityMessageList then loads nothing.
        EventBus.getDefault().register(this);
        mListView = rootView.findViewById(R.id.recyclerview_activity_inform);
        mRefresh = rootView.findViewById(R.id.refresh_activity_inform);
        linearNoData = rootView.findViewById(R.id.linear_no_data_activity_inform);
        linearLoading = rootView.findViewById(R.id.linear_progress_activity_inform);
        mAdapter = new ActivityInformAdapter(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(manager);
        mListView.setAdapter(mAdapter);
        mRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more never calls the server; it only reads the next page from the database.
                mPage++;
                getLocalList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                getActivityMessageList();
            }
        });

        mRefresh.setEnableRefresh(true);
        mRefresh.setEnableLoadMore(true);

        // With no item animator, adapter updates such as subscription changes redraw rows without
        // the default change animation.
        mListView.setItemAnimator(null);
        mAdapter.setOnItemClickListener(new ActivityInformAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String type, ImageView imageView, String storyId, UserBean userBean, String coverUrl) {
                // Only these three types do anything; any other type is ignored.
                switch (type) {
                    case "subscribed":
                        UserSpaceActivity.newIntent(getActivity(), userBean);
                        break;
                    case "collected":
                    case "rated":
                        // The clicked cover's on-screen bounds are stored in the animation data,
                        // for example x=40, y=300, w=120, h=160 gives Rect(40, 300, 160, 460).
                        AnimData animData = new AnimData(storyId, "", 0, "", "", coverUrl, 7);
                        int[] location = new int[2];
                        imageView.getLocationOnScreen(location);
                        int x = location[0];//获取view在屏幕中的X坐标
                        int y = location[1];//获取view在屏幕中的Y坐标
                        int w = imageView.getMeasuredWidth();
                        int h = imageView.getMeasuredHeight();
                        animData.setRect(new Rect(x, y, x + w, y + h));
                        StoryPlayPreviewActivity.newIntent(getActivity(), animData);//进入故事详情页面
                        break;
                }
            }

            @Override
            public void onSubscribe(int position, UserBean userBean) {
                // The request is the opposite of the current state: a subscribed user gets
                // "cancel" and an unsubscribed user gets "add".
                boolean subscribe = userBean.isIs_subscribe();
                subscribeUser(subscribe ? "cancel" : "add", userBean.getUser_id());
            }

            @Override
            public void onSubscribe(List<InformRecord> informList) {
                updateToLocal(informList);
            }
        });
    }

    /**
     * Sends the follow change to the server; the stored records and the adapter change only after
     * a success, and a failure only shows the message.
     */
    private void subscribeUser(String action, String userId) {
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("user_id", userId)
                .build();
        HttpServiceFactory.getApiInstance().subscribeUser(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object resultBean) {
                        // Passes true only for "add", so a successful "cancel" marks the user as
                        // unsubscribed.
                        updateSubscribe(userId, action.equals("add"));
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Sticky, so a subscription change posted before registration is still applied once the
     * fragment registers.
     */
    @Subscribe(sticky = true)
    public void onSubscribeChanged(InformSubscribeEvent event) {
        updateSubscribe(event.getUser(), event.isSubscribe());
    }

    /**
     * Writes the new subscription flag to the database on the io scheduler, then updates the
     * adapter rows on the main scheduler. Errors are swallowed, so the adapter changes only if the
     * database write succeeded.
     */
    private void updateSubscribe(String user, boolean isSubscribe) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // With an empty user id, the single-argument manager method runs instead of the
                // per-user update.
                if(!TextUtils.isEmpty(user)){
                    InformRecordManager.updateUserSubscribe(user, isSubscribe);
                }else {
                    InformRecordManager.updateUserSubscribe(isSubscribe);
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.io_main())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        mAdapter.updateSubscribe(user, isSubscribe);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A sticky login event reloads the list from the server.
     */
    @Subscribe(sticky = true)
    public void onLogin(LoginSuccessEvent loginSuccessEvent) {
        getActivityMessageList();
    }

    /**
     * Single entry point for a server reload. The first call delays the request by 500 ms behind a
     * loading view, and later calls request at once. If mListView is still null on the first call,
     * no request is made and mIsInitData stays false.
     */
    public void getActivityMessageList() {
        if (!mIsInitData) {
            if (linearLoading != null) {
                linearLoading.setVisibility(View.VISIBLE);
            }
            if (mListView != null) {
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDataList();
                        mIsInitData = true;
                    }
                }, 500);
            }
        } else {
            getDataList();
        }
    }

    /**
     * Requests messages of type "interact". Its three callbacks all end in either updateList or
     * getLocalList, so the refresh and loading indicators are always closed on those paths.
     */
    private void getDataList() {
        // Reset here too, because login and highlight reloads do not pass through onRefresh.
        mPage = 1;
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("type", "interact")
                .build();
        // Bound until DESTROY, so a response arriving after the fragment is destroyed is dropped.
        HttpServiceFactory.getApiInstance().getMessageList(body)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<MessageListPage>() {


                    @Override
                    public void onSuccess(MessageListPage messageListPage) {
                        if (mRefresh != null) {
                            mRefresh.finishRefresh(100);
                        }
                        linearLoading.setVisibility(View.GONE);
                        if (messageListPage != null) {
                            List<InformRecord> list = messageListPage.getMsg_list();
                            // netList is replaced only by a non-empty list; an empty response
                            // leaves the previous value, which insertToLocal normally clears.
                            if (list != null && list.size() > 0) {
                                netList = list;
                            }
                        }

                        // New messages must be marked read and saved before they are shown;
                        // without new messages, only the stored ones are displayed.
                        if (netList != null && netList.size() > 0) {
                            updateList();
                        } else {
                            getLocalList();
                        }

                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        toastFailure(message);
                        linearLoading.setVisibility(View.GONE);
                        getLocalList();
                    }


                    @Override
                    public void onException(Throwable throwable) {
                        linearLoading.setVisibility(View.GONE);
                        toastNetError();
                        getLocalList();
                    }
                });
    }

    /**
     * Sticky, so a highlight request posted before registration still reloads the list and marks
     * msgId for highlighting.
     */
    @Subscribe(sticky = true)
    public void highLightInform(HighLightEvent event) {
        isUpdate = true;
        msgId = event.getMsgId();
        getActivityMessageList();
    }

    /**
     * Collects every msg_id in netList, for example ids "a" and "b" become the JSON text
     * ["a","b"], and sends it with type "readed". Only after success are the records saved
     * locally; on failure, the stored records are shown without the new batch.
     */
    public void updateList() {
        //将list转换为id列表，标记为已读
        List<String> ids = new ArrayList<>();
        for (InformRecord informRecord : netList) {
            ids.add(informRecord.getMsg_id());
        }

        RequestBody body = new RequestBodyGenerater.Builder()
                .put("type", "readed")
                .put("msg_ids", JSON.toJSONString(ids))
                .build();

        HttpServiceFactory.getApiInstance().updateMessage(body)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Posts FrontEvent(false) to other subscribers once the server accepts the
                        // read mark.
                        EventBus.getDefault().post(new FrontEvent(false));
                        insertToLocal();
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        toastFailure(message);
                        getLocalList();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        toastNetError();
                        getLocalList();
                    }
                });
    }

    /**
     * Saves netList under the current user id on the io scheduler. On success, onNext starts the
     * local query, and then onComplete clears netList so the same batch is not saved twice. An
     * error also clears it, but shows nothing.
     */
    private void insertToLocal() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                InformRecordManager.insertList(netList, UserSp.getUserId());
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.io_main())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        getLocalList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (netList != null) {
                            netList.clear();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (netList != null) {
                            netList.clear();
                        }
                    }
                });
    }

    /**
     * Persists records changed in the adapter; the result and any error are ignored.
     */
    private void updateToLocal(List<InformRecord> informList) {
        Observable.<Boolean>create(emitter -> {
            InformRecordManager.updateList(informList);
            emitter.onNext(true);
            emitter.onComplete();
        }).compose(RxSchedulers.io_main())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Queries page mPage on the io scheduler and shows the result on the main scheduler. The
     * fragment's lifecycle does not bind it, so it can still complete after onDestroy.
     */
    private void getLocalList() {
        Observable.create(new ObservableOnSubscribe<List<InformRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InformRecord>> emitter) throws Exception {
                String userId = UserSp.getUserId();
                // A missing user id uses the two-argument query with an empty type, rather than
                // the user-scoped query with TAG_TYPE.
                if (TextUtils.isEmpty(userId)) {
                    emitter.onNext(InformRecordManager.queryList("", mPage));
                } else {
                    emitter.onNext(InformRecordManager.queryList(TAG_TYPE, userId, mPage));
                }
                emitter.onComplete();
            }
        }).compose(RxSchedulers.io_main())
                .subscribe(new Observer<List<InformRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<InformRecord> list) {
                        // Replaces, rather than appends to, the list shown by setList.
                        localList = list;
                    }

                    // On failure, the previous localList is shown again and only load-more is
                    // finished; the refresh indicator stays as it was.
                    @Override
                    public void onError(Throwable e) {
                        if (mRefresh != null){
                            mRefresh.finishLoadMore();
                        }
                        setList();
                    }

                    // Both indicators are finished, because this query ends both the refresh path
                    // and the load-more path.
                    @Override
                    public void onComplete() {
                        if (mRefresh != null) {
                            mRefresh.finishLoadMore();
                            mRefresh.finishRefresh();
                        }
                        setList();

                    }
                });
    }

    /**
     * Toggles between the list and the empty view, and hands the adapter a sorted copy, so
     * localList keeps its query order. The sort order comes from InformRecord's compareTo.
     */
    private void setList() {
        if (localList == null || localList.size() == 0) {
            linearNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            linearNoData.setVisibility(View.GONE);
            List<InformRecord> informs = new ArrayList<>();
            informs.addAll(localList);
            Collections.sort(informs);
            mAdapter.setInformList(informs);

            //高亮显示
            if (isUpdate) {
                // Waits 500 ms so the new rows are laid out before looking up the view holder.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = mAdapter.highLightPosition(msgId);
                        // If the adapter returns -1 (message not in the list) or the row has no
                        // bound holder, the method returns with isUpdate still true.
                        if (position == -1) {
                            return;
                        }
                        ActivityInformAdapter.ActivityInfoHolder holder = (ActivityInformAdapter.ActivityInfoHolder) mListView
                                .findViewHolderForAdapterPosition(position);
                        if (holder == null) {
                            return;
                        }

                        holder.changeItemBackground();
                        // Cleared only here, after a successful highlight.
                        isUpdate = false;
                    }
                }, 500);
            }
        }
    }

    /**
     * Unregisters from EventBus, then clears and nulls both lists; later callbacks check the lists
     * for null before using them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
