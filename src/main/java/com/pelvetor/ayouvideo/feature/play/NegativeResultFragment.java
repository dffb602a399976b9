/*
 * The last page after dislike feedback is sent. Its only action is a back control that posts type
 * 0, which tells the host activity to close.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.view.View;

import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseLazyFragment;
import com.pelvetor.ayouvideo.data.eventbus.EvaluateEvent;

import org.greenrobot.eventbus.EventBus;

public class NegativeResultFragment extends BaseLazyFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_negative_result;
    }

    @Override
    protected void init(View view) {

    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.linear_back_negative)
    public void onClick() {
        EventBus.getDefault().post(new EvaluateEvent(0));
    }
}
