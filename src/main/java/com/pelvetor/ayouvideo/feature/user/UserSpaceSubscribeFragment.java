/*
 * Shows the users that a given user subscribes to, inside a UserSpaceActivity, with a tappable
 * header listing up to ten of that user's subject tags. The user list loads only after
 * relationShipChanged stores a state in mUserState: state 1 fetches page 1, while states 2 to 5
 * fill one shared empty layout with a blocked or private message and show it. Both request methods
 * read mUserState as a gate, and requestData also uses isLoading to keep page requests from
 * overlapping. Tapping a row's subscribe button toggles that subscription on the server, then
 * updates the row, posts a sticky event and asks the activity to reload.
 */
package com.pelvetor.ayouvideo.feature.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.bean.PageInfoBean;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.eventbus.InformSubscribeEvent;
import com.pelvetor.ayouvideo.data.eventbus.UserRelationShipEvent;
import com.pelvetor.ayouvideo.feature.home.adapter.UserFansAdapter;
import com.pelvetor.ayouvideo.feature.home.ui.ThemeLabelActivity;
import com.pelvetor.ayouvideo.feature.user.widget.UserSpaceEmptyLayout;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户空间：关注界面
 */

public class UserSpaceSubscribeFragment extends BaseRecyclerFragment<UserFansAdapter> {

    /**
     * Host activity, set by the cast in onAttach; subscribeUser calls its loadData after each
     * successful toggle.
     */
    private UserSpaceActivity mActivity;
    //用户bean
    private UserBean mUserBean;
    //订阅标签文字
    private TextView textLabel;
    //添加header
    private View mHeader;
    //状态
    private int mUserState = -1;
    //空页面
    private UserSpaceEmptyLayout emptyLayout;

    /**
     * The user is stored twice: in the field for immediate use, and as the "user" parcelable
     * argument that onAttach reads back, so it is still there when the system re-creates the
     * fragment through its empty constructor and the field is unset.
     */
    public static UserSpaceSubscribeFragment newInstance(UserBean userBean) {
        UserSpaceSubscribeFragment fragment = new UserSpaceSubscribeFragment();
        fragment.mUserBean = userBean;
        Bundle args = new Bundle();
        args.putParcelable("user", userBean);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mUserBean = getArguments().getParcelable("user");
        }
        // Throws ClassCastException if the host is not a UserSpaceActivity.
        mActivity = (UserSpaceActivity) context;
    }

    /**
     * Left empty because loading starts from relationShipChanged and refreshData instead.
     */
    @Override
    public void loadData() {
    }

    @Override
    protected UserFansAdapter getAdapter() {
        return new UserFansAdapter(getActivity());
    }

    @Override
    public void refreshData() {
        // Reloads both the header tags and the first page; requestData still returns without a
        // request while the state is -1 or 2 to 5.
        if (isInitialed){
            requestSubjectList();
            requestData(1);
        }
    }


    @Override
    protected void requestMore() {
        // mCurPage holds the page_num the server last returned, so the next request asks for the
        // page after it.
        requestData(mCurPage + 1);
    }

    @Override
    protected void init(View view) {
        super.init(view);
        //显示tag标签
        if (mHeader == null) {
            mHeader = LayoutInflater.from(getContext()).inflate(R.layout.user_subscribe_header, null);
            textLabel = mHeader.findViewById(R.id.text_subject_desc);
            mAdapter.addHeaderView(mHeader);
            mHeader.setVisibility(View.GONE);
            mHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ThemeLabelActivity.class);
                    intent.putExtra("UserId", mUserBean.getUser_id());
                    getActivity().startActivity(intent);
                }
            });
        }

        //订阅按钮点击
        mAdapter.setOnFansSubscribeListener(subscribeButton -> subscribeUser(subscribeButton));

    }



    /**
     * Pages the subscribed-user list. With state -1 (no relationship event yet) or 2 to 5 it
     * returns at once; with state 1 it continues. The loading view appears only for page 1 with an
     * empty adapter, so a refresh over existing rows keeps them on screen.
     */
    private void requestData(final int page) {
        // 状态为2、3、4、5或尚未确定时不请求
        if (mUserState == 4 || mUserState == 3 || mUserState == 5 || mUserState == 2 || mUserState == -1)
            return;
        if (isLoading) return;
        isLoading = true;
        if (page == 1 && mAdapter.getItemCount() <= 0)
            showLoading();

        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("page_num", page)
                .put("user_id", mUserBean.getUser_id())
                .build();
        // bindToLifecycle ends the request at the matching lifecycle event, and io_main runs the
        // call off the main thread and delivers results on it.
        HttpServiceFactory.getApiInstance().getSubscribeUserList(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<PageInfoBean<UserBean>>io_main())
                .subscribe(new BaseObserver<PageInfoBean<UserBean>>() {
                    @Override
                    public void onSuccess(PageInfoBean<UserBean> pageInfoBean) {
                        isLoading = false;
                        // A null body shows the empty view only when no rows exist yet; rows
                        // already loaded stay.
                        if (pageInfoBean == null) {
                            if (mAdapter.getData().isEmpty())
                                showEmpty();
                            return;
                        }
                        mCurPage = pageInfoBean.getPage_num();
                        List<UserBean> list = pageInfoBean.getList();
                        // Page 1 replaces the data, and an empty first page clears the adapter and
                        // shows the empty view that relationShipChanged configured. A later page
                        // is appended, and an empty later page keeps the content shown unless the
                        // adapter has no items.
                        if (page == 1) {
                            if (list == null || list.isEmpty()) {
                                mAdapter.setNewData(new ArrayList<UserBean>());
                                showEmpty();
                            } else {
                                mAdapter.setNewData(list);
                                showContent();
                            }
                        } else {
                            if (list == null || list.isEmpty()) {
                                if (mAdapter.getItemCount() == 0) {
                                    showEmpty();
                                } else {
                                    showContent();
                                }
                            } else {
                                mAdapter.addData(list);
                                showContent();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Each failure path clears isLoading so that later refreshes or page
                        // requests can run again; the error view replaces the list only when it
                        // has no rows.
                        toastFailure(R.string.loading_fail);
                        isLoading = false;
                        if (mAdapter.getData().isEmpty())
                            showError();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same handling as onFailure after the base observer's own error handling,
                        // but with a network-failure toast.
                        super.onError(e);
                        isLoading = false;
                        toastError(R.string.net_connect_fail);
                        if (mAdapter.getData().isEmpty())
                            showError();
                    }
                });
    }



    /**
     * des 请求服务器订阅列表数据
     */
    private void requestSubjectList() {
        // Unlike requestData this gate does not block -1, so refreshData can fetch the header tags
        // before any relationship event arrives. It only ever asks for page 1 and stays subscribed
        // until the fragment is destroyed.
        if (mUserState == 4 || mUserState == 3 || mUserState == 5 || mUserState == 2)
            return;
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("page_num", 1)
                .put("user_id", mUserBean.getUser_id())
                .build();
        HttpServiceFactory.getApiInstance().getSubjectList(requestBody)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.<PageInfoBean<SubjectBean>>io_main())
                .subscribe(new BaseObserver<PageInfoBean<SubjectBean>>() {
                    @Override
                    public void onSuccess(PageInfoBean<SubjectBean> pageInfoBean) {
                        // A null or empty tag list hides the header instead of showing an empty
                        // one.
                        if (pageInfoBean != null && pageInfoBean.getList() != null && !pageInfoBean.getList().isEmpty()) {
                            mHeader.setVisibility(View.VISIBLE);
                            List<SubjectBean> list = pageInfoBean.getList();
                            StringBuilder builder = new StringBuilder();
                            // Joins at most the first ten tags, each followed by a comma, and then
                            // drops the final comma. For example, tags A, B and C build "A,B,C,"
                            // which becomes "A,B,C".
                            for (int i = 0; i < list.size() && i < 10; i++) {
                                builder.append(list.get(i).getTag());
                                builder.append(",");
                            }
                            String text = builder.toString();
                            if (text.contains(","))
                                text = text.substring(0, text.length() - 1);
                            textLabel.setText(text);
                            // Runs 200 ms later, on the thread that delivered the result, and
                            // scrolls to position 0 so the header that was just made visible is on
                            // screen.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRecyclerView.scrollToPosition(0);
                                }
                            }, 200);
                            // Switches the status layout to content so the header shows.
                            showContent();
                        } else {
                            mHeader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        showToast(msg);
                    }
                });
    }


    /**
     * 订阅，取消订阅
     * @param userBean
     */
    private void subscribeUser(UserBean userBean) {
        // Returns without any request when needLogin reports true.
        if (needLogin(getActivity()))
            return;
        // Picks the action from the row's current flag: a subscribed user gets "cancel", any other
        // user gets "add".
        String action = userBean.isIs_subscribe() ? "cancel" : "add";
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("user_id", userBean.getUser_id())
                .build();
        HttpServiceFactory.getApiInstance().subscribeUser(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        // The flag changes only after the server accepts: true after "add", false
                        // after "cancel". The event is posted sticky, so a subscriber that
                        // registers later still receives the latest one. A failure only shows the
                        // server message and leaves the flag as it was.
                        userBean.setIs_subscribe(TextUtils.equals("add", action));
                        EventBus.getDefault().postSticky(new InformSubscribeEvent(userBean.getUser_id(), TextUtils.equals("add", action)));
                        mAdapter.notifyDataSetChanged();
                        mActivity.loadData();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * 监听主页关系变化，处理相应的页面表现
     *
     * @param dataEvent
     */
    @Override
    public void relationShipChanged(UserRelationShipEvent dataEvent) {
        // The state is saved first so that the later requestData calls are gated on it. The empty
        // layout is created once and installed as the status layout's empty view, and each case
        // then rewrites its texts; a state outside 1 to 5 only updates mUserState.
        mUserState = dataEvent.getState();
        if (emptyLayout == null) {
            emptyLayout = new UserSpaceEmptyLayout(mContext);
            mStatusLayout.setEmptyView(emptyLayout);
        }

        switch (dataEvent.getState()) {
            //我屏蔽了该用户
            case 2:
                emptyLayout.setIcon(R.drawable.icon_subscribe_shield);
                emptyLayout.setMessage(R.string.shield_userspace_subscribe_message);
                showEmpty();
                break;
            //该用户拉黑我
            case 3:
                emptyLayout.setTitle(R.string.cannot_look);
                emptyLayout.setMessage(R.string.ta_add_you_in_black_list);
                showEmpty();
                break;
            //我拉黑该用户
            case 4:
                emptyLayout.setTitle(R.string.cannot_look);
                emptyLayout.setMessage(R.string.you_already_add_ta_in_black_list);
                showEmpty();
                break;
            //可查看，请求数据
            case 1:
                // Sets the texts for a user with no subscriptions, which requestData shows only if
                // the first page comes back empty.
                emptyLayout.setTitle(R.string.no_subscribe_content);
                emptyLayout.setMessage(R.string.user_subscribe_nothing);
                requestData(1);
                break;
            //隐私设置不可查看
            case 5:
                emptyLayout.setTitle(R.string.cannot_look);
                emptyLayout.setMessage(R.string.ta_private_setting);
                showEmpty();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
