/*
 * Binds SubjectBean items to the user_fans_item layout for a BaseQuickAdapter list. Each row shows
 * a cover, the subject tag and a subscribe button. A tap on that button is passed to an optional
 * OnSubjectSubscribeListener, and the adapter does not change subscription state itself.
 */
package com.pelvetor.ayouvideo.feature.subject;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;

public class SubjectListAdapter extends BaseQuickAdapter<SubjectBean, SubjectListAdapter.SubjectHolder> {

    /**
     * Optional callback; while it is null, subscribe taps do nothing.
     */
    private OnSubjectSubscribeListener mOnSubjectSubscribeListener;

    public interface OnSubjectSubscribeListener {
        void onSubjectSubscribe(SubjectBean subjectBean);
    }

    public void setOnSubjectSubscribeListener(OnSubjectSubscribeListener onSubjectSubscribeListener) {
        mOnSubjectSubscribeListener = onSubjectSubscribeListener;
    }

    public SubjectListAdapter() {
        super(R.layout.user_fans_item);
    }

    @Override
    protected void convert(SubjectHolder viewHolder, final SubjectBean subjectBean) {
        ImageLoader.loadAvatar(getContext(), subjectBean.getCover_url(), viewHolder.mIconAvatar);
        viewHolder.mTvSubjectName.setText(subjectBean.getTag());
        if (subjectBean.isIs_subscribe()) {
            viewHolder.mTvSubscribeState.setText("已订阅");
            viewHolder.mTvSubscribeState.setTextColor(Color.WHITE);
            viewHolder.mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribe);
        } else {
            viewHolder.mTvSubscribeState.setText("订阅");
            viewHolder.mTvSubscribeState.setTextColor(Color.BLACK);
            viewHolder.mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribed);
        }

        // The listener is replaced on each bind so that it captures the bean currently shown in
        // this row.
        viewHolder.mTvSubscribeState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSubjectSubscribeListener != null) {
                    mOnSubjectSubscribeListener.onSubjectSubscribe(subjectBean);
                }
            }
        });

        // Registers an empty click listener on the whole row, so row taps currently do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Looks up its three child views once at construction, so convert does not repeat findViewById
     * work.
     */
    static class SubjectHolder extends BaseViewHolder {
        ImageView mIconAvatar;
        TextView  mTvSubjectName;
        TextView  mTvSubscribeState;

        public SubjectHolder(View itemView) {
            super(itemView);
            mIconAvatar = getView(R.id.icon_avatar);
            mTvSubjectName = getView(R.id.text_subject_name);
            mTvSubscribeState = getView(R.id.text_subscribe_state);
        }
    }
}
