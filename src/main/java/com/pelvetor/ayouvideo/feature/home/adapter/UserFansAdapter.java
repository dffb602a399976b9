/*
 * Lists UserBean users with an avatar, a nickname and a subscribe button. convert hides the button
 * on the row whose user id matches the logged-in id from UserSp. On other rows it shows the button
 * as subscribed or not. A tap on the button passes the user to OnUserSubscribeListener. A tap on
 * the row opens UserSpaceActivity for that user, using the Activity given at construction.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;
import com.pelvetor.ayouvideo.util.CommonUtils;

public class UserFansAdapter extends BaseQuickAdapter<UserBean, UserFansAdapter.FansHolder> {

    private Activity mActivity;
    private OnUserSubscribeListener mOnFansSubscribeListener;

    /**
     * With this constructor mActivity stays null, and row taps pass that null to
     * UserSpaceActivity.newIntent.
     */
    public UserFansAdapter() {
        super(R.layout.user_fans_item);
    }

    public UserFansAdapter(Activity activity) {
        super(R.layout.user_fans_item);
        mActivity = activity;
    }

    public void setOnFansSubscribeListener(OnUserSubscribeListener listener) {
        mOnFansSubscribeListener = listener;
    }

    public void updateItem(UserBean bean) {
        // Finds the bean's current index in the data through getItemPosition, then replaces the
        // item at that index through setData, which also redraws that row.
        setData(getItemPosition(bean), bean);
    }

    @Override
    protected void convert(FansHolder holder, final UserBean fansBean) {
        ImageLoader.loadAvatar(getContext(), fansBean.getHead_url(), holder.mIconAvatar);
        holder.mTvUserName.setText(fansBean.getNickname());

        String userId = fansBean.getUser_id();
        // A null or empty id never matches the logged-in user, so such rows always show the
        // button.
        if (!CommonUtils.isNullOrEmpty(userId) && userId.equals(UserSp.getUserId())) {
            // Visibility is set in both branches, because a recycled holder may still carry the
            // other state.
            holder.mTvSubscribeState.setVisibility(View.GONE);
        } else {
            holder.mTvSubscribeState.setVisibility(View.VISIBLE);
            if (fansBean.isIs_subscribe()) {
                holder.mTvSubscribeState.setText("已订阅");
                holder.mTvSubscribeState.setTextColor(Color.BLACK);
                holder.mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribed);
            } else {
                holder.mTvSubscribeState.setText("订阅");
                holder.mTvSubscribeState.setTextColor(Color.WHITE);
                holder.mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribe);
            }
        }

        // The listener is attached even while the button is hidden, so a later rebind that shows
        // the button needs no extra wiring.
        holder.mTvSubscribeState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFansSubscribeListener != null) {
                    mOnFansSubscribeListener.onFansSubscribe(fansBean);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSpaceActivity.newIntent(mActivity, fansBean);
            }
        });
    }

    static class FansHolder extends BaseViewHolder {
        ImageView mIconAvatar = getView(R.id.icon_avatar);
        TextView mTvUserName = getView(R.id.text_username);
        TextView mTvSubscribeState = getView(R.id.text_subscribe_state);

        public FansHolder(View view) {
            super(view);
        }
    }
}
