/*
 * A full-screen rating flow for a story clip, shown as four pages in a pager. Page 0 is the rating
 * choice (EvaluateFragment), page 1 is the dislike form (NegativeEvaluateFragment), page 2 is
 * PositiveEvaluateFragment, and page 3 is the feedback result page. Fragments drive navigation by
 * posting an EvaluateEvent on EventBus: a nonzero type is used directly as the page index, and
 * type 0 closes the activity. Landing on page 2 or 3 schedules a two-second timer that closes the
 * activity through a main-thread handler. The back key on page 1 returns to page 0.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pelvetor.ayouui.viewpager.NoAnimViewPager;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.data.eventbus.EvaluateEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentActivity extends BaseActivity {

    @BindView(R.id.frame_background_comment)
    FrameLayout relativeBg;
    @BindView(R.id.viewpager_evaluate)
    NoAnimViewPager mViewPager;

    /**
     * One Timer and one TimerTask are created in init and shared by the page listener, the event
     * handler, the back key and onDestroy.
     */
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Tracks the last page requested by an event. onKeyDown uses it to decide whether back returns
     * to the choice page.
     */
    private int mCurrentPosition = 0;

    /**
     * The timer thread cannot touch the UI, so it only sends a message here. finish then runs on
     * the thread that created this handler, which is the main thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            finish();
            return false;
        }
    });

    /**
     * Passes the story id, clip id and like count as extras that initViewpager reads back, and
     * slides the screen in with arrow_up.
     */
    public static void newIntent(Activity activity, String storyId, String clipId, int likeCount) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("story_id", storyId);
        intent.putExtra("clip_id", clipId);
        intent.putExtra("like_count", likeCount);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.arrow_up, 0);
    }

    @Override
    protected void init() {
        // Registration must happen before any fragment posts an EvaluateEvent, or page changes are
        // lost. onDestroy unregisters.
        EventBus.getDefault().register(this);
        openFullScreenModel();
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        initViewpager();
    }

    @Override
    protected void openFullScreenModel() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            // let the content extend into the display cutout area
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        // The mask includes FLAG_DIM_BEHIND but the value does not, so this call sets fullscreen
        // and clears any dim behind the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void loadData() {
    }

    /**
     * Builds the four pages from the launch extras. The page order matters because event types are
     * used as page indices.
     */
    private void initViewpager() {
        Intent intent = getIntent();
        String storyId = intent.getStringExtra("story_id");
        String clipId = intent.getStringExtra("clip_id");
        // When the extra is absent the like count falls back to 1.
        int likeCount = intent.getIntExtra("like_count", 1);
        List<Fragment> fragments = new ArrayList<>(4);

        // One Bundle is shared as arguments by the first three pages, so each of them reads the
        // same story and clip ids.
        Bundle bundle = new Bundle();
        bundle.putString("story_id", storyId);
        bundle.putString("clip_id", clipId);
        bundle.putInt("like_count", likeCount);
        EvaluateFragment evaluateFragment = new EvaluateFragment();
        evaluateFragment.setArguments(bundle);
        fragments.add(evaluateFragment);

        NegativeEvaluateFragment negativeEvaluateFragment = new NegativeEvaluateFragment();
        negativeEvaluateFragment.setArguments(bundle);
        fragments.add(negativeEvaluateFragment);

        PositiveEvaluateFragment positiveEvaluateFragment = new PositiveEvaluateFragment();
        positiveEvaluateFragment.setArguments(bundle);
        fragments.add(positiveEvaluateFragment);

        NegativeResultFragment negativeResultFragment = new NegativeResultFragment();
        // Gets no arguments because this page only posts a close event.
        fragments.add(negativeResultFragment);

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
        // A limit of 4 keeps every page alive, so form state on page 1 survives moving to other
        // pages.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 2 and 3 end the flow: each one closes the activity two seconds after it is
                // shown.
                if(position == 2 || position == 3){
                    mTimer.schedule(mTask, 2000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Subscribe
    public void turnEvaluate(EvaluateEvent event) {
        mCurrentPosition = event.getEvaluateType();
        if (event.getEvaluateType() != 0) {
            mViewPager.setCurrentItem(event.getEvaluateType());
        } else {
            if (mTimer != null) {
                mTimer.cancel();
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentPosition == 1) {
                mViewPager.setCurrentItem(0);
                mCurrentPosition = 0;
                // Skipping super here means the back press does not close the activity.
                return false;
            } else {
                if (mTimer != null) {
                    mTimer.cancel();
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.arrow_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity, and cancelling the timer
        // stops a pending finish.
        EventBus.getDefault().unregister(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        // Pairs with onPageEnd in onPause, so the analytics page time covers only the period the
        // activity is in the foreground.
        super.onResume();
        //友盟埋点
        MobclickAgent.onPageStart("作品评价页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("作品评价页面");
    }

}
