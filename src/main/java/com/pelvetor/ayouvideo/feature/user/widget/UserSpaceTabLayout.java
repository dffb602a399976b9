/*
 * Builds a three-tab header for posts, fans and subscriptions from an inflated layout, with a
 * count shown on each tab. A tap and a call to setCurItem both go through selectTab, which marks
 * exactly one tab as selected and reports that tab's index, 0 to 2, to the registered listener.
 * Counts are written as plain decimal text. The constructor calls reset, so a new view starts on
 * the posts tab with every count at 0.
 */
package com.pelvetor.ayouvideo.feature.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvetor.ayouvideo.R;

public class UserSpaceTabLayout extends FrameLayout implements View.OnClickListener {

    public UserSpaceTabLayout(Context context) {
        this(context, null);
    }

    public UserSpaceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The views must be looked up before reset runs, because reset
     * writes the counts and the selection state. The listener is still null at this point, so the
     * initial selection reports nothing.
     */
    public UserSpaceTabLayout(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.userspace_tab_layout, this);

        mTabPost = findViewById(R.id.tab_posts);
        mTabFans = findViewById(R.id.tab_fans);
        mTabSubscribe = findViewById(R.id.tab_subscribe);
        mTabPost.setOnClickListener(this);
        mTabFans.setOnClickListener(this);
        mTabSubscribe.setOnClickListener(this);

        mTvPostCount = findViewById(R.id.text_post_count);
        mTvFansCount = findViewById(R.id.text_fans_count);
        mTvSubscribeCount = findViewById(R.id.text_subscribe_count);

        reset();
    }

    private ViewGroup mTabPost;

    private ViewGroup mTabFans;

    private ViewGroup mTabSubscribe;

    private TextView mTvPostCount;

    private TextView mTvFansCount;

    private TextView mTvSubscribeCount;

    private OnUserSpaceTabItemClickListener mTabItemClickListener;


    @Override
    public void onClick(View view) {
        selectTab(view.getId());
    }

    private void selectTab(int id) {
        // Stays -1 for an id outside the three tabs. In that case no selection changes, yet the
        // listener is still called with -1.
        int index = -1;
        switch (id) {
            case R.id.tab_posts :
                index = 0;
                mTabPost.setSelected(true);
                mTabFans.setSelected(false);
                mTabSubscribe.setSelected(false);
                break;
            case R.id.tab_fans :
                index = 1;
                mTabPost.setSelected(false);
                mTabFans.setSelected(true);
                mTabSubscribe.setSelected(false);
                break;
            case R.id.tab_subscribe :
                index = 2;
                mTabPost.setSelected(false);
                mTabFans.setSelected(false);
                mTabSubscribe.setSelected(true);
                break;
        }

        // Fires for setCurItem as well as for taps, and fires again even when the tab was already
        // selected, so the listener must tolerate repeated indices.
        if (mTabItemClickListener != null) {
            mTabItemClickListener.onItemClick(index);
        }
    }

    public void setPostCount(int count) {
        mTvPostCount.setText(String.valueOf(count));
    }

    public void setFansCount(int count) {
        mTvFansCount.setText(String.valueOf(count));
    }

    public void setSubscribeCount(int count) {
        mTvSubscribeCount.setText(String.valueOf(count));
    }

    /**
     * Maps 0, 1 and 2 to the posts, fans and subscribe tab ids. Any other value is ignored and
     * notifies no one.
     */
    public void setCurItem(int item) {
        switch (item) {
            case 0 :
                selectTab(R.id.tab_posts);
                break;
            case 1 :
                selectTab(R.id.tab_fans);
                break;
            case 2 :
                selectTab(R.id.tab_subscribe);
                break;
        }
    }

    public void reset() {
        setCurItem(0);
        setPostCount(0);
        setFansCount(0);
        setSubscribeCount(0);
    }

    public void setOnTabItemClickListener(
            OnUserSpaceTabItemClickListener tabItemClickListener) {
        mTabItemClickListener = tabItemClickListener;
    }

    public interface OnUserSpaceTabItemClickListener {
        void onItemClick(int index);
    }
}
