/*
 * Shows one subject's detail screen: a header with its cover, name, story count and a subscribe
 * toggle, above two tabbed lists of its stories. The subject arrives as a Parcelable intent extra.
 * init checks that extra and then builds the header and the tabs, which share one ViewPager
 * through a MagicIndicator. Tapping the subscribe button sends an add or cancel request. After a
 * successful response the screen updates mSubjectBean and the button, then posts a
 * SubscribeSubjectEvent on the default EventBus.
 */
package com.pelvetor.ayouvideo.feature.subject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.data.eventbus.SubscribeSubjectEvent;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.feature.subject.widget.TabIndicatorAdapter;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class SubjectDetailActivity extends BaseActivity {

    /**
     * Extra key shared by newIntent, which writes the subject, and init, which reads it back.
     */
    private static final String EXT_SUBJECT = "subject";
    @BindView(R.id.app_bar)
    AppBarLayout      mAppBarLayout;
    @BindView(R.id.text_title)
    TextView          mTvTitle;
    @BindView(R.id.icon_avatar)
    ImageView         mIconAvatar;
    @BindView(R.id.text_subject_name)
    TextView          mTvSubjectName;
    @BindView(R.id.text_story_num)
    TextView          mTvStoryNum;
    @BindView(R.id.text_subscribe_state)
    TextView          mTvSubscribeState;
    @BindView(R.id.magic_indicator)
    MagicIndicator    mMagicIndicator;
    @BindView(R.id.view_pager)
    ViewPager         mViewPager;
    private SubjectBean mSubjectBean;

    /**
     * Starts the screen from any Context. init reads the extra back with getParcelableExtra, so
     * SubjectBean must be Parcelable for this to work.
     */
    public static void newIntent(Context context, SubjectBean subjectBean) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra(EXT_SUBJECT, subjectBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_detail;
    }

    @Override
    protected void init() {
        mSubjectBean = getIntent().getParcelableExtra(EXT_SUBJECT);
        // Without a subject there is nothing to show, so the screen closes before initUI or
        // initIndicator could dereference a null bean.
        if (mSubjectBean == null) {
            finish();
            return;
        }
        initUI();
        initIndicator();
    }

    /**
     * Left empty because each SubjectListFragment requests its own stories.
     */
    @Override
    protected void loadData() {
    }


    private void initIndicator() {
        // Titles and fragments are paired by index: position 0 is the hot-sorted list and position
        // 1 is the newest-sorted list, both for the same subject id.
        List<String> titles = new ArrayList<>(2);
        titles.add("人气");
        titles.add("最新");

        List<Fragment> fragments = new ArrayList<>(2);
        String subjectId = mSubjectBean.getSubject_id();
        fragments.add(SubjectListFragment.newInstance(subjectId, SubjectListFragment.SORT_HOT));
        fragments.add(SubjectListFragment.newInstance(subjectId, SubjectListFragment.SORT_NEWEST));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(1f);
        commonNavigator.setAdapter(new TabIndicatorAdapter(titles, mViewPager));
        commonNavigator.setAdjustMode(true);
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and page-selected events to the indicator, so swiping and
        // tab taps stay in step.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        // getItem returns the instances built above rather than creating new ones, so each tab
        // keeps the subject id and sort it was given.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        mViewPager.setAdapter(adapter);
    }

    private void initUI() {
        // The toolbar title starts hidden; the offset listener below decides when to show it.
        mTvTitle.setVisibility(View.INVISIBLE);
        mTvTitle.setText(mSubjectBean.getTag());
        ImageLoader.loadAvatar(this, mSubjectBean.getCover_url(), mIconAvatar);
        mTvSubjectName.setText(mSubjectBean.getTag());
        mTvStoryNum.setText(String.valueOf(mSubjectBean.getStory_num()));
        updateSubscribeState(mSubjectBean.isIs_subscribe());

        // Show the toolbar title only once the header has collapsed down to the indicator
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Equality is exact: with a 600px app bar and a 120px indicator, the title shows
                // only at a verticalOffset of -480, when just the indicator remains visible.
                if (Math.abs(verticalOffset) == appBarLayout.getMeasuredHeight() - mMagicIndicator.getMeasuredHeight()) {
                    mTvTitle.setVisibility(View.VISIBLE);
                } else {
                    mTvTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.nav_back)
    public void clickNavBack() {
        finish();
    }

    @OnClick(R.id.text_subscribe_state)
    public void subscribeSubject() {
        // Any login handling is left to needLogin; when it returns true no request is sent.
        if (needLogin(this)) {
            return;
        }
        if (mSubjectBean == null) {
            return;
        }
        // The action is fixed from the current state before the request and captured by the
        // observer. For example, a subscribed subject sends "cancel", and on success the flag
        // becomes false.
        String action = mSubjectBean.isIs_subscribe() ? "cancel" : "add";
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("subject_id", mSubjectBean.getSubject_id())
                .build();
        HttpServiceFactory.getApiInstance()
                .subscribeSubject(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // Derives the new state from the captured action instead of toggling, so
                        // the result matches what the server was asked to do.
                        mSubjectBean.setIs_subscribe(TextUtils.equals("add", action));
                        updateSubscribeState(mSubjectBean.isIs_subscribe());
                        // Lets other subscribers to the default EventBus know that a subscription
                        // changed.
                        EventBus.getDefault().post(new SubscribeSubjectEvent());
                    }

                    // On failure the bean and the button are left as they were.
                    @Override
                    public void onFailure(String code, String message) {
                    }
                });
    }

    /**
     * The true and false branches swap text, text colour and background drawable. Both the initial
     * bind and a successful subscribe request call this method.
     */
    private void updateSubscribeState(boolean isSubscribed) {
        if (isSubscribed) {
            mTvSubscribeState.setText("已订阅");
            mTvSubscribeState.setTextColor(Color.BLACK);
            mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribed);
        } else {
            mTvSubscribeState.setText("订阅");
            mTvSubscribeState.setTextColor(Color.WHITE);
            mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribe);
        }
    }
}
