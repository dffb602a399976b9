/*
 * Footer view shown below the pull-up content: it inflates a layout that holds a tip text and a
 * progress view, and switches between them. The host layout calls start when a load begins and
 * updateState when it learns whether more items exist. onPull only logs the drag offset. After
 * either start or updateState, one of the two views is visible and the other is gone.
 */
package com.pelvetor.ayouui.widget.pulluplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvetor.ayouui.QMUILog;
import com.pelvetor.ayouui.R;

public class DefaultPullUpFooter extends FrameLayout implements PullUpLoadMoreLayout.IFooter {
    private static final String TAG = "DefaultPullUpFooter";
    private TextView mFooterTip;
    private View mProgressBar;

    public DefaultPullUpFooter(Context context) {
        this(context, null);
    }

    public DefaultPullUpFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultPullUpFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs from the constructor, so both view fields are set before any IFooter call. The inflated
     * layout must contain both ids, or the later setVisibility calls fail on a null reference.
     */
    protected void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.ayouui_pull_up_footer, this);
        this.mFooterTip = this.findViewById(R.id.ayouui_pull_up_footer_tip);
        this.mProgressBar=this.findViewById(R.id.ayouui_pull_up_progress);
    }

    @Override
    public void start() {
        this.mFooterTip.setVisibility(GONE);
        this.mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void updateState(boolean noMore) {
        // With no more items, the progress view is hidden and the tip shows the fixed end-of-list
        // message. Otherwise the footer returns to the same loading look that start sets.
        if(noMore){
            this.mFooterTip.setVisibility(VISIBLE);
            this.mProgressBar.setVisibility(GONE);
            this.mFooterTip.setText("没有更多视频啦~");
        }else{
            this.mFooterTip.setVisibility(GONE);
            this.mProgressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPull(int distance, int total) {
        QMUILog.i(TAG,"offset="+distance+" total="+total);
    }
}
