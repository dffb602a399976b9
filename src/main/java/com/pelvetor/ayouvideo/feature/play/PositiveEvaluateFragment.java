/*
 * Shows a like count one above the value passed in the fragment arguments. Tapping the back row
 * posts an EvaluateEvent carrying 0 on the default EventBus.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseLazyFragment;
import com.pelvetor.ayouvideo.data.eventbus.EvaluateEvent;

import org.greenrobot.eventbus.EventBus;

public class PositiveEvaluateFragment extends BaseLazyFragment {

    @BindView(R.id.text_evaluated_count)
    TextView textEvaluatedCount;

    private int mLikeCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_positive_evaluate;
    }

    @Override
    protected void init(View view) {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives 1. With no Bundle at all, mLikeCount keeps its default of 0.
            mLikeCount = args.getInt("like_count", 1);
        }

        // Pre-increment adds one before display: an argument of 4 shows 5, no key shows 2, and no
        // Bundle shows 1.
        String likeCount = ++mLikeCount + "";
        textEvaluatedCount.setText(likeCount);
    }

    @Override
    public void loadData() {
        // This fragment need not lazyload
    }

    @OnClick(R.id.linear_back_positive)
    public void onClick() {
        EventBus.getDefault().post(new EvaluateEvent(0));
    }
}
