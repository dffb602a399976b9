package com.pelvetor.ayouvideo.feature.inform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.data.Options;
import com.pelvetor.ayouvideo.data.eventbus.ActivityInformEvent;
import com.pelvetor.ayouvideo.data.eventbus.FrontEvent;
import com.pelvetor.ayouvideo.data.eventbus.HighLightEvent;
import com.pelvetor.ayouvideo.data.eventbus.InformEvent;
import com.pelvetor.ayouvideo.data.eventbus.MsgCountEvent;
import com.pelvetor.ayouvideo.data.eventbus.NotiInformEvent;
import com.pelvetor.ayouvideo.data.eventbus.SystemInformEvent;
import com.pelvetor.ayouvideo.feature.inform.adapter.InformFragmentAdapter;
import com.pelvetor.ayouvideo.feature.inform.bean.MsgCount;
import com.pelvetor.ayouvideo.feature.inform.bean.TabBean;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 消息页：系统消息（位置 0）和互动消息（位置 1）两个子页，标签上显示未读数
 */
public class NewInformFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private InformFragmentAdapter mAdapter;
    private NewActivityInformFragment mActivityFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inform, container, false);
        tabLayout = view.findViewById(R.id.tablayout_inform);
        mViewPager = view.findViewById(R.id.viewpager_inform);
        List<Fragment> mList = new ArrayList<>();
        mList.add(new SystemInformFragment());
        mActivityFragment = new NewActivityInformFragment();
        mList.add(mActivityFragment);
        List<TabBean> tabList = new ArrayList<>();
        tabList.add(new TabBean("系统消息", 0));
        tabList.add(new TabBean("互动消息", 0));
        mAdapter = new InformFragmentAdapter(getChildFragmentManager(), getContext(), mList);
        mAdapter.setTabList(tabList);
        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < mList.size(); i++) {
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(mAdapter.getTabView(i, tabLayout));
        }
        mViewPager.setOffscreenPageLimit(2);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabViewState(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabViewState(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.post(() -> setTabViewState(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true));
        // 视图就绪后再注册，粘性的通知事件才能切换页面
        EventBus.getDefault().register(this);
        getMessageCount();
        return view;
    }

    private void setTabViewState(TabLayout.Tab tab, boolean isSelected) {
        // tab_inform: 子 View 1 为标题，2 为指示线
        RelativeLayout tabView = (RelativeLayout) tab.getCustomView();
        TextView txt = (TextView) tabView.getChildAt(1);
        View indicator = tabView.getChildAt(2);
        if (isSelected) {
            indicator.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = indicator.getLayoutParams();
            params.width = txt.getWidth();
            indicator.setLayoutParams(params);
            txt.setTextColor(0xFF333333);
        } else {
            txt.setTextColor(0xFFC3C8CC);
            indicator.setVisibility(View.GONE);
        }
    }

    @Subscribe(sticky = true)
    public void notifyInform(NotiInformEvent informEvent) {
        mViewPager.setCurrentItem(1);
        EventBus.getDefault().postSticky(new HighLightEvent(informEvent.getMsg_id()));
    }

    /**
     * 收到系统通知：切到系统消息并刷新数字
     */
    @Subscribe(sticky = true)
    public void onSystemInform(SystemInformEvent event) {
        if (event.getType() == SystemInformEvent.TYPE_INFORM) {
            mViewPager.setCurrentItem(0);
            getMessageCount();
        }
    }

    /**
     * 进入消息页：刷新数字和互动消息
     */
    @Subscribe
    public void onEnterInform(ActivityInformEvent event) {
        getMessageCount();
        mActivityFragment.getActivityMessageList();
    }

    /**
     * 子页标记已读或应用回到前台后，重新获取未读数
     */
    @Subscribe
    public void onFront(FrontEvent event) {
        getMessageCount();
    }

    @Subscribe
    public void onCountChanged(MsgCountEvent msgCountEvent) {
        setCounts();
    }

    private void setCounts() {
        mAdapter.setCount(0, Options.mMsgCount.getSystem_msg_count(), tabLayout);
        mAdapter.setCount(1, Options.mMsgCount.getInteract_msg_count(), tabLayout);
    }

    private void getMessageCount() {
        RequestBody requestBody = new RequestBodyGenerater.Builder().build();
        HttpServiceFactory.getApiInstance().getMessageCount(requestBody)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<MsgCount>() {
                    @Override
                    public void onSuccess(MsgCount obj) {
                        if (null != obj)
                            Options.mMsgCount = obj;
                        EventBus.getDefault().post(new InformEvent(Options.mMsgCount.getTotalCount()));
                        setCounts();
                    }

                    @Override
                    public void onFailure(String resultCode, String msg) {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
