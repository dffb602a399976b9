/*
 * A menu of story actions inflated from R.layout.layout_story_menu: a menu icon that opens and
 * closes the list, slow and mute toggles, and warn and dislike buttons. Each click is reported to
 * an optional listener. Opening and closing animate the item icons one at a time: the icons are
 * queued, and a handler takes one every 50 ms and scales it to full size or to zero over 200 ms.
 * forbid removes warn and dislike from view and from those queues.
 */
package com.pelvetor.ayouvideo.feature.play.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.util.LogUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 视频故事页菜单按钮
 */
public class StoryMenuLayout extends LinearLayout {

    private static final String TAG = "StoryMenuLayout";
    private ImageView mIconDislike;
    private ImageView mIconSlow;
    private ImageView mIconMute;
    private ImageView mIconWarn;
    private ImageView mIconMenu;
    /**
     * Initial states are not slow and muted; each toggle flips its flag before updating the icon
     * and the listener.
     */
    private boolean isSlow = false;
    private boolean isMute = true;
    /**
     * Cleared only by forbid; these flags decide whether dislike and warn join the animation
     * queues.
     */
    private boolean canDislike = true;
    private boolean canComplaint = true;


    public interface OnStoryMenuListener {
        void onToggleMenu(boolean open);

        void onToggleSlow(boolean slow);

        void onToggleMute(boolean mute);

        void onClickWarn();

        void onClickDislike();
    }

    private OnStoryMenuListener mOnStoryMenuListener;

    /**
     * One queue per direction, holding the icons still to animate; the handler takes one icon per
     * message.
     */
    private Queue<View> mOpenViews, mHideViews;

    private boolean isMenuOpen = false;

    public StoryMenuLayout(Context context) {
        this(context, null);
    }

    public StoryMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_story_menu, this);

        mIconDislike = findViewById(R.id.icon_dislike);
        mIconSlow = findViewById(R.id.icon_slow);
        mIconMute = findViewById(R.id.icon_mute);
        mIconWarn = findViewById(R.id.icon_warn);
        mIconMenu = findViewById(R.id.icon_menu);
        mOpenViews = new LinkedList<>();
        mHideViews = new LinkedList<>();

        mIconMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });

        mIconSlow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSlow();
            }
        });

        mIconMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMute();
            }
        });

        mIconWarn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Warn and dislike keep no state here; the click is forwarded only when a listener
                // is set.
                if(mOnStoryMenuListener!=null){
                    mOnStoryMenuListener.onClickWarn();
                }
            }
        });

        mIconDislike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnStoryMenuListener!=null){
                    mOnStoryMenuListener.onClickDislike();
                }
            }
        });
    }

    /**
     * 禁用举报和不喜欢图标
     */
    public void forbid(){
        canComplaint = false;
        canDislike = false;
        // GONE takes the icons out of layout, and the cleared flags keep later open and close
        // sequences from animating them.
        mIconDislike.setVisibility(GONE);
        mIconWarn.setVisibility(GONE);
    }

    public void toggleMenu() {
        isMenuOpen = !isMenuOpen;
        if (isMenuOpen) {
            // The rotation uses the default ViewPropertyAnimator duration; -90 marks open and 0
            // marks closed.
            mIconMenu.animate().rotation(-90f);
            startOpenAnim();
        } else {
            mIconMenu.animate().rotation(0);
            startCloseAnim();
        }
        if (mOnStoryMenuListener != null) {
            mOnStoryMenuListener.onToggleMenu(isMenuOpen);
        }
    }

    private void startOpenAnim() {
        LogUtils.i(TAG, "startOpenAnim");
        // Clearing drops any icons a previous sequence had not reached. Opening runs warn, mute,
        // slow, dislike, and closing runs the reverse, so the last icon to appear is the first to
        // hide.
        mOpenViews.clear();
        if(canComplaint){
            mOpenViews.add(mIconWarn);
        }
        mOpenViews.add(mIconMute);
        mOpenViews.add(mIconSlow);
        if(canDislike){
            mOpenViews.add(mIconDislike);
        }
        // Message 1 drives opening; the handler treats any other value as closing.
        mHandler.sendEmptyMessage(1);
    }

    private void startCloseAnim() {
        LogUtils.i(TAG, "startCloseAnim");
        mHideViews.clear();
        if(canDislike){
            mHideViews.add(mIconDislike);
        }
        mHideViews.add(mIconSlow);
        mHideViews.add(mIconMute);
        if(canComplaint){
            mHideViews.add(mIconWarn);
        }
        // Open and close use separate queues and message values, so a quick re-toggle can leave
        // steps from both directions running side by side.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Created with the looper of the constructing thread, so every staggered step runs on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LogUtils.i(TAG, "handleMessage = 1 " + mOpenViews.size());
                // Each step animates one icon and schedules the next after 50 ms; an empty queue
                // returns null and ends the chain. With all four icons, the last starts 150 ms
                // after the first and finishes at 350 ms.
                View view = mOpenViews.poll();
                if (view != null) {
                    view.animate().scaleX(1).scaleY(1).setDuration(200);
                    sendEmptyMessageDelayed(1, 50);
                }
            } else {
                LogUtils.i(TAG, "handleMessage = 2 " + mHideViews.size());
                View view = mHideViews.poll();
                if (view != null) {
                    view.animate().scaleX(0).scaleY(0).setDuration(200);
                    sendEmptyMessageDelayed(2, 50);
                }
            }
        }
    };

    public void toggleSlow() {
        isSlow = !isSlow;
        if (isSlow) {
            mIconSlow.setImageResource(R.drawable.ic_story_play_slow);
        } else {
            mIconSlow.setImageResource(R.drawable.ic_story_play_slow_def);
        }
        if (mOnStoryMenuListener != null) {
            mOnStoryMenuListener.onToggleSlow(isSlow);
        }
    }

    public void toggleMute() {
        isMute = !isMute;
        // For mute, the _def drawable marks the muted state, while for slow, the _def drawable
        // marks the off state.
        if (isMute) {
            mIconMute.setImageResource(R.drawable.ic_story_play_mute_def);
        } else {
            mIconMute.setImageResource(R.drawable.ic_story_play_mute);
        }
        if (mOnStoryMenuListener != null) {
            mOnStoryMenuListener.onToggleMute(isMute);
        }
    }

    /**
     * With null, no callbacks are sent, but the icons still toggle their own state.
     */
    public void setOnStoryMenuListener(OnStoryMenuListener onStoryMenuListener) {
        mOnStoryMenuListener = onStoryMenuListener;
    }

}
