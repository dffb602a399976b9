/*
 * Lists a user's subject albums through BaseQuickAdapter, inflating user_subject_item for each
 * SubjectBean. convert fills the avatar, the tag name and a subscribe button whose text, color and
 * background follow isIs_subscribe. Taps on the button go to the listener set by
 * setOnSubjectSubscribeListener. Taps elsewhere on the row pass the context and item to
 * SubjectDetailActivity.newIntent.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.feature.subject.SubjectDetailActivity;

/**
 * 用户专辑
 */

public class UserSubjectAdapter extends BaseQuickAdapter<SubjectBean, UserSubjectAdapter.SubjectHolder> {
    private OnSubjectSubscribeListener mOnSubjectSubscribeListener;


    public UserSubjectAdapter() {
        super(R.layout.user_subject_item);
    }
    public void setOnSubjectSubscribeListener(OnSubjectSubscribeListener onSubjectSubscribeListener) {
        this.mOnSubjectSubscribeListener = onSubjectSubscribeListener;
    }

    @Override
    protected void convert(SubjectHolder helper, final SubjectBean item) {
        ImageLoader.loadAvatar(getContext(),item.getCover_url(),helper.mIconAvatar);
        helper.mTvSubjectName.setText(item.getTag());

        // Subscribed shows opaque black text on the subscribed background, and not subscribed
        // shows opaque white text on the subscribe background. Each bind sets text, color and
        // background in both branches, so a recycled row never keeps the other state.
        if (item.isIs_subscribe()){
            helper.mTvSubscribeState.setText("已订阅");
            helper.mTvSubscribeState.setTextColor(0xff000000);
            helper.mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribed);
        }else{
            helper.mTvSubscribeState.setText("订阅");
            helper.mTvSubscribeState.setTextColor(0xffffffff);
            helper.mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribe);
        }

        helper.mTvSubscribeState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a listener is set, and the adapter itself never flips the
                // subscription state.
                if (mOnSubjectSubscribeListener != null) mOnSubjectSubscribeListener.onSubjectSubscribe(item);
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectDetailActivity.newIntent(getContext(),item);
            }
        });

    }

    static class SubjectHolder extends BaseViewHolder {
        /**
         * These initializers run after super(view) has stored the item view, so getView can
         * already find the children here.
         */
        ImageView mIconAvatar = getView(R.id.icon_avatar);
        TextView mTvSubjectName = getView(R.id.text_subject_name);
        TextView mTvStoryNum = getView(R.id.text_story_num);
        TextView mTvSubscribeState = getView(R.id.text_subscribe_state);

        public SubjectHolder(View view) {
            super(view);

        }
    }
}
