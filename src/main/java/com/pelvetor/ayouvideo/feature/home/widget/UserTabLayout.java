/*
 * A row of five tabs (posts, drafts, favourites, fans, subscriptions), each with a count label.
 * Clicks and setCurItem both go through selectTab, which marks one tab as selected and reports its
 * index from 0 to 4 to the listener. This means choosing a tab in code also fires the callback.
 * reset selects tab 0 and sets every count to zero. The constructor calls reset before any
 * listener can be set, so that first selection reports to no one.
 */
package com.pelvetor.ayouvideo.feature.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvetor.ayouvideo.R;

/**
 * The tab containers are the click targets, and the TextViews only show counts.
 */
public class UserTabLayout extends FrameLayout implements View.OnClickListener {
    private ViewGroup mTabPost;
    private ViewGroup mTabDraft;
    private ViewGroup mTabFav;
    private ViewGroup mTabFans;
    private ViewGroup mTabSubscribe;

    private TextView mTvPostCount;
    private TextView mTvDraftCount;
    private TextView mTvFavCount;
    private TextView mTvFansCount;
    private TextView mTvSubscribeCount;

    private OnUserTabItemClickListener mOnUserTabItemClickListener;

    public UserTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public UserTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the layout as children of this frame, so the findViewById calls below search
        // those children.
        inflate(context, R.layout.user_tab_layout, this);

        mTabPost = findViewById(R.id.tab_posts);
        mTabDraft = findViewById(R.id.tab_draft);
        mTabFav = findViewById(R.id.tab_fav);
        mTabFans = findViewById(R.id.tab_fans);
        mTabSubscribe = findViewById(R.id.tab_subscribe);

        // All five tabs share this view as their listener, and onClick tells them apart by view
        // id.
        mTabPost.setOnClickListener(this);
        mTabDraft.setOnClickListener(this);
        mTabFav.setOnClickListener(this);
        mTabFans.setOnClickListener(this);
        mTabSubscribe.setOnClickListener(this);

        mTvPostCount = findViewById(R.id.text_post_count);
        mTvDraftCount = findViewById(R.id.text_draft_count);
        mTvFavCount = findViewById(R.id.text_fav_count);
        mTvFansCount = findViewById(R.id.text_fans_count);
        mTvSubscribeCount = findViewById(R.id.text_subscribe_count);

        // Runs while the listener is still null, so the starting selection of tab 0 fires no
        // callback.
        reset();
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId());
    }

    /**
     * Maps a view id to its index and updates the selected state so the chosen tab is the only one
     * selected. The listener fires even if that tab was already selected. An unknown id leaves the
     * selection as it was but still reports -1. For example, setCurItem(2) calls
     * selectTab(R.id.tab_fav), which selects favourites, clears the other four and reports 2.
     */
    private void selectTab(int viewId) {
        int tabIndex = -1;
        switch (viewId) {
            case R.id.tab_posts:
                mTabPost.setSelected(true);
                mTabDraft.setSelected(false);
                mTabFav.setSelected(false);
                mTabFans.setSelected(false);
                mTabSubscribe.setSelected(false);
                tabIndex = 0;
                break;
            case R.id.tab_draft:
                mTabPost.setSelected(false);
                mTabDraft.setSelected(true);
                mTabFav.setSelected(false);
                mTabFans.setSelected(false);
                mTabSubscribe.setSelected(false);
                tabIndex = 1;
                break;
            case R.id.tab_fav:
                mTabPost.setSelected(false);
                mTabDraft.setSelected(false);
                mTabFav.setSelected(true);
                mTabFans.setSelected(false);
                mTabSubscribe.setSelected(false);
                tabIndex = 2;
                break;
            case R.id.tab_fans:
                mTabPost.setSelected(false);
                mTabDraft.setSelected(false);
                mTabFav.setSelected(false);
                mTabFans.setSelected(true);
                mTabSubscribe.setSelected(false);
                tabIndex = 3;
                break;
            case R.id.tab_subscribe:
                mTabPost.setSelected(false);
                mTabDraft.setSelected(false);
                mTabFav.setSelected(false);
                mTabFans.setSelected(false);
                mTabSubscribe.setSelected(true);
                tabIndex = 4;
                break;
        }

        if (mOnUserTabItemClickListener != null) {
            mOnUserTabItemClickListener.onItemClick(tabIndex);
        }
    }

    /**
     * Counts are shown as plain decimal text with no abbreviation, so 12500 appears as "12500".
     */
    public void setPostCount(int numPosts) {
        mTvPostCount.setText(String.valueOf(numPosts));
    }

    public void setDraftCount(int numDrafts) {
        mTvDraftCount.setText(String.valueOf(numDrafts));
    }

    public void setFavCount(int numFavs) {
        mTvFavCount.setText(String.valueOf(numFavs));
    }

    public void setFansCount(int numFans) {
        mTvFansCount.setText(String.valueOf(numFans));
    }

    public void setSubscribeCount(int numSubscribes) {
        mTvSubscribeCount.setText(String.valueOf(numSubscribes));
    }

    /**
     * An index outside 0 to 4 falls through the switch, so it changes nothing and fires no
     * callback.
     */
    public void setCurItem(int index) {
        switch (index) {
            case 0:
                selectTab(R.id.tab_posts);
                break;
            case 1:
                selectTab(R.id.tab_draft);
                break;
            case 2:
                selectTab(R.id.tab_fav);
                break;
            case 3:
                selectTab(R.id.tab_fans);
                break;
            case 4:
                selectTab(R.id.tab_subscribe);
                break;
        }
    }

    /**
     * Selection comes first, so a listener that is already set is called with 0 while the old
     * counts are still on screen.
     */
    public void reset() {
        setCurItem(0);
        mTvPostCount.setText(String.valueOf(0));
        mTvDraftCount.setText(String.valueOf(0));
        mTvFavCount.setText(String.valueOf(0));
        mTvFansCount.setText(String.valueOf(0));
        mTvSubscribeCount.setText(String.valueOf(0));
    }

    /**
     * Passing null stops the callbacks, since selectTab checks for null.
     */
    public void setOnUserTabItemClickListener(OnUserTabItemClickListener listener) {
        mOnUserTabItemClickListener = listener;
    }

    /**
     * index follows the tab order from 0 (posts) to 4 (subscriptions), or is -1 for an unknown
     * view id.
     */
    public interface OnUserTabItemClickListener {
        void onItemClick(int index);
    }
}
