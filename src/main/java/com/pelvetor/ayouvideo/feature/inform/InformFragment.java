package com.pelvetor.ayouvideo.feature.inform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvetor.ayouui.event.DBEvent;
import com.pelvetor.ayouui.greendao.dao.InformRecord;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.data.Options;
import com.pelvetor.ayouvideo.data.eventbus.HighLightEvent;
import com.pelvetor.ayouvideo.data.eventbus.InformEvent;
import com.pelvetor.ayouvideo.data.eventbus.MsgCountEvent;
import com.pelvetor.ayouvideo.data.eventbus.NotiInformEvent;
import com.pelvetor.ayouvideo.feature.inform.adapter.InformFragmentAdapter;
import com.pelvetor.ayouvideo.feature.inform.bean.MsgCount;
import com.pelvetor.ayouvideo.feature.inform.bean.TabBean;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the system tab at position 0 and the interaction tab at position 1. These positions must
 * match the fragment list, the TabBean list and the setCount indices.
 */
public class InformFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private InformFragmentAdapter mAdapter;
    private List<TabBean> tabList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inform, container, false);
        tabLayout = view.findViewById(R.id.tablayout_inform);
        mViewPager = view.findViewById(R.id.viewpager_inform);
        List<Fragment> mList = new ArrayList<>();
        mList.add(new SystemInformFragment());
        mList.add(new ActivityInformFragment());
        tabList = new ArrayList<>();
        tabList.add(new TabBean("系统消息", 0));
        tabList.add(new TabBean("互动消息", 0));
        mAdapter = new InformFragmentAdapter(getChildFragmentManager(), getContext(), mList);
        mAdapter.setTabList(tabList);

        //绑定适配器
        mViewPager.setAdapter(mAdapter);

        //绑定ViewPager
        tabLayout.setupWithViewPager(mViewPager);

        //自定义Tab
        for (int i = 0; i < mList.size(); i++) {
            // Throws if the TabLayout has fewer tabs than pages.
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(mAdapter.getTabView(i, tabLayout));
        }

        //设置预加载和监听滑动事件
        mViewPager.setOffscreenPageLimit(2);
        // Switches text colour and indicator visibility as tabs change. Pages are kept loaded by
        // the offscreen limit of 2.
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
        // Posted so the selected tab's text already has a measured width for the indicator. The
        // initial selection does not go through the listener.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setTabViewState(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);
            }
        });
        // Registered once the views are set up, so a sticky notification event delivered during
        // registration switches to the interaction tab.
        EventBus.getDefault().register(this);
        loadData();
        return view;
    }

    private void setTabViewState(TabLayout.Tab tab, boolean isSelected) {
        // The custom tab view must be a RelativeLayout with the text at child 1 and the indicator
        // at child 2. Otherwise these casts fail.
        RelativeLayout tabView = (RelativeLayout) tab.getCustomView();
        TextView txt = (TextView) tabView.getChildAt(1);
        View indicator = tabView.getChildAt(2);
        if (isSelected) {
            indicator.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams indicatorLayoutParams = indicator.getLayoutParams();
            // Indicator width follows the text width. Before layout this is 0.
            indicatorLayoutParams.width = txt.getWidth();
            indicator.setLayoutParams(indicatorLayoutParams);
            txt.setTextColor(0xFF333333);
        } else {
            txt.setTextColor(0xFFC3C8CC);
            indicator.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        getMessageCount();
    }

    @Subscribe(sticky = true)
    public void notifyInform(NotiInformEvent informEvent) {
        if (null != tabLayout) {
            mViewPager.setCurrentItem(1);
            // Posted sticky so the interaction tab gets the id even if it registers later. It then
            // fetches and highlights that message.
            EventBus.getDefault().postSticky(new HighLightEvent(informEvent.getMsg_id()));
        }
    }

    @Subscribe
    public void onCountChanged(MsgCountEvent msgCountEvent) {
        if (null == mAdapter) return;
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
                        // A null result keeps the previous counts. The badge total is the system
                        // count plus the interaction count, e.g. 3 + 2 = 5.
                        if (null != obj)
                            Options.mMsgCount = obj;
                        EventBus.getDefault().post(new InformEvent(Options.mMsgCount.getSystem_msg_count() + Options.mMsgCount.getInteract_msg_count()));
                        mAdapter.setCount(0, Options.mMsgCount.getSystem_msg_count(), tabLayout);
                        mAdapter.setCount(1, Options.mMsgCount.getInteract_msg_count(), tabLayout);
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

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateInform(DBEvent<InformRecord> dbEvent) {

    }
}
