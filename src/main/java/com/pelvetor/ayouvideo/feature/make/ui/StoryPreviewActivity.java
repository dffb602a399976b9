/*
 * Shows the clips of one story draft for preview: a horizontal RecyclerView strip of clips at the
 * bottom and a ViewPager of clip pages above it, both built in init from the clip list that
 * StoryClipDaoManager returns for the story id. Selecting a page scrolls the strip and highlights
 * the matching item. Tapping a strip item moves the pager, and dragging strip items rewrites each
 * clip's order_num. Deleting the current clip removes it from the list and the database, and
 * deleting the last clip also deletes the story and closes the screen. Back either returns result
 * 1002 or reopens recording, depending on how the screen was started.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.pelvetor.ayouui.greendao.dao.StoryClip;
import com.pelvetor.ayouui.greendao.manager.StoryClipDaoManager;
import com.pelvetor.ayouui.greendao.manager.StoryDaoManager;
import com.pelvetor.ayouui.recyclerview.ScrollRecyclerView;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.data.eventbus.DeleteDraftEvent;
import com.pelvetor.ayouvideo.feature.make.adapter.NewStoryClipPreviewAdapter;
import com.pelvetor.ayouvideo.feature.make.adapter.StoryPreviewFragmentAdapter;
import com.pelvetor.ayouvideo.feature.make.callback.OnItemChangedListener;
import com.pelvetor.ayouvideo.feature.make.callback.OnItemDeleteClickListener;
import com.pelvetor.ayouvideo.feature.make.callback.OnItemProgressChangeListener;
import com.pelvetor.ayouvideo.feature.make.widget.FixedSpeedScroller;
import com.pelvetor.ayouvideo.feature.make.widget.HorizontalDecoration;
import com.pelvetor.ayouvideo.feature.make.widget.HorizontalTouchCallback;
import com.pelvetor.ayouvideo.feature.make.widget.ViewpagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Function : 片段预览列表界面
 */
public class StoryPreviewActivity extends BaseActivity implements NewStoryClipPreviewAdapter.OnClipItemChangedListener, View.OnClickListener, OnItemChangedListener, OnItemDeleteClickListener, OnItemProgressChangeListener {

    private static final String TAG = "StoryPreviewActivity";
    private static final String EXT_STORY_ID = "id";
    /**
     * Intent extra that only the Context overload of newIntent sets; when it is true, the screen
     * was started without expecting a result.
     */
    private static final String FLAG = "IS_DIRECT";
    private long mStoryId;
    private ViewPager mViewPager;
    private NewStoryClipPreviewAdapter mRvAdapter;

    private StoryPreviewFragmentAdapter mViewPagerAdapter;
    private List<StoryClip> mStoryClipList;
    private ScrollRecyclerView mRecyclerView;
    private boolean isDirect = false;
    /**
     * True until the first onPageSelected call; that call defers the strip highlight by 50 ms
     * instead of applying it at once.
     */
    private boolean isFirst = true;

    /**
     * Started for a result from the recording screen. FLAG is not set, so isDirect stays false,
     * and both back and an empty story report result 1002.
     */
    public static void newIntent(StoryRecordActivity activity, long storyId, int requestCode) {
        Intent intent = new Intent(activity, StoryPreviewActivity.class);
        intent.putExtra(EXT_STORY_ID, storyId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain start with FLAG set to true: on back, the screen opens the recording screen for this
     * story instead of setting a result.
     */
    public static void newIntent(Context context, long storyId) {
        Intent intent = new Intent(context, StoryPreviewActivity.class);
        intent.putExtra(EXT_STORY_ID, storyId);
        intent.putExtra(FLAG, true);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_story_preview;
    }

    @Override
    protected void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        Intent intent = getIntent();
        // Defaults to -1 when the intent has no id extra.
        mStoryId = intent.getLongExtra(EXT_STORY_ID, -1);
        isDirect = intent.getBooleanExtra(FLAG, false);

        mStoryClipList = StoryClipDaoManager.queryAll(mStoryId);
        // With no clips there is nothing to show, so the screen closes before any view is set up;
        // a non-direct start still gets result 1002.
        if(mStoryClipList.isEmpty()){
            if (!isDirect) setResult(1002);
            finish();
            return;
        }
        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.nav_next_step).setOnClickListener(this);

        //处理底部的 RecyclerView
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDecoration(20));
        mRvAdapter = new NewStoryClipPreviewAdapter(mStoryClipList, this, this);
        mRecyclerView.setAdapter(mRvAdapter);
        mRvAdapter.setOnItemSelectListener((v, position) -> mRecyclerView.smoothToCenter(position));

        // HorizontalTouchCallback wraps the adapter, so ItemTouchHelper drag gestures act on the
        // strip items.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new HorizontalTouchCallback(mRvAdapter));
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        mViewPager = findViewById(R.id.view_pager);
        mViewPagerAdapter = new StoryPreviewFragmentAdapter(getSupportFragmentManager(), mStoryClipList);
        mViewPager.setAdapter(mViewPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);

                // The last item is scrolled into view rather than centred; every other position is
                // centred in the strip.
                if (position != mRvAdapter.getItemCount() - 1) {
                    mRecyclerView.smoothToCenter(position);
                } else {
                    mRecyclerView.smoothScrollToPosition(position);
                }
                // The first selection comes from the setCurrentItem call at the end of init, when
                // the strip may not have bound its items yet, so the highlight is posted 50 ms
                // later. Later selections apply it immediately.
                if (!isFirst) {
                    mRvAdapter.setCurItem(position);
                } else {
                    isFirst = false;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mRvAdapter.setCurItem(position);
                        }
                    }, 50);
                }
            }
        });

        // Replaces ViewPager's private mScroller field by reflection with a FixedSpeedScroller, so
        // page changes run for 200 ms on an accelerating curve. If the field cannot be reached,
        // the exception is printed and the default scroller stays.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator());
            mField.set(mViewPager, scroller);
            scroller.setDuration(200);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewpagerIndicator mViewpagerIndicator = findViewById(R.id.view_pager_indicator);
        mViewpagerIndicator.bindViewPager(mViewPager);

        // Opens on the newest clip; for three clips lastPosition is 2. The list is non-empty here
        // because the empty case returned earlier.
        int lastPosition = mStoryClipList.size() - 1;

        mViewPager.setCurrentItem(lastPosition);
    }

    @Override
    public void onClipItemClick(int position, StoryClip clip) {
        mRecyclerView.smoothToCenter(position);
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onClipItemMoved(int position) {
        List<StoryClip> clipList = mRvAdapter.getData();
        for (int i = 0; i < clipList.size(); i++) {
            StoryClip clip = clipList.get(i);
            clip.setOrder_num(i);
            StoryClipDaoManager.update(clip);
        }
        mViewPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(position);
    }

    @Override
    protected void loadData() {

    }

    /**
     * nav_next_step opens the publish screen for the same story and leaves this screen open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                onBackPressed();
                break;
            case R.id.nav_next_step:
                StoryPublishActivity.newIntent(this, mStoryId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChanged(StoryClip clip) {
        mRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemDelete(StoryClip clip) {
        // The clip to remove is taken from the pager's current page.
        int position = mViewPager.getCurrentItem();

        StoryClip storyClip = mStoryClipList.remove(position);

        StoryClipDaoManager.delete(storyClip);

        mViewPagerAdapter.notifyDataSetChanged();
        //数据删除完毕，删除草稿并关闭页面
        if (mStoryClipList.size() == 0) {
            StoryDaoManager.deleteById(mStoryId);
            EventBus.getDefault().post(new DeleteDraftEvent());
            setResult(1002);
            finish();
        } else {
            //定位到上一个 Item
            int p = position - 1;
            // Clamping to 0 keeps the pager on the new first page after page 0 is deleted;
            // deleting page 3 moves to page 2.
            p = Math.max(0, p);
            mViewPager.setCurrentItem(p);
        }
        // The strip is refreshed after the pager has moved, on the finishing path too.
        mRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemProgressChange(int position, int progress) {
        // findViewHolderForAdapterPosition returns null when the item has no laid-out holder, such
        // as when it is scrolled off the strip, and the progress update is then skipped.
        NewStoryClipPreviewAdapter.Holder holder = (NewStoryClipPreviewAdapter.Holder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.mBorderProgress.setProgress(progress);
        }
    }

    @Override
    public void onBackPressed() {
        // Both branches finish the screen. Only a non-direct start sets result 1002, while a
        // direct start reopens recording for this story.
        if (!isDirect) {
            setResult(1002);
        } else {

            StoryRecordActivity.newIntent(this, mStoryId);
        }
        finish();

    }

    @Override
    protected void onDestroy() {
        // Clears and drops the clip list on teardown.
        mStoryClipList.clear();
        mStoryClipList = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking starts here and ends in onPause under the same page name.
        MobclickAgent.onPageStart("片段列表页面");
    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd("片段列表页面");
    }
}
