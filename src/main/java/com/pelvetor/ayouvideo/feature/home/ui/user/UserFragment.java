/*
 * Hosts the user centre: a header with avatar and nickname, a tab strip with counts, and a pager
 * over five child list fragments. The tab strip and the pager are linked one way only: tab clicks
 * move the pager. So code that changes the page must also set the tab strip. Counts come from the
 * server through refreshPostNum, which runs on resume, after an upload and whenever a child posts
 * RefreshUserCenterEvent. The draft count comes from the local database. EventBus delivery runs
 * from init until onDestroy.
 */
package com.pelvetor.ayouvideo.feature.home.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;
import com.pelvetor.ayouui.greendao.manager.StoryDaoManager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseFragment;
import com.pelvetor.ayouvideo.base.BaseLazyFragment;
import com.pelvetor.ayouvideo.bean.account.MyCenterBean;
import com.pelvetor.ayouvideo.bean.login.UserInfo;
import com.pelvetor.ayouvideo.data.eventbus.DeleteDraftEvent;
import com.pelvetor.ayouvideo.data.eventbus.RefreshUserCenterEvent;
import com.pelvetor.ayouvideo.data.eventbus.UploadStorySuccessEvent;
import com.pelvetor.ayouvideo.data.eventbus.UserNotifyEvent;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.home.widget.UserTabLayout;
import com.pelvetor.ayouvideo.feature.profile.ProfileActivity;
import com.pelvetor.ayouvideo.feature.setting.SettingActivity;
import com.pelvetor.ayouvideo.http.repository.AccountRepository;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpHelper;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.IntentUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserFragment extends BaseLazyFragment {

    @BindView(R.id.icon_avatar)
    ImageView mIconAvatar;
    @BindView(R.id.text_username)
    TextView mTvUserName;
    @BindView(R.id.user_tab_layout)
    UserTabLayout mUserTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Child pages are created once in init; these fields keep direct references so events can
     * reload a specific page.
     */
    private UserPostFragment mUserPostFragment;
    private UserDraftFragment mUserDraftFragment;
    private UserFavFragment mUserFavFragment;
    private UserFansFragment mFansFragment;
    private UserSubscribeFragment mUserSubscribeFragment;

    /**
     * Pager order, which fixes the positions used by index elsewhere: 0 posts, 1 drafts, 2
     * favourites, 3 fans, 4 subscriptions.
     */
    private List<BaseFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void init(View view) {
        fragments = new ArrayList<>(5);
        mUserPostFragment = new UserPostFragment();
        mUserDraftFragment = new UserDraftFragment();
        mUserFavFragment = new UserFavFragment();
        mFansFragment = new UserFansFragment();
        mUserSubscribeFragment = new UserSubscribeFragment();

        fragments.add(mUserPostFragment);
        fragments.add(mUserDraftFragment);
        fragments.add(mUserFavFragment);
        fragments.add(mFansFragment);
        fragments.add(mUserSubscribeFragment);

        mUserTabLayout.setCurItem(0);
        mUserTabLayout.setOnUserTabItemClickListener(new UserTabLayout.OnUserTabItemClickListener() {
            @Override
            public void onItemClick(int index) {
                mViewPager.setCurrentItem(index);
                // A tab click reloads the chosen page every time, even when it was already
                // showing.
                fragments.get(index).loadData();
            }
        });


        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping reloads only the fans page (3) and the posts page (0); other pages keep
                // their content until a tab click or a UserNotifyEvent.
                if (position == 3) {
                    mFansFragment.loadData();
                } else if (position == 0) {
                    mUserPostFragment.loadData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit of 5 with five pages keeps every child page alive, so switching never rebuilds
        // them and their loaded rows survive.
        mViewPager.setOffscreenPageLimit(5);
        // Paired with unregister in onDestroy. Registered last, because a sticky UserNotifyEvent
        // is delivered at once and reloads a child page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的主页页面");
        if (UserSp.isUserLogin()) {
            // The cached user info is drawn first so the header isn't blank, then getAccountInfo
            // replaces it with the server copy.
            renderUI(UserSp.getUserInfo());
            getAccountInfo();
            refreshPostNum();
            refreshDraftNum();
        } else {
            // Signed-out state: placeholder avatar, a fixed not-logged-in label and cleared tab
            // counts.
            mIconAvatar.setImageResource(R.drawable.ic_avatar_holder);
            mTvUserName.setText("未登录");
            mUserTabLayout.reset();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的主页页面");
    }

    private void renderUI(UserInfo userInfo) {
        ImageLoader.loadAvatar(mContext, userInfo.getHead_url(), mIconAvatar);
        mTvUserName.setText(userInfo.getNickname());
    }

    @OnClick(R.id.text_edit_profile)
    public void onClickUserEdit() {
        ProfileActivity.newIntent(mContext);
    }

    @OnClick(R.id.text_user_setting)
    public void onClickUserSetting() {
        IntentUtils.startRightAnim(getActivity(), SettingActivity.class);
    }

    @Override
    public void loadData() {

    }

    /**
     * 获取个人中心数据，刷新各选项卡计数
     */
    private void refreshPostNum() {
        RequestBody requestBody = new RequestBodyGenerater.Builder().build();
        HttpHelper.get().create(AccountRepository.class).getMyCenter(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<MyCenterBean>() {
                    @Override
                    public void onSuccess(MyCenterBean myCenterBean) {
                        // A null body leaves every count unchanged, as does a failure.
                        if (myCenterBean != null) {
                            mUserTabLayout.setPostCount(myCenterBean.getStory_num());
                            mUserTabLayout.setFansCount(myCenterBean.getFans_num());
                            mUserTabLayout.setFavCount(myCenterBean.getCollect_num());
                            // The subscribe tab counts both followed users and followed subjects;
                            // e.g. 3 users and 2 subjects show 5.
                            mUserTabLayout.setSubscribeCount(myCenterBean.getSubscribe_num() + myCenterBean.getSubject_num());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    @Subscribe
    public void onUploadSuccess(UploadStorySuccessEvent event) {
        // After a successful upload the post count is refetched as well.
        showToast("故事发表成功！\n你仍然可以再草稿选项卡中编辑你的故事");
        refreshPostNum();
    }

    @Subscribe
    public void onRefreshUserCenterEvent(RefreshUserCenterEvent event) {
        refreshPostNum();
    }

    @Subscribe(sticky = true)
    public void onNotifyData(UserNotifyEvent event) {
        // Reloads only the visible page; the positions follow the order of the fragments list.
        int pos = mViewPager.getCurrentItem();
        if (pos == 0) {
            mUserPostFragment.loadData();
        } else if (pos == 1) {
            mUserDraftFragment.loadData();
        } else if (pos == 2) {
            mUserFavFragment.loadData();
        } else if (pos == 3) {
            mFansFragment.loadData();
        } else if (pos == 4) {
            mUserSubscribeFragment.loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call at the end of init.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 切换到作品页并上传故事
     */
    public void uploadStory(UpStoryInfo upStoryInfo) {
        // Does nothing if init has not yet created the child pages.
        if (mUserPostFragment != null) {
            // The tab strip is set as well, because moving the pager in code does not update it.
            mUserTabLayout.setCurItem(0);
            mViewPager.setCurrentItem(0);
            mUserPostFragment.uploadStory(upStoryInfo);
        }
    }

    @Subscribe
    public void onDeleteDraft(DeleteDraftEvent event) {
        refreshDraftNum();
    }

    private void refreshDraftNum() {
        // Drafts are read from the local database, so the count is computed on the calling thread
        // rather than fetched.
        int num = StoryDaoManager.queryLimit(100).size();
        mUserTabLayout.setDraftCount(num);
    }

    /**
     * Description:获取用户信息
     */
    private void getAccountInfo() {
        RequestBody requestBody = new RequestBodyGenerater.Builder().build();
        HttpServiceFactory.getApiInstance().getAccountInfo(requestBody)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {

                        // The fresh info is saved to UserSp first, so the next onResume draws it
                        // from the cache.
                        UserSp.updateUserInfo(userInfo);
                        renderUI(userInfo);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }
}
