/*
 * Runs the settings screen: on init it attaches Slidr swipe handling and shows the app version on
 * the about row, and loadData adds up two cache sizes through RxJava and shows the total on the
 * buffer row. Click handlers send each row to another setting screen, the feedback SDK, an
 * agreement web page or a cache clear, which resets the shown size to "0M". Rows that need a login
 * do nothing when the user is signed out. Logging out clears the stored user data and posts a
 * sticky LogoutEvent before the screen closes.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.data.eventbus.LogoutEvent;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.setting.widget.SettingItemViewLayout;
import com.pelvetor.ayouvideo.feature.web.ArgeementActivity;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.util.AppUtils;
import com.pelvetor.ayouvideo.util.GlideCacheUtil;
import com.pelvetor.ayouvideo.util.IntentUtils;
import com.pelvetor.ayouvideo.util.ThumbCacheUtils;
import com.pelvetor.ayouvideo.widget.dialog.AYOUAlertDialog;
import com.r0adkll.slidr.Slidr;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:设置页面
 */
public class SettingActivity extends ToolbarActivity {

    /**
     * clearItem shows the summed cache size after loadData and "0M" after clearCache; its clicks
     * go to onClickInfoItem.
     */
    @BindView(R.id.siv_clear_buffer)
    SettingItemViewLayout clearItem;
    @BindView(R.id.siv_about)
    SettingItemViewLayout aboutItem;

    /**
     * Set in init; loadData and clearCache both call it from their subscribe blocks, so init must
     * run before either of them.
     */
    private GlideCacheUtil glideCacheUtil;

    /**
     * Starts the screen from any Context with no extras.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // config comes from the parent activity.
        Slidr.attach(this, config);
        glideCacheUtil = GlideCacheUtil.getInstance();
        aboutItem.setMessage(AppUtils.getVersionName(this));
    }

    @Override
    protected void loadData() {
        // Emits the Glide cache size, then the thumbnail cache size, then completes; the observer
        // adds them, so 12 and 3 show as "15M".
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                e.onNext(glideCacheUtil.getCacheSize(SettingActivity.this));
                e.onNext(ThumbCacheUtils.getCacheSize(SettingActivity.this));
                e.onComplete();
            }
        }).compose(RxSchedulers.<Long>io_main()).subscribe(new Observer<Long>() {
            // A new observer is created on each loadData call, so the total starts again at zero
            // every time.
            private long mTotalSize = 0;
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long aLong) {
                mTotalSize += aLong;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // The text only appends "M" to the sum, so it shows whatever unit the two size
                // helpers return. It is set only on completion, so if either size call throws, the
                // row keeps its previous text.
                clearItem.setMessage(mTotalSize + "M");
            }
        });

    }

    @OnClick(R.id.tv_exit_login)
    public void onClickExitLogin() {
        AYOUAlertDialog dialog = new AYOUAlertDialog(this);
        dialog.setTitle("确定退出登录吗?");
        // Only the confirm listener logs out; the dialog does nothing else here.
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSp.clear();
                // Posted as sticky so subscribers that register after this screen finishes still
                // receive the LogoutEvent.
                EventBus.getDefault().postSticky(new LogoutEvent());
                SettingActivity.this.finish();
            }
        });
        dialog.show();
    }

    @OnClick({R.id.siv_account_safe, R.id.siv_private_setting})
    public void onClickLoginItem(View view) {
        // A signed-out user gets no response and no navigation from either row.
        if (!UserSp.isUserLogin()) {
            return;
        }
        switch (view.getId()) {
            case R.id.siv_account_safe:
                IntentUtils.startRightAnim(this, AccountSafeActivity.class);
                break;
            case R.id.siv_private_setting:
                IntentUtils.startRightAnim(this, PrivateSettingActivity.class);
                break;
        }
    }

    @OnClick({R.id.siv_play_setting, R.id.siv_push_setting, R.id.siv_feedback})
    public void onClickOptionItem(View view) {
        switch (view.getId()) {
            case R.id.siv_play_setting:
                IntentUtils.startRightAnim(this, PlaySettingActivity.class);
                break;
            case R.id.siv_push_setting:
                IntentUtils.startRightAnim(this, PushSettingActivity.class);
                break;
            case R.id.siv_feedback:
                // Feedback is opened through the Alibaba feedback SDK and not through an activity
                // of this app.
                FeedbackAPI.openFeedbackActivity();
                break;
        }
    }

    @OnClick({R.id.siv_about, R.id.siv_clear_buffer, R.id.siv_agreement, R.id.siv_privacy})
    public void onClickInfoItem(View view) {
        switch (view.getId()) {
            case R.id.siv_about:
                IntentUtils.startRightAnim(this, AboutActivity.class);
                break;
            case R.id.siv_clear_buffer:
                // The cache is cleared right away, with no confirmation dialog.
                clearCache();
                break;
            case R.id.siv_agreement:
                // Each agreement row passes a title string resource and its page URL to
                // ArgeementActivity.
                String agreement = "https://app.example/app/page/index.html#/agreement?platform=android";
                ArgeementActivity.newIntent(this, getString(R.string.ayou_agreement), agreement);
                break;
            case R.id.siv_privacy:
                String privacy = "https://app.example/app/page/index.html#/privacy-agreement";
                ArgeementActivity.newIntent(this, getString(R.string.privacy_agreement), privacy);
                break;
        }
    }

    private void clearCache() {
        // Clears both caches, then emits one empty string that only signals completion to the
        // observer.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                glideCacheUtil.clearImageAllCache(SettingActivity.this);
                ThumbCacheUtils.clearThumbCache(SettingActivity.this);
                e.onNext("");
                e.onComplete();
            }
        }).compose(RxSchedulers.<String>io_main()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // The label is set to "0M" directly, without measuring the caches again.
                clearItem.setMessage("0M");
                showToast(R.string.success_clear_cache);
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
    protected void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause so the analytics agent
        // can pair the two calls.
        MobclickAgent.onPageStart("设置页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置页面");
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id that SettingActivity_ViewBinding looks up, because each
        // lookup is required.
        return R.layout.activity_setting;
    }

    @Override
    protected String getToolbarTitle() {
        return "设置";
    }

    @Override
    protected boolean isActionBarLineShow() {
        return false;
    }
}
