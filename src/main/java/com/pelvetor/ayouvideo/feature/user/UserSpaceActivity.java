/*
 * Shows another user's profile page: avatar, name, a subscribe button, a menu for blocking or
 * marking no interest, and three tabbed pages of posts, fans and subscriptions. The user arrives
 * as a Parcelable in the launching intent. init fills the header from it and builds the pages.
 * getCenterData then fetches fresh relationship flags and counts, stores them in myCenterBean and
 * pushes a derived relationship state to every page. Subscribe, block and report actions each send
 * a request, post EventBus events for other screens and then refetch the center data. The
 * subscribe button and the menu do nothing until myCenterBean has loaded.
 */
package com.pelvetor.ayouvideo.feature.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.base.BaseRecyclerFragment;
import com.pelvetor.ayouvideo.bean.account.MyCenterBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.eventbus.InformSubscribeEvent;
import com.pelvetor.ayouvideo.data.eventbus.SlideHomeEvent;
import com.pelvetor.ayouvideo.data.eventbus.SubscribeUserEvent;
import com.pelvetor.ayouvideo.data.eventbus.UserRelationShipEvent;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.data.model.WorkAction;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.user.widget.UserSpaceTabLayout;
import com.pelvetor.ayouvideo.http.repository.UserSpaceRepository;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpHelper;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.DialogUtils;
import com.pelvetor.ayouvideo.util.LogUtils;
import com.pelvetor.ayouvideo.util.PopWindowManager;
import com.pelvetor.ayouvideo.util.StatusBarUtils;
import com.r0adkll.slidr.Slidr;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class UserSpaceActivity extends BaseActivity {

    @BindView(R.id.icon_avatar)
    ImageView mIconAvatar;

    @BindView(R.id.text_username)
    TextView mTvUserName;

    @BindView(R.id.text_subscribe_state)
    TextView mTvSubscribeState;

    @BindView(R.id.icon_menu)
    ImageView imgMenu;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.user_tab_layout)
    UserSpaceTabLayout mTabLayout;

    /**
     * Intent extra key used by both newIntent overloads to store the user and by init to read it
     * back.
     */
    private static final String EXT_USER = "user";

    /**
     * Pages in tab order: posts, fans, subscriptions. The tab position indexes this list directly
     * in both the tab listener and the pager adapter.
     */
    private List<BaseRecyclerFragment> fragments;

    /**
     * True from init until the first onPause, so onResume skips the fetch on the first resume and
     * refetches on every later return after a pause.
     */
    private boolean isCreate = false;

    private UserBean mUserBean;

    private PopWindowManager mPopManager;

    /**
     * Latest server response from getCenterData. It is null until the first successful fetch, and
     * the subscribe and menu handlers return early while it is null.
     */
    private MyCenterBean myCenterBean;

    /**
     * Last relationship state sent to the pages. Pages are notified only when a fetch produces a
     * state different from this one.
     */
    private int mCurrentState = 0;

    /**
     * Dialog kinds for removeFromBlack: on confirm, BLACK runs blackListAction and SUBSCRIBE runs
     * subscribeUser.
     */
    private final int BLACK = 1;
    private final int SUBSCRIBE = 2;


    /**
     * Opens the page from any Context with no transition animation, since
     * overridePendingTransition is only available on an Activity.
     */
    public static void newIntent(Context context, UserBean userBean) {
        Intent intent = new Intent(context, UserSpaceActivity.class);
        intent.putExtra(EXT_USER, userBean);
        context.startActivity(intent);
    }

    /**
     * The Activity variant plays the slide-up enter animation, which is paired with the slide-down
     * exit in finish.
     */
    public static void newIntent(Activity context, UserBean userBean) {
        Intent intent = new Intent(context, UserSpaceActivity.class);
        intent.putExtra(EXT_USER, userBean);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.arrow_up, R.anim.anim_stay);
    }
    /**
     * Every close path goes through here and gets the exit animation, including navBack and the
     * early exit in init.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.arrow_down);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_space;
    }

    @Override
    protected void init() {
        // Attaches swipe-to-close behaviour to this activity.
        Slidr.attach(this, config);
        isCreate = true;
        StatusBarUtils.setStatusBarMode(this, true, R.color.white);
        // Without the bean there is no user id to load, so the page closes at once. The early
        // return also leaves mPopManager null, which onDestroy checks for.
        mUserBean = getIntent().getParcelableExtra(EXT_USER);
        if (mUserBean == null) {
            finish();
            return;
        }
        // Must run after the null check, because it reads the viewed user's id.
        loginChange();
        mPopManager = PopWindowManager.getInstance(this);
        ImageLoader.loadAvatar(this, mUserBean.getHead_url(), mIconAvatar);
        mTvUserName.setText(mUserBean.getNickname());
        // Shows the subscribe flag passed in the intent until getCenterData replaces it with the
        // server's value.
        updateSubscribeState(mUserBean.isIs_subscribe());
        String user_id = mUserBean.getUser_id();
        UserSpacePostFragment postFragment = UserSpacePostFragment.newInstance(user_id);
        UserSpaceFansFragment fansFragment = UserSpaceFansFragment.newInstance(user_id);
        UserSpaceSubscribeFragment subscribeFragment = UserSpaceSubscribeFragment.newInstance(mUserBean);
        // The list must be filled before the adapter below is set, because the adapter's getItem
        // and getCount read it directly.
        fragments = new ArrayList<>(3);
        fragments.add(postFragment);
        fragments.add(fansFragment);
        fragments.add(subscribeFragment);
        mTabLayout.setCurItem(0);
        // Tapping a tab both moves the pager and asks that page to reload. For example, tapping
        // position 1 shows and refreshes fansFragment.
        mTabLayout.setOnTabItemClickListener(position -> {
            mViewPager.setCurrentItem(position);
            fragments.get(position).refreshData();
        });
        // The adapter returns the prebuilt fragments instead of creating new ones, so their order
        // in the list is the tab order.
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
        // A limit equal to the page count (3) keeps every page alive while the user swipes between
        // them.
        mViewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Hides the subscribe button and the menu when the signed-in id from UserSp equals the viewed
     * user's id. It runs again after each fetch, so a login change during the visit is reflected.
     */
    public void loginChange() {
        if (TextUtils.equals(UserSp.getUserId(), mUserBean.getUser_id())) {
            mTvSubscribeState.setVisibility(View.GONE);
            imgMenu.setVisibility(View.GONE);
        } else {
            mTvSubscribeState.setVisibility(View.VISIBLE);
            imgMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("用户主页页面");
        // On the first resume isCreate is still true and the fetch is skipped. onPause clears the
        // flag, so later resumes refetch.
        if (!isCreate) {
            getCenterData();
        }
    }

    @Override
    public void loadData() {
        // Also serves as the refresh after a block or report request succeeds.
        mViewPager.post(this::getCenterData); // after the first layout, when the pages exist
    }

    @OnClick(R.id.text_subscribe_state)
    public void changeSubscribeState() {
        // Stops here when needLogin reports that the viewer must sign in first.
        if (needLogin(this)) {
            return;
        }
        if (mUserBean == null || myCenterBean == null) {
            return;
        }
        // The toggle direction comes from the server flags: a subscribed user gets cancel,
        // otherwise add. A blocked user instead gets a confirmation dialog, whose confirm calls
        // subscribeUser with add.
        if (!myCenterBean.isIs_block_user()) {
            String action;
            if (myCenterBean.isIs_subscribe()) {
                action = "cancel";
            } else {
                action = "add";
            }
            subscribeUser(action);
        } else {
            removeFromBlack(SUBSCRIBE, "add", "你确定要解除拉黑该用户？");
        }

    }

    private void subscribeUser(String action) {
        // The request carries the action ("add" or "cancel") and the viewed user's id.
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("action", action)
                .put("user_id", mUserBean.getUser_id())
                .build();
        HttpServiceFactory.getApiInstance().subscribeUser(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The local flag is set from the action sent, so "cancel" gives false. The
                        // getCenterData call below then overwrites the button with the server's
                        // value and refreshes the tab counts.
                        mUserBean.setIs_subscribe(TextUtils.equals("add", action));
                        updateSubscribeState(mUserBean.isIs_subscribe());
                        EventBus.getDefault().post(new SubscribeUserEvent());
                        // Posted as sticky, so a screen that subscribes later still receives the
                        // user id and the new subscribe flag.
                        EventBus.getDefault().postSticky(new InformSubscribeEvent(mUserBean.getUser_id(), TextUtils.equals("add", action)));
                        getCenterData();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                    }
                });
    }

    private void getCenterData() {
        // Fetches the viewed user's relationship flags and counts, then updates the header, the
        // tab counts and, if it changed, every page's relationship state.
        if (mUserBean == null) {
            return;
        }
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("user_id", mUserBean.getUser_id())
                .build();
        HttpHelper.get().create(UserSpaceRepository.class)
                .getUserCenter(requestBody).compose(bindToLifecycle())
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<MyCenterBean>() {
                    @Override
                    public void onSuccess(MyCenterBean result) {
                        // Stored even when null, which makes the subscribe and menu handlers
                        // return early again.
                        myCenterBean = result;
                        loginChange();
                        if (result != null) {
                            updateSubscribeState(result.isIs_subscribe());
                            mTabLayout.setPostCount(result.getStory_num());
                            mTabLayout.setFansCount(result.getFans_num());
                            // The subscriptions tab counts users and subjects together. For
                            // example, 3 subscribed users and 2 subjects show as 5.
                            mTabLayout.setSubscribeCount(result.getSubscribe_num() + result.getSubject_num());
                            // On the viewer's own profile the state is always RELATION_SUBSCRIBE,
                            // skipping the block and privacy checks. For other users it comes from
                            // getRelationState.
                            int state = TextUtils.equals(UserSp.getUserId(), mUserBean.getUser_id()) ? UserRelationShipEvent.RELATION_SUBSCRIBE : getRelationState(result);
                            if (mCurrentState != state) {
                                mCurrentState = state;
                                for (BaseRecyclerFragment fragment : fragments) {
                                    fragment.relationShipChanged(new UserRelationShipEvent(state));
                                }
                            }
                        }
                    }

                    // Failures are ignored, so the header and counts from the last successful
                    // fetch stay on screen.
                    @Override
                    public void onFailure(String code, String message) {

                    }
                });
    }

    // 4: blocked by me, 3: blocked me, 5: subscriptions hidden, 1: subscribed, 2: not subscribed
    private int getRelationState(MyCenterBean result) {
        boolean isBlack = result.isIs_block_user();
        boolean isBlockMe = result.isIs_block_me();
        boolean isSubscribe = result.isIs_subscribe();
        boolean isShowSubscribe = result.isIs_show_subscribed();
        int state;
        if (isBlack) {
            state = UserRelationShipEvent.RELATION_BLACK_TA;
        } else if (isBlockMe) {
            state = UserRelationShipEvent.RELATION_BLACK_ME;
        } else if (!isShowSubscribe) {
            state = UserRelationShipEvent.RELATION_PRIVATE;
        } else if (isSubscribe) {
            state = UserRelationShipEvent.RELATION_SUBSCRIBE;
        } else {
            state = UserRelationShipEvent.RELATION_SUBSCRIBE_NO;
        }
        return state;
    }

    private void updateSubscribeState(boolean isSubscribe) {
        // A subscribed user gets black text on an outlined background; otherwise the button shows
        // white text on solid black.
        if (isSubscribe) {
            mTvSubscribeState.setText("已订阅");
            mTvSubscribeState.setTextColor(Color.BLACK);
            mTvSubscribeState.setBackgroundResource(R.drawable.shape_rect_stroke_black);
        } else {
            mTvSubscribeState.setText("订阅");
            mTvSubscribeState.setTextColor(Color.WHITE);
            mTvSubscribeState.setBackgroundResource(R.drawable.shape_rect_solid_black);
        }
    }


    @OnClick(R.id.nav_back)
    public void navBack() {
        finish();
    }


    @OnClick(R.id.icon_menu)
    public void clickMenu(View anchor) {
        if (needLogin(this)) {
            return;
        }
        if (myCenterBean == null) {
            return;
        }
        // The popup's item set depends on whether this user is already blocked.
        int type = myCenterBean.isIs_block_user() ? WorkAction.USER_BLACK_IN : WorkAction.USER_BLACK_OUT;
        mPopManager.setListPopView(type, new PopWindowManager.UserSpaceActionListener() {
            @Override
            public void onBlack(boolean isBlack) {
                // blockUser works out the direction from myCenterBean, not from the listener
                // argument.
                blockUser();
            }

            @Override
            public void onDislike() {
                showReportDialog();
            }

            @Override
            public void onCancel() {

            }
        });
        mPopManager.show(anchor);
    }

    private void removeFromBlack(int type, String action, String content) {
        // Only confirm does anything: it dispatches on type. Cancel leaves everything unchanged.
        DialogUtils.showAYouDialog(this, content, new DialogUtils.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                if (type == SUBSCRIBE) {
                    subscribeUser(action);
                } else if (type == BLACK) {
                    blackListAction(action);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void blockUser() {
        if (mUserBean == null) {
            return;
        }
        String action;
        String msg;
        // Relies on clickMenu having checked that myCenterBean is non-null. An already blocked
        // user sends cancel with the removal message; otherwise the request sends add with the
        // added message.
        action = this.myCenterBean.isIs_block_user() ? "cancel" : "add";
        msg = this.myCenterBean.isIs_block_user() ? getString(R.string.remove_from_black_list_ok) :
                getString(R.string.added_in_black_list_ok);
        removeFromBlack(BLACK, action, msg);
    }

    private void blackListAction(String action) {
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("user_id", mUserBean.getUser_id())
                .put("action", action)
                .build();
        // Bound until DESTROY rather than to the current lifecycle stage, so the result is still
        // handled if the activity pauses while the request runs.
        HttpServiceFactory.getApiInstance().blackUser(requestBody)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // A home-page slide event is posted for both add and cancel.
                        EventBus.getDefault().post(new SlideHomeEvent(SlideHomeEvent.HOME_PAGE, false));
                        if ("add".equals(action)) {
                            // Only adding to the block list posts the sticky ADD_BLACK notice with
                            // this user's id.
                            EventBus.getDefault().postSticky(new InformSubscribeEvent(InformSubscribeEvent.ADD_BLACK, mUserBean.getUser_id(), false));
                            showToast(R.string.already_in_black);
                        } else {
                            showToast(R.string.already_not_in_black);
                        }
                        // Refetches through loadData so the button and the pages' relationship
                        // state reflect the new block status.
                        loadData();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                    }
                });
    }

    private void showReportDialog() {
        if (mUserBean == null) {
            return;
        }
        // Asks for confirmation before reportUser sends the request.
        DialogUtils.showAYouDialog(this, getString(R.string.user_not_in_your_subscribe),
                new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        reportUser();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void reportUser() {
        // The request carries only the viewed user's id.
        RequestBody requestBody = new RequestBodyGenerater.Builder()
                .put("user_id", mUserBean.getUser_id())
                .build();
        HttpServiceFactory.getApiInstance()
                .unInterestUser(requestBody)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Uses the single-argument form of the slide event, unlike the
                        // two-argument form in blackListAction.
                        EventBus.getDefault().post(new SlideHomeEvent(SlideHomeEvent.HOME_PAGE));
                        showToast(R.string.no_interest_action_success);
                        loadData();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // Failures are only logged, with no message shown to the user.
                        LogUtils.i("dislike_user", code + message);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null when init exited early because the intent had no user.
        if (mPopManager != null) {
            mPopManager.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户主页页面");
        // Clearing the flag makes the next onResume fetch the center data again.
        isCreate = false;
        if (mPopManager != null) {
            mPopManager.onPause();
        }
    }
}
