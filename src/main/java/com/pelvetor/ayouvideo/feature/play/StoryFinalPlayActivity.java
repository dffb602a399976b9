/*
 * Full-screen player for the last chapter of a story. It gets the story and its clip list as
 * sticky EventBus events. From them it builds a ViewPager of clip fragments, a horizontal
 * indicator list and a section progress bar, and keeps all three on the same clip. Page changes go
 * through onPageSelected into selectItem, which records the current clip and reports image clips
 * as played. The collect, comment, share, report and dislike actions read the shared mStoryBean
 * and the current clip, call the HTTP API, and combine the static StoryBean flags with the
 * per-story flags.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouui.recyclerview.ScrollRecyclerView;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.bean.ShareBean;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.bean.story.StoryItemBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.Options;
import com.pelvetor.ayouvideo.data.eventbus.CatchStoryEvent;
import com.pelvetor.ayouvideo.data.eventbus.ClipListEvent;
import com.pelvetor.ayouvideo.data.eventbus.ClipLoadingEvent;
import com.pelvetor.ayouvideo.data.eventbus.HideEvent;
import com.pelvetor.ayouvideo.data.eventbus.SlideHomeEvent;
import com.pelvetor.ayouvideo.data.eventbus.StoryMuteEvent;
import com.pelvetor.ayouvideo.data.eventbus.StorySlowEvent;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.data.share.BottomShareDialog;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.make.widget.HorizontalDecoration;
import com.pelvetor.ayouvideo.feature.make.widget.ViewpagerIndicator;
import com.pelvetor.ayouvideo.feature.play.adapter.NewIndicatorAdapter;
import com.pelvetor.ayouvideo.feature.play.adapter.StoryItemFragmentAdapter;
import com.pelvetor.ayouvideo.feature.play.dialog.ReportBottomDialog;
import com.pelvetor.ayouvideo.feature.play.widget.SectionProgressLayout;
import com.pelvetor.ayouvideo.feature.play.widget.StoryMenuLayout;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;
import com.pelvetor.ayouvideo.http.common.CollectRequest;
import com.pelvetor.ayouvideo.http.common.DislikeRequest;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.response.BaseResponse;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.DialogUtils;
import com.pelvetor.ayouvideo.widget.dialog.AYOUAlertDialog;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作品终章播放界面
 *
 */

public class StoryFinalPlayActivity extends BaseActivity {

    public static final String TAG = "StoryFinalPlayActivity";

    @BindView(R.id.recycler_view)
    ScrollRecyclerView mRecyclerView;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.view_pager_indicator)
    ViewpagerIndicator mViewpagerIndicator;
    @BindView(R.id.icon_collect)
    ImageView mIconCollect;
    @BindView(R.id.icon_share)
    ImageView imgShare;
    @BindView(R.id.icon_avatar)
    ImageView mIconAvatar;
    @BindView(R.id.section_progress_layout)
    SectionProgressLayout mSectionProgressLayout;
    @BindView(R.id.story_menu_layout)
    StoryMenuLayout mStoryMenuLayout;
    @BindView(R.id.icon_rate)
    ImageView mIconEvaluate;

    /**
     * Null until a CatchStoryEvent arrives, so onResume and updateCollectIcon check it before use;
     * the click handlers assume it is already set.
     */
    private StoryBean mStoryBean;
    /**
     * Clip for the selected page; startComment sends its clip id to CommentActivity.
     */
    private StoryItemBean mItemBean;
    /**
     * Clip list taken from ClipListEvent; its indices match the ViewPager pages, indicator rows
     * and progress sections one to one.
     */
    private List<StoryItemBean> mStoryItemList;
    private StoryItemFragmentAdapter mViewPagerAdapter;
    private NewIndicatorAdapter mIndicatorAdapter;

    /**
     * True when the selected page is the last clip; it is also forced to true when the indicator
     * reports it has reached the end.
     */
    public boolean atLast = false;
    private int mPosition = 0;//当前所在片段的下标
    /**
     * Time in milliseconds when the "already evaluated" toast was last shown; starting at 0 lets
     * the first toast through.
     */
    private long mPreTime = 0;

    /**
     * Passes no extras, because the story and clips reach the new activity through sticky EventBus
     * events instead of the Intent.
     */
    public static void newIntent(Activity activity){
        Intent intent = new Intent(activity,StoryFinalPlayActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_fade_out);
    }

    @Override
    protected int getLayoutId() {
        openFullScreenModel();
        return R.layout.activity_story_final_play;
    }

    @Override
    protected void init() {
        // The activity is added to the Options registry here and removed in onDestroy, matching
        // the EventBus register and unregister calls.
        Options.addRegisterActivity(this);
        mIsFullScreen = true;
        // Registering delivers any pending sticky ClipListEvent and CatchStoryEvent, so
        // initPlayerList and catchStory can run during this call, before the listeners below are
        // attached.
        EventBus.getDefault().register(this);

        mStoryMenuLayout.setOnStoryMenuListener(new StoryMenuLayout.OnStoryMenuListener() {
            @Override
            public void onClickWarn() {
                doWarn();
            }

            @Override
            public void onClickDislike() {
                //先判断是否登录了
                if (needLogin(StoryFinalPlayActivity.this)){
                    return;
                }
                doDislike();
            }

            @Override
            public void onToggleMenu(boolean show) {
                // Opening the menu swaps the section progress bar for the clip indicator list, and
                // closing it swaps them back, so only one of the two is visible at a time.
                if (show){
                    showViewWithAnim(mRecyclerView);
                    //隐藏手势，以及其余的控制部件
                    EventBus.getDefault().post(new HideEvent(false));
                    hideViewWithAnim(mSectionProgressLayout);
                }else {
                    showViewWithAnim(mSectionProgressLayout);
                    hideViewWithAnim(mRecyclerView);
                    EventBus.getDefault().post(new HideEvent(true));
                }
            }

            @Override
            public void onToggleSlow(boolean slow) {
                // Slow-motion and mute are not applied here; they are broadcast so that whoever
                // subscribes to these events can apply them.
                EventBus.getDefault().post(new StorySlowEvent(slow));
            }

            @Override
            public void onToggleMute(boolean mute) {
                EventBus.getDefault().post(new StoryMuteEvent(mute));
            }
        });

        // The share icon is hidden entirely when ShareBean.isInstallSomething returns false.
        if (ShareBean.isInstallSomething(this)){
            imgShare.setVisibility(View.VISIBLE);
        }else {
            imgShare.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * 填充作者信息等
     */
    private void initView(){
        // 先判断是否是自己
        if (TextUtils.equals(UserSp.getUserId(),mStoryBean.getUser_id())){
            mStoryMenuLayout.forbid();

            mIconCollect.setImageResource(R.drawable.ic_collect_nega);
            mIconCollect.setEnabled(false);

            mIconEvaluate.setEnabled(false);
            mIconEvaluate.setImageResource(R.drawable.ic_evaluate_nega);
        }else {
            if (mStoryBean.isIs_collect()){
                mIconCollect.setImageResource(R.drawable.ic_story_play_collect);
            }else {
                mIconCollect.setImageResource(R.drawable.ic_collect_posi);
            }

            if (mStoryBean.isIs_rate()){
                mIconEvaluate.setEnabled(true);
                mIconEvaluate.setImageResource(R.drawable.ic_evaluated);
            }else {
                mIconEvaluate.setEnabled(true);
                mIconEvaluate.setImageResource(R.drawable.ic_evaluate_posi);
            }
        }
        // updateCollectIcon applies the same collect-icon rules again and is also the method
        // called after a collect request succeeds.
        ImageLoader.loadAvatar(this,mStoryBean.getHead_url(),mIconAvatar);
        updateCollectIcon();
    }

    /**
     * 选中某个片段
     * @param position
     */
    private void selectItem(int position) {
        mPosition = position;
        mItemBean = mStoryItemList.get(position);

        if (mItemBean.isImage()) {
            updatePlayState(mItemBean.getClip_id());
            mSectionProgressLayout.setSectionProgress(position, 100);
        } else {
            mSectionProgressLayout.setSectionProgress(position, 0);
        }
        mIndicatorAdapter.setCurItem(position);
        mRecyclerView.smoothToCenter(position);
        // The indicator rows change state on every selection, so the RecyclerView item animator is
        // removed here.
        mRecyclerView.setItemAnimator(null);
        mViewPager.setCurrentItem(position);
    }

    /**
     * 上报播放状态
     *
     * @param clipId 当前片段id
     */
    private void updatePlayState(String clipId) {
        RequestBodyGenerater.Builder b = new RequestBodyGenerater.Builder();
        b.put("story_id", mStoryBean.getStory_id());
        b.put("clip_id", clipId);
        b.put("type", "play");
        HttpServiceFactory.getApiInstance()
                .updateSkipCount(b.build())
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse) {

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
     * 接收片段列表
     *
     * @param event
     */
    @Subscribe(sticky = true)
    public void initPlayerList(ClipListEvent event) {
        mStoryItemList = event.getStoryItemBeanList();
        // 粘性事件的投递顺序不固定，作品信息可能还未由 catchStory 收到
        mStoryBean = EventBus.getDefault().getStickyEvent(CatchStoryEvent.class).getStoryBean();
        initPlayList();
    }
    /**
     * 接收作品信息
     *
     * @param event
     */
    @Subscribe(sticky = true)
    public void catchStory(CatchStoryEvent event) {
        mStoryBean = event.getStoryBean();
        initView();
    }


    /**
     * 初始化片段列表以及相关数据
     */
    private void initPlayList() {

        mSectionProgressLayout.setSectionNum(mStoryItemList.size());

        mViewPagerAdapter = new StoryItemFragmentAdapter(getSupportFragmentManager(), mStoryBean.getStory_id(), mStoryItemList);
        mViewPager.setAdapter(mViewPagerAdapter);
        // The listener is added after setAdapter, so it does not fire for the first page. Page 0
        // is therefore marked checked and reported at the end of this method instead of through
        // selectItem.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Example: with 4 clips, only position 3 sets atLast to true, and moving back to
                // position 2 sets it to false again.
                atLast=position == mStoryItemList.size()-1;
                selectItem(position);
            }
        });
        // Sets the limit to the list size so every clip fragment stays alive while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(mStoryItemList.size());
        mViewpagerIndicator.bindViewPager(mViewPager);
        mViewpagerIndicator.setOnAtListener(new ViewpagerIndicator.OnAtListener() {
            @Override
            public void atFirst() {
            }

            // Reaching the end of the indicator counts as a swipe past the last clip and opens the
            // comment flow through startComment, with all its checks.
            @Override
            public void atLast() {
                //如果到最后，可以左滑跳转评论界面
                atLast=true;
                startComment();
            }
        });

        mItemBean = mStoryItemList.get(0);

        //RecyclerView的Adapter，底部的指示器
        mItemBean.setState(StoryItemBean.STATE_CHECKED);
        mIndicatorAdapter = new NewIndicatorAdapter(this, mStoryItemList);
        mRecyclerView.setAdapter(mIndicatorAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDecoration(20));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mIndicatorAdapter.setOnItemClickListener(new NewIndicatorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mViewPager.setCurrentItem(position); // onPageSelected selects it, so the play is reported once
            }
        });
        mIndicatorAdapter.setOnItemSelectListener(new NewIndicatorAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(View view, int position) {
                mViewPager.setCurrentItem(position); // onPageSelected selects it, so the play is reported once
            }
        });

        if (mItemBean.isImage()) {
            updatePlayState(mItemBean.getClip_id());
            mSectionProgressLayout.setSectionProgress(0, 100);
        } else {
            mSectionProgressLayout.setSectionProgress(0, 0);
        }
    }

    /**
     * Loading state comes from the clip pages and is shown on the matching indicator row. If that
     * row has no bound view holder, for example because it is scrolled off screen, the update is
     * dropped.
     */
    @Subscribe
    public void onLoadingChanged(ClipLoadingEvent event){
        NewIndicatorAdapter.Holder holder =
                (NewIndicatorAdapter.Holder) mRecyclerView.findViewHolderForAdapterPosition(event.getPosition());
        if (holder != null){
            if (event.isLoading()){
                holder.setLoading(event.getPosition());
            }else {
                holder.setProgress(event.getPosition(),0);
            }
        }
    }

    /**
     * The view becomes INVISIBLE only when the fade ends, so it keeps its layout space and stops
     * taking touches after it has faded out.
     */
    private void hideViewWithAnim(final View view) {
        view.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    private void showViewWithAnim(View view) {
        view.setVisibility(View.VISIBLE);
        // Clearing the listener stops an earlier hide listener from setting the view INVISIBLE
        // when this show animation ends.
        view.animate().alpha(1).setListener(null).start();
    }

    /**
     * 打开评论界面
     * @param view
     */
    @OnClick(R.id.icon_comment)
    public void doComment(View view){
        startComment();
    }

    /**
     * The analytics event is recorded before any check, so it counts blocked taps as well.
     * Logged-out users, the story's author and users who have already rated are all stopped before
     * CommentActivity opens.
     */
    private void startComment() {
        MobclickAgent.onEvent(this,"story_play_view_rate_click");

        if (needLogin(StoryFinalPlayActivity.this)){
            return;
        }

        if (TextUtils.equals(UserSp.getUserId(),mStoryBean.getUser_id())){
            return;
        }

        // The toast is throttled to once every 5000 ms. Example: a toast at 0, a tap at 3000 shows
        // nothing and keeps mPreTime at 0, and a tap at 5200 shows the toast and sets mPreTime to
        // 5200.
        if(mStoryBean.isIs_rate() || StoryBean.isEvaluate){
            long curTime = System.currentTimeMillis();
            if (curTime - mPreTime >= 5000){
                showToast(R.string.evaluated_the_work);
                mPreTime = curTime;
            }
            return;
        }

        CommentActivity.newIntent(StoryFinalPlayActivity.this,mStoryBean.getStory_id(),mItemBean.getClip_id()
                ,mStoryBean.getLike_count());


    }

    /**
     * 分享作品
     */
    @OnClick(R.id.icon_share)
    public void doShare(){
        MobclickAgent.onEvent(this,"story_play_view_share_button_click");
        BottomShareDialog shareDialog = new BottomShareDialog(this);
        shareDialog.setContent(mStoryBean);
        shareDialog.showShare();
        // The listener is attached after showShare(), and only a successful result is reported to
        // the server.
        shareDialog.setUMShareListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                String shareTo ="";
                // Turns the share platform into the key sent as share_to. Any platform not listed
                // here keeps the initial value.
                switch (share_media){
                    case QZONE:
                        shareTo = "qzone";
                        break;
                    case QQ:
                        shareTo = "qq";
                        break;
                    case WEIXIN:
                        shareTo = "wx_session";
                        break;
                    case WEIXIN_CIRCLE:
                        shareTo = "wx_timeline";
                        break;
                    case SINA:
                        shareTo = "sina";
                        break;
                }
                // Uses mPosition, so the shared clip is the one last passed to selectItem, which
                // is clip 0 if the page has never changed.
                String clip_id = mStoryItemList.get(mPosition).getClip_id();
                shareToPlatform(mStoryBean.getStory_id(),clip_id,shareTo);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can complete the share flow and call the
        // listener set in doShare.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same request shape as updatePlayState, but with type "share" and the target platform key;
     * the response is ignored as well.
     */
    private void shareToPlatform(String story_id, String clip_id, String shareTo){
        RequestBodyGenerater.Builder b = new RequestBodyGenerater.Builder();
        b.put("story_id", story_id);
        b.put("clip_id", clip_id);
        b.put("type", "share");
        b.put("share_to",shareTo);
        HttpServiceFactory.getApiInstance()
                .updateSkipCount(b.build())
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> objectBaseResponse) {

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
     * 收藏作品
     */
    @OnClick(R.id.icon_collect)
    public void doCollect(){
        MobclickAgent.onEvent(this,"story_play_view_collect_click");
        //先判断是否登录了
        if (needLogin(StoryFinalPlayActivity.this)){
            return;
        }

        // The current state combines the static StoryBean flag with this story's own flag. On
        // success both are set to the opposite value, so the next tap sends the reverse request.
        final boolean isCollect = StoryBean.isCollect || mStoryBean.isIs_collect();
        CollectRequest.collectStory(isCollect, mStoryBean.getStory_id(), new BaseObserver() {
            @Override
            public void onSuccess(Object response) {
                mStoryBean.setIs_collect(!isCollect);
                StoryBean.isCollect = !isCollect;
                // isCollect holds the state before the request. If it was false, the story has
                // just been collected and a dialog confirms it; if it was true, a toast confirms
                // the removal.
                if (!isCollect){

                    DialogUtils.showAYouDialog(StoryFinalPlayActivity.this,
                            getString(R.string.work_already_collected),
                            getString(R.string.you_can_look_in_your_collect),
                            false,
                            R.drawable.icon_success_tip,
                            new DialogUtils.OnDialogClickListener() {
                                @Override
                                public void onConfirm() {
                                }

                                @Override
                                public void onCancel() {
                                }
                    });
                }else{
                    showToast(R.string.cancel_collect);
                }
                updateCollectIcon();
            }

            @Override
            public void onFailure(String errorCode, String errorMes) {
                showToast(errorMes);
            }

        });
    }

    /**
     * 打开用户信息
     */
    @OnClick(R.id.icon_avatar)
    public void clickUser(){
        UserSpaceActivity.newIntent(this,
                new UserBean(mStoryBean.getUser_id(),
                        mStoryBean.getNickname(), mStoryBean.getHead_url()));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("作品播放页面");
        // mStoryBean stays null until the sticky story event has arrived. The rate icon is only
        // updated when the story counts as rated, so it is never switched back to the unrated
        // image here.
        if (mStoryBean != null){
            if (mStoryBean.isIs_rate() || StoryBean.isEvaluate){
                if (!TextUtils.equals(UserSp.getUserId(),mStoryBean.getUser_id())){
                    mIconEvaluate.setEnabled(true);
                    mIconEvaluate.setImageResource(R.drawable.ic_evaluated);
                }else {
                    mIconEvaluate.setEnabled(false);
                    mIconEvaluate.setImageResource(R.drawable.ic_evaluate_nega);
                }
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("作品播放页面");
    }

    @Override
    protected void loadData() {

    }

    /**
     * The section bar always uses the pager's current page, but the indicator row uses the
     * position passed in, so both update only if they refer to the same clip. The section bar is
     * skipped while the menu hides it.
     */
    public void setPlayProgress(int progress,int position) {
        int curItem = mViewPager.getCurrentItem();

        if (mSectionProgressLayout.getVisibility() == View.VISIBLE){
            mSectionProgressLayout.setSectionProgress(curItem,progress);
        }
        NewIndicatorAdapter.Holder holder
                = (NewIndicatorAdapter.Holder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null){
            holder.setProgress(position,progress);
        }

    }

    /**
     * 举报
     */
    private void doWarn(){
        ReportBottomDialog d = new ReportBottomDialog(this);
        // The report type chosen in the dialog is passed straight through as report_type.
        d.setOnReportClickListener(type->warnAction(type));
        d.show();
    }

    private void warnAction(int type) {
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("story_id", mStoryBean.getStory_id())
                .put("report_type", type)
                .build();
        HttpServiceFactory.getApiInstance()
                .doWarn(body)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        showToast(R.string.warn_success);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMes) {
                        showToast(errorMes);
                    }
                });
    }

    /**
     * 不感兴趣
     */
    private void doDislike(){
        //弹出确认框
        final AYOUAlertDialog dialog = new AYOUAlertDialog(this);
        dialog.setMessage("不感兴趣的内容将不再出现在您的订阅源中。是否继续？");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curItem = mViewPager.getCurrentItem();
                // The clip list is null until the sticky clip event arrives, and then the confirm
                // button does nothing.
                if (mStoryItemList != null){
                    StoryItemBean itemBean = mStoryItemList.get(curItem);
                    DislikeRequest.dislikeStory(mStoryBean.getStory_id(), itemBean.getClip_id(), new BaseObserver() {
                        @Override
                        public void onFailure(String errorCode, String errorMes) {
                            showToast(errorMes);
                        }

                        @Override
                        public void onSuccess(Object response) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            dialog.dismiss();
                            EventBus.getDefault().post(new SlideHomeEvent(0));
                            Options.exitRegisterActivity();
                        }
                    });
                }
            }
        });

        dialog.show();
    }

    /**
     * Does nothing before the story arrives. For the author it disables the icon; otherwise it
     * picks the collected or uncollected image from the story's own flag, which doCollect has just
     * updated.
     */
    private void updateCollectIcon(){
        if (mStoryBean != null){
            if (TextUtils.equals(UserSp.getUserId(),mStoryBean.getUser_id())){
                mIconCollect.setImageResource(R.drawable.ic_collect_nega);
                mIconCollect.setEnabled(false);
            }else {
                if (mStoryBean.isIs_collect()){
                    mIconCollect.setImageResource(R.drawable.ic_story_play_collect);
                }else {
                    mIconCollect.setImageResource(R.drawable.ic_collect_posi);
                }
            }
        }
    }

    @OnClick(R.id.icon_tool_back)
    public void onClick(View view) {
        finish();
        // Passing 0 as the enter animation means only this screen fades out, and the back button
        // ends the same way.
        overridePendingTransition(0,R.anim.abc_fade_out);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0,R.anim.abc_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Options.removeRegisterActivity(this);
        // Unregistering here stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
