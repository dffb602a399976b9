/*
 * Fills each blacklist row with the user's avatar, nickname and intro, and styles a toggle button
 * by the user's block state. When the user is not blocked, the button is filled black with the
 * "add" label; otherwise it is outlined with the "remove" label. Tapping the button posts a
 * UserStateChangeEvent carrying the row's bean on the default EventBus. The adapter does not
 * change the bean or the list itself, so any visible update depends on a subscriber.
 */
package com.pelvetor.ayouvideo.feature.setting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.user.BlackUserBean;
import com.pelvetor.ayouvideo.data.eventbus.UserStateChangeEvent;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class BlackListAdapter extends BaseQuickAdapter<BlackUserBean, BlackListAdapter.BlackListHolder> {

    public BlackListAdapter() {
        super(R.layout.blacklist_item);
    }

    @Override
    protected void convert(BlackListHolder holder, final BlackUserBean userBean) {
        ImageLoader.loadAvatar(getContext(), userBean.getHead_url(), holder.mIconAvatar);
        holder.mTvNickName.setText(userBean.getNickname());
        holder.mTvSignature.setText(userBean.getIntro());
        // Background, text colour and label are all set in both branches so a reused row never
        // keeps the other state's look.
        if(userBean.isNotBlack()){
            holder.mTvBlockState.setBackgroundResource(R.drawable.shape_rect_solid_black);
            holder.mTvBlockState.setTextColor(0xffffffff);
            holder.mTvBlockState.setText(R.string.add_in_black_list);
        }else {
            holder.mTvBlockState.setBackgroundResource(R.drawable.shape_rect_stroke_black);
            holder.mTvBlockState.setTextColor(0xff000000);
            holder.mTvBlockState.setText(R.string.remove_from_black_list);
        }
        // A fresh listener is attached on every bind, so a recycled row's button reports the bean
        // now bound to it, not the one it showed before; userBean is final so the anonymous class
        // can capture it.
        holder.mTvBlockState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UserStateChangeEvent(userBean));
            }
        });
    }

    static class BlackListHolder extends BaseViewHolder {

        ImageView mIconAvatar;
        TextView mTvNickName;
        TextView mTvSignature;
        TextView mTvBlockState;

        public BlackListHolder(View view) {
            super(view);
            mIconAvatar = getView(R.id.icon_avatar);
            mTvNickName = getView(R.id.text_username);
            mTvSignature = getView(R.id.text_intro_black);
            mTvBlockState = getView(R.id.text_block_state);
        }
    }
}
