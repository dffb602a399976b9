/*
 * Runs the main screen: a four-page ViewPager (home, search, notifications, user) driven by a
 * BottomNavigationBar, plus a center button that starts story recording. Launch and new intents
 * can carry a story id, which opens the preview, or a message id, which opens the notification
 * page, possibly after a login. A config request can offer an app update, and the package is
 * downloaded and installed. EventBus handlers react to login, logout, badge, upload and
 * server-error events by switching tabs, refreshing fragments, posting upload work or running a
 * repeating service timer. init registers with EventBus, and onDestroy unregisters and stops the
 * timer.
 */
package com.pelvetor.ayouvideo.feature.home.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pelvetor.ayouui.bottomnavigationbar.BottomNavigationBar;
import com.pelvetor.ayouui.bottomnavigationbar.BottomNavigationEntity;
import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;
import com.pelvetor.ayouui.greendao.manager.UpStoryDaoManager;
import com.pelvetor.ayouvideo.AYOUApplication;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.action.service.ContinueService;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.bean.story.PageStoryStatusBean;
import com.pelvetor.ayouvideo.bean.story.StoryStatusBean;
import com.pelvetor.ayouvideo.data.Options;
import com.pelvetor.ayouvideo.data.eventbus.ActivityInformEvent;
import com.pelvetor.ayouvideo.data.eventbus.ContinueUploadEvent;
import com.pelvetor.ayouvideo.data.eventbus.ContinueUploadStoryEvent;
import com.pelvetor.ayouvideo.data.eventbus.FrontEvent;
import com.pelvetor.ayouvideo.data.eventbus.InformEvent;
import com.pelvetor.ayouvideo.data.eventbus.LoginSuccessEvent;
import com.pelvetor.ayouvideo.data.eventbus.LogoutEvent;
import com.pelvetor.ayouvideo.data.eventbus.MsgCountEvent;
import com.pelvetor.ayouvideo.data.eventbus.NotiInformEvent;
import com.pelvetor.ayouvideo.data.eventbus.ServersErrorEvent;
import com.pelvetor.ayouvideo.data.eventbus.SlideHomeEvent;
import com.pelvetor.ayouvideo.data.eventbus.SystemInformEvent;
import com.pelvetor.ayouvideo.data.eventbus.UploadStoryEvent;
import com.pelvetor.ayouvideo.data.eventbus.UserNotifyEvent;
import com.pelvetor.ayouvideo.data.model.ConfigInfoModel;
import com.pelvetor.ayouvideo.data.sharedpreferences.ConfigSp;
import com.pelvetor.ayouvideo.data.sharedpreferences.StateSp;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.home.ui.user.UserFragment;
import com.pelvetor.ayouvideo.feature.home.update.DownloadNotification;
import com.pelvetor.ayouvideo.feature.home.update.InstallApkHelper;
import com.pelvetor.ayouvideo.feature.home.update.UpdateEngine;
import com.pelvetor.ayouvideo.feature.inform.NewInformFragment;
import com.pelvetor.ayouvideo.feature.login.ui.LoginActivity;
import com.pelvetor.ayouvideo.feature.make.ui.StoryRecordActivity;
import com.pelvetor.ayouvideo.feature.play.StoryPlayPreviewActivity;
import com.pelvetor.ayouvideo.feature.search.ui.HomeSearchFragment;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.pelvetor.ayouvideo.util.DialogManager;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc : 主页
 */
public class MainActivity extends BaseActivity {

    /**
     * True from init until onDestroy. Being static, it is shared across instances and can be read
     * without a reference to the activity.
     */
    public static boolean mIsMain = false;

    private final static String TAG = "MainActivity";
    private DialogManager mDialogManager;
    /**
     * Taken from the notify extra. When true, the message id waits for a LoginSuccessEvent before
     * the notification page opens.
     */
    private boolean mIsNotify = false;
    /**
     * Message id from the intent's key extra. notifyMessage clears it after delivering it.
     */
    private String mMsgId = "";
    /**
     * Repeating timer that starts ContinueService. It is null while not running, so
     * initDurationWork can tell whether to create one.
     */
    private Timer mTimer;
    private TimerTask mTask;

    @BindView(R.id.bottomNavBar)
    BottomNavigationBar mBottomNavigationBar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private HomeFragment mHomeFragment;
    private HomeSearchFragment mSearchFragment;

    private NewInformFragment mInformFragment;
    private UserFragment mUserFragment;

    //  上一次选中的Tab位置
    private int mPrePosition = 0;
    /**
     * Time in ms of the last server-error event that passed the 10-second throttle in
     * initDurationWork.
     */
    private long mPreTimes = 0;


    /**
     * 显示发布协议弹窗
     */
    public void showRuleDialog() {
        // The manager is created once and reused for later dialogs.
        if (mDialogManager == null) {
            mDialogManager = DialogManager.create(this);
        }
        mDialogManager.setContentView(R.layout.dialog_rules_layout, new DialogManager.OnClickListener() {
            @Override
            public void onPositive() {
                // Accepting records the agreement, so makeStory goes straight to recording from
                // then on.
                StateSp.setPublishRuleShow();
                StoryRecordActivity.newIntent(MainActivity.this);
            }

            @Override
            public void onNegative() {

            }
        }).show();
    }

    /**
     * 隐藏发布协议弹窗
     */
    public void dismissRuleDialog() {
        if (mDialogManager != null) {
            mDialogManager.hide();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        mIsMain = true;
        Intent intent = getIntent();
        // A StoryId extra opens the preview on top, but setup below still runs so the main screen
        // is underneath when the preview closes.
        String storyId = intent.getStringExtra("StoryId");
        if (!TextUtils.isEmpty(storyId)) {
            Intent storyPlay = new Intent(MainActivity.this, StoryPlayPreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("StoryId", storyId);
            storyPlay.putExtras(bundle);
            startActivity(storyPlay);
        }

        // Sticky events are delivered during registration, before the fragments below exist, which
        // is why onLoginInAction null-checks mHomeFragment.
        EventBus.getDefault().register(this);

        // 向BottomNavigationBar添加Tab
        List<BottomNavigationEntity> entities = new ArrayList<>(4);
        // The order here fixes the tab indices used throughout: 0 home, 1 search, 2 notifications,
        // 3 user. The fragment list below follows the same order.
        entities.add(new BottomNavigationEntity(R.drawable.tab_index_def, R.drawable.tab_index));
        entities.add(new BottomNavigationEntity(R.drawable.ic_search_mine_def, R.drawable.ic_search_mine));
        entities.add(new BottomNavigationEntity(R.drawable.icon_inform_uncheck_mine, R.drawable.icon_inform_mine, 0));
        entities.add(new BottomNavigationEntity(R.drawable.tab_user_def, R.drawable.tab_user));
        mBottomNavigationBar.setEntities(entities);

        mBottomNavigationBar.setOnItemClickListener(
                position -> {
                    // The notification and user tabs need a login. Without one, the login screen
                    // opens and the bar goes back to the last accepted tab, since the pager never
                    // moved.
                    if (position == 3 || position == 2) {
                        // 跳转至登陆页
                        if (!UserSp.isUserLogin()) {
                            LoginActivity.newIntent(this);
                            mBottomNavigationBar.setCurrentItem(mPrePosition);
                            return;
                        }
                        if (position == 3) {
                            // Posted sticky so a subscriber that registers later still receives
                            // it.
                            EventBus.getDefault().postSticky(new UserNotifyEvent());
                        }
                    }
                    mViewPager.setCurrentItem(position);
                    // Only accepted selections are remembered, and this is the position the login
                    // fallback restores.
                    mPrePosition = position;
                    // 进入通知页面
                    if (position == 2) {
                        EventBus.getDefault().postSticky(new ActivityInformEvent());
                    }
                }
        );
        // The center icon does not switch pages; it goes through the login and rule checks in
        // makeStory.
        mBottomNavigationBar.setOnCenterIconClickListener(this::makeStory);

        List<Fragment> fragments = new ArrayList<>(2);
        mHomeFragment = new HomeFragment();
        fragments.add(mHomeFragment);
        mSearchFragment = new HomeSearchFragment();
        fragments.add(mSearchFragment);
        mInformFragment = new NewInformFragment();
        fragments.add(mInformFragment);
        mUserFragment = new UserFragment();
        fragments.add(mUserFragment);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });
        // With four pages, a limit of 4 keeps every page within range, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Called for swipes and for setCurrentItem calls. Landing on home forces a data
                // refresh, and landing on search tells it data may have changed.
                if (position == 0) {
                    mHomeFragment.updateData(true);
                } else if (position == 1) {
                    mSearchFragment.onDataChange();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Bundle bundle = intent.getExtras();
        // mMsgId becomes null when the bundle has no key entry. TextUtils.isEmpty treats that as
        // empty.
        if (bundle != null)
            mMsgId = bundle.getString("key");

        if (!TextUtils.isEmpty(mMsgId)) {
            mIsNotify = intent.getBooleanExtra("notify", false);
            // With notify set, the login screen opens first and onLoginInAction opens the
            // notification page afterwards. Otherwise the page opens now.
            if (mIsNotify) {
                LoginActivity.newIntent(MainActivity.this);
            } else {
                notifyMessage();
            }
        } else {
            // With no message id, the screen starts on the home tab.
            mBottomNavigationBar.setCurrentItem(0);
        }

    }

    /**
     * 进入系统通知列表
     */
    private void notifyMessage() {
        // Moves both the pager and the bar so the highlighted tab matches the page.
        if (mViewPager == null || mBottomNavigationBar == null) return;
        mViewPager.setCurrentItem(2);
        mBottomNavigationBar.setCurrentItem(2);

        // The event is posted sticky after 500 ms, so the notification page receives it even if it
        // subscribes later. The state is then cleared so a later login does not open the page
        // again.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(new NotiInformEvent(mMsgId));
                mMsgId = "";
                mIsNotify = false;
            }
        }, 500);

    }

    @Override
    protected void loadData() {
        config();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A story id takes precedence: the preview opens and any message id in the same intent is
        // ignored.
        String storyId = intent.getStringExtra("StoryId");
        if (!TextUtils.isEmpty(storyId)) {
            Intent storyPlay = new Intent(MainActivity.this, StoryPlayPreviewActivity.class);
            storyPlay.putExtra("StoryId", storyId);
            startActivity(storyPlay);
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null)
            mMsgId = bundle.getString("key");

        // Unlike init, nothing falls back to the home tab here. The current tab stays when no
        // message id arrives.
        if (!TextUtils.isEmpty(mMsgId)) {
            mIsNotify = intent.getBooleanExtra("notify", false);
            if (mIsNotify) {
                LoginActivity.newIntent(MainActivity.this);
            } else {
                notifyMessage();
            }
        }
    }

    private void config() {
        RequestBody body = new RequestBodyGenerater.Builder().build();
        // The request is bound to the activity lifecycle. Failures are ignored, so no update
        // prompt appears.
        HttpServiceFactory.getApiInstance().config(body)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ConfigInfoModel>() {
                    @Override
                    public void onSuccess(final ConfigInfoModel model) {
                        if (model == null) return;
                        showUpdateInfo(model.getUpdateInfo());
                    }

                    @Override
                    public void onFailure(String status, String message) {

                    }
                });
    }

    private void showUpdateInfo(ConfigInfoModel.UpdateInfoModel model) {
        // Each guard ends silently: no update info, no type, a none update, a version the user
        // chose to ignore, or a version that compareVersion does not accept.
        if (model == null)
            return;
        if (TextUtils.isEmpty(model.getType()))
            return;
        if (model.isNone())
            return;
        if (ConfigSp.getIgnoreVersion().equals(model.getVersion()))
            return;
        // compareVersion receives this fixed version string and the server version, and the dialog
        // appears only when it returns true.
        String versionCode = "2.2.3";
        boolean compare = CommonUtils.compareVersion(versionCode, model.getVersion());
        if (!compare)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be closed with the back key, so one of its buttons must be used.
        builder.setCancelable(false);
        builder.setTitle(model.getTitle());
        builder.setMessage(model.getDesc());
        DialogInterface.OnClickListener onUpdateClick = (dialogInterface, i) -> {
            String apkUrl = model.getApp_url();
            if (TextUtils.isEmpty(apkUrl))
                return;
            downloadApk(model.getVersion(), apkUrl);
        };
        if (model.isRequired()) {
            // A null listener is set, and the click handler is replaced after show(). A button
            // handled this way does not dismiss the dialog, so a required update keeps it open
            // while downloading.
            builder.setPositiveButton("立即升级", null);
            AlertDialog dialog = builder.create();
            dialog.show();
            // getButton returns the button only after show() has built the dialog, which is why
            // the dialog is shown first.
            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(view ->  {
                String apkUrl = model.getApp_url();
                if (TextUtils.isEmpty(apkUrl))
                    return;
                downloadApk(model.getVersion(), apkUrl);
            });
        } else if (model.isIgnore()) {
            builder.setPositiveButton("取消", null);
            // Saving the version makes the check at the top of this method skip future prompts for
            // that same version.
            builder.setNegativeButton("忽略此版本", (dialogInterface, i) -> ConfigSp.saveIgnoreVersion(model.getVersion()));
            builder.setNeutralButton("立即升级", onUpdateClick);
            builder.create().show();
        } else if (model.isOptional()) {
            builder.setPositiveButton("取消", null);
            builder.setNeutralButton("立即升级", onUpdateClick);
            builder.create().show();
        }
    }

    private UpdateEngine mUpdateEngine;
    private DownloadNotification mDownloadNotification;
    private void downloadApk(String version, String url) {
        // An empty path means there is nowhere to save the package, so the user gets a toast and
        // nothing downloads.
        String path = InstallApkHelper.getApkAbsolutePath(version);
        if (TextUtils.isEmpty(path)) {
            showToast("无法更新到此设备");
            return;
        }
        // The engine is created once with the first url and path. Later calls reuse it and only
        // call download() again.
        if (mUpdateEngine == null) {
            mUpdateEngine = new UpdateEngine(url, path);
            mUpdateEngine.setOnDownloadListener(new UpdateEngine.OnDownloadListener() {
                @Override
                public void onDownloadProgress(int progress) {
                    // The progress notification appears on the first progress callback. Completion
                    // and error handlers skip it if no progress was ever reported.
                    if (mDownloadNotification == null)
                        mDownloadNotification = new DownloadNotification();
                    mDownloadNotification.notifyProgress(progress);
                }

                @Override
                public void onCompleted(File file) {
                    // The downloaded file is handed to the installer, and then the notification
                    // shows success.
                    InstallApkHelper.installApk(MainActivity.this, file);
                    if (mDownloadNotification != null)
                        mDownloadNotification.notifySuccess();
                }

                @Override
                public void onError(Throwable e) {
                    if (mDownloadNotification != null)
                        mDownloadNotification.remove();
                    showToast("下载失败");
                }

            });
        }
        mUpdateEngine.download();
    }

    @Subscribe
    public void onNumChanged(MsgCountEvent event) {
        // Both count events set the badge on index 3, the user tab, from the shared total in
        // Options.mMsgCount.
        mBottomNavigationBar.updateItem(3, Options.mMsgCount.getTotalCount());
    }

    @Subscribe
    public void onTotalEvent(InformEvent event) {
        mBottomNavigationBar.updateItem(3, Options.mMsgCount.getTotalCount());
    }

    /**
     * Ayou制作
     */
    private void makeStory() {
        // The analytics event is recorded before the login check, so every tap is counted.
        MobclickAgent.onEvent(this, "tab_bar_record_click");
        // 跳转至登陆页
        if (!UserSp.isUserLogin()) {
            LoginActivity.newIntent(MainActivity.this);
        } else {
            // The publishing rules dialog appears until its positive button stores the agreement.
            if (StateSp.isPublishRuleShow()) {
                StoryRecordActivity.newIntent(MainActivity.this);
            } else {
                showRuleDialog();
            }
        }
    }

    @Subscribe(sticky = true)
    public void onLoginInAction(LoginSuccessEvent event) {
        // After a notification-triggered login, the page opens if a message id is still pending.
        // If the id was already used, the method returns early and skips the refresh and
        // re-registration below.
        if (mIsNotify) {
            if (TextUtils.isEmpty(mMsgId))
                return;
            else {
                notifyMessage();
            }
        }
        // The refresh is null-checked because this sticky event can arrive during EventBus
        // registration in init, before the fragments are created.
        if (mHomeFragment != null) {
            mHomeFragment.updateData(true);
        }
        register();
    }

    /**
     * 退出或者失效退出，刷新通知
     */
    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        //在退出的时候如果处在通知或我的页面，需要设置为首页
        if (mViewPager.getCurrentItem() != 0
                && mViewPager.getCurrentItem() != 1) {
            // Tabs 2 and 3 need a login, so a logout while on them moves both the bar and the
            // pager to home, and mPrePosition follows.
            mBottomNavigationBar.setCurrentItem(0);
            mViewPager.setCurrentItem(0);
            mPrePosition = 0;
        }

        // The badge is cleared, and the device token is sent again as after a login.
        mBottomNavigationBar.updateItem(3, 0);
        register();

    }

    public void register() {

        // Sends AYOUApplication.UM_TOKEN as device_token. The request is not bound to the
        // lifecycle, and both outcomes are ignored.
        Log.i("Device_Token", AYOUApplication.UM_TOKEN);
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("device_token", AYOUApplication.UM_TOKEN)
                .build();
        HttpServiceFactory.getApiInstance().registerInform(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailure(String status, String message) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadStory(UploadStoryEvent event) {
        // Switches to the user tab before handing the upload item to UserFragment.
        if (mUserFragment != null) {
            mViewPager.setCurrentItem(3);
            mBottomNavigationBar.setCurrentItem(3);
            mUserFragment.uploadStory(event.getUpStoryInfo());
        }
    }

    @Subscribe
    public void onSlidePosition(SlideHomeEvent event) {
        // The tab changes only when the event asks to scroll. The home fragment is refreshed
        // either way.
        if (event.isScroll()) {
            int pos = event.getPosition();
            mViewPager.setCurrentItem(pos);
            mBottomNavigationBar.setCurrentItem(pos);
        }
        if (mHomeFragment != null)
            mHomeFragment.updateData(true);
    }

    @Subscribe(sticky = true)
    public void slideToSystem(SystemInformEvent event) {
        // Only TYPE_HOME causes a switch. The re-posted TYPE_INFORM event replaces the sticky one
        // and is also delivered here, where it is ignored, so it cannot loop.
        if (event.getType() == SystemInformEvent.TYPE_HOME) {
            mViewPager.setCurrentItem(2);
            mBottomNavigationBar.setCurrentItem(2);
            EventBus.getDefault().postSticky(new SystemInformEvent(SystemInformEvent.TYPE_INFORM));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUploadStoryList(ContinueUploadEvent event) {
        // Items that already have a story_upid need a server status check first. If none have one,
        // every item is posted for upload right away.
        List<UpStoryInfo> upInfoList = event.getUpStoryInfoList();
        List<String> storyUpIds = new ArrayList<>();
        for (UpStoryInfo upStoryInfo : upInfoList) {
            String storyUpId = upStoryInfo.getStory_upid();
            if (!CommonUtils.isNullOrEmpty(storyUpId)) {
                storyUpIds.add(storyUpId);
            }
        }
        if (storyUpIds.size() > 0) {
            getStoryStatus(storyUpIds);
        } else {
            uploadStoryList(upInfoList);
        }
    }

    @Subscribe
    public void sendDurationUpload(ServersErrorEvent event) {
        // Server errors either stop the repeating service timer or start it, depending on isStop.
        if (event.isStop()) {
            cancelTask();
        } else {
            initDurationWork();
        }
    }

    private void initDurationWork() {
        long curTimes = System.currentTimeMillis();
        // Repeats within 10 s are ignored. For example, calls at 0 s and 5 s start the timer once.
        // A call at 15 s passes the throttle but finds the timer already running, so nothing
        // changes.
        if (curTimes - mPreTimes <= 10 * 1000) {
            return;
        }
        mPreTimes = curTimes;
        if (mTimer == null) {
            mTimer = new Timer();
            mTask = new TimerTask() {
                @Override
                public void run() {
                    startService(new Intent(MainActivity.this, ContinueService.class));
                }
            };
            // ContinueService is first started after 1 s and then every 30 s until cancelTask
            // runs.
            mTimer.schedule(mTask, 1000, 30 * 1000);
        }
    }

    private void cancelTask() {
        // Both fields are nulled, so a later initDurationWork creates a fresh Timer; a cancelled
        // Timer cannot be scheduled again.
        if (mTimer != null) {
            mTimer.cancel();
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        mIsMain = false;
        super.onDestroy();
        if (mDialogManager != null) {
            dismissRuleDialog();
            mDialogManager = null;
        }
        // Unregistering stops event handlers from touching views after destruction, and the timer
        // is stopped so it no longer starts the service.
        EventBus.getDefault().unregister(this);
        cancelTask();
    }

    /**
     * 获取上传中的作品状态
     *
     * @param storyUpIds
     */
    private void getStoryStatus(List<String> storyUpIds) {
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("story_upids", storyUpIds)
                .build();
        // The request is dropped on DESTROY. On failure nothing is posted for upload.
        HttpServiceFactory.getApiInstance().getUploadingStoryList(body)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<PageStoryStatusBean>() {

                    @Override
                    public void onSuccess(PageStoryStatusBean pageStoryStatusBean) {
                        List<StoryStatusBean> storyStatusBeanList = pageStoryStatusBean.getStory_list();
                        if (storyStatusBeanList != null && storyStatusBeanList.size() > 0) {
                            for (StoryStatusBean storyStatusBean : storyStatusBeanList) {
                                String status = storyStatusBean.getStatus();
                                // The server status of each returned item is written into the
                                // local upload table, keyed by story_upid.
                                UpStoryDaoManager.updateUpStoryStatus(storyStatusBean.getStory_upid(), status);
                            }
                        }

                        // Upload items are read again from the local table for the current user
                        // after the status update. This list, not the event's original list, is
                        // what gets posted.
                        List<UpStoryInfo> upInfoList = UpStoryDaoManager.queryByStatus(UserSp.getUserId(), false);
                        uploadStoryList(upInfoList);
                    }

                    @Override
                    public void onFailure(String status, String message) {

                    }
                });
    }

    private void uploadStoryList(List<UpStoryInfo> upInfoList) {
        // Each item becomes its own sticky event, so a subscriber registering later still receives
        // every one.
        for (UpStoryInfo upStoryInfo : upInfoList) {
            EventBus.getDefault().postSticky(new ContinueUploadStoryEvent(upStoryInfo));
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Fires 2000 ms after the first back press and ends the window for the second press.
            exit = false;
        }
    };

    private boolean exit = false;

    @Override
    public void onBackPressed() {
        // The first press shows a toast and opens a 2-second window. For example, presses at 0 s
        // and 1.5 s leave the screen, while presses at 0 s and 2.5 s only show the toast twice.
        if (exit) {
            super.onBackPressed();
        } else {
            exit = true;
            showToast(getString(R.string.again_exit_ayou));
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    private boolean isBack = false;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页页面");
        // isBack is set in onPause, so the first onResume after creation posts nothing. Later
        // resumes post FrontEvent with the current tab for a logged-in user.
        if (isBack) {
            if (UserSp.isUserLogin()) {
                EventBus.getDefault().post(new FrontEvent(true, mViewPager.getCurrentItem()));
            }
            isBack = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isBack = true;
        MobclickAgent.onPageEnd("首页页面");
    }

    /**
     * Sets the shared element fully opaque before its transition snapshot is taken, so the
     * snapshot does not carry any fade applied to the view.
     */
    public static class TransitionCallBack extends SharedElementCallback {
        @Override
        public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
            sharedElement.setAlpha(1f);
            return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
        }
    }

}
