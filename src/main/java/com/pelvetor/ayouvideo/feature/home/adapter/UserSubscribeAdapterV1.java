/*
 * List adapter built on BaseQuickAdapter that renders one user_fans_item row per UserBean in its
 * data list. For each item, convert fills the row through SubscribeHolder.bind and wires the
 * subscribe button to the optional listener. bind also makes the whole row open UserSpaceActivity.
 * Single rows can be refreshed in place through updateItem. SubjectHolder here renders subject
 * tags as a spaced string in the same way as the header holder of UserSubscribeAdapter.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseRvViewHolder;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;

import java.util.List;

public class UserSubscribeAdapterV1 extends BaseQuickAdapter<UserBean, UserSubscribeAdapterV1.SubscribeHolder> {

    private OnUserSubscribeListener mOnUserSubscribeListener;

    public UserSubscribeAdapterV1() {
        // The base adapter inflates this one layout for every row, so there is no header view type
        // here.
        super(R.layout.user_fans_item);
    }

    public void setOnUserSubscribeListener(OnUserSubscribeListener listener) {
        mOnUserSubscribeListener = listener;
    }

    @Override
    protected void convert(SubscribeHolder holder, final UserBean userBean) {
        holder.bind(userBean);
        // Re-set on every convert because holders are reused, and each listener captures that
        // call's bean; a null listener at tap time means nothing happens.
        holder.mTvSubscribeState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUserSubscribeListener != null)
                    mOnUserSubscribeListener.onFansSubscribe(userBean);
            }
        });
    }

    public void addFirst(UserBean userBean) {
    }

    public boolean isEmpty() {
        // Reads the base adapter's data list, so this is true whenever no user items are held.
        return getData().isEmpty();
    }

    public void updateItem(UserBean userBean) {
        // Finds the bean's current index through getItemPosition and replaces the entry there,
        // which refreshes that row.
        setData(getItemPosition(userBean), userBean);
    }

    static class SubscribeHolder extends BaseViewHolder {

        @BindView(R.id.icon_avatar)
        ImageView mIconAvatar;
        @BindView(R.id.text_username)
        TextView mTvUserName;
        @BindView(R.id.text_subscribe_state)
        TextView mTvSubscribeState;

        public SubscribeHolder(View itemView) {
            super(itemView);
            // The fields are filled directly by id through BaseViewHolder.getView, so they are set
            // as soon as the holder is constructed.
            mIconAvatar = getView(R.id.icon_avatar);
            mTvUserName = getView(R.id.text_username);
            mTvSubscribeState = getView(R.id.text_subscribe_state);
        }

        protected void bind(final UserBean userBean) {
            ImageLoader.loadAvatar(itemView.getContext(), userBean.getHead_url(), mIconAvatar);
            mTvUserName.setText(userBean.getNickname());

            boolean isSubscribe = userBean.isIs_subscribe();
            // Each branch sets the text, colour and background together so a reused row shows only
            // the current user's state.
            if (isSubscribe) {
                mTvSubscribeState.setText("已订阅");
                mTvSubscribeState.setTextColor(Color.BLACK);
                mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribed);
            } else {
                mTvSubscribeState.setText("订阅");
                mTvSubscribeState.setTextColor(Color.WHITE);
                mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribe);
            }
            // The row click is attached inside bind and captures the bean just shown, replacing
            // any earlier listener on the reused view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSpaceActivity.newIntent(v.getContext(), userBean);
                }
            });
        }
    }

    static class SubjectHolder extends BaseRvViewHolder<List<SubjectBean>> {

        @BindView(R.id.text_subject_desc)
        TextView mTvSubjectDesc;

        public SubjectHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(List<SubjectBean> data) {
            // With a null list the text view keeps its previous content.
            if (data == null) return;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                // Tags are joined with two trailing spaces each, so tags "X" and "Y" give "X  Y
                // ".
                sb.append(data.get(i).getTag()).append("  ");
            }
            mTvSubjectDesc.setText(sb.toString());
        }
    }
}
