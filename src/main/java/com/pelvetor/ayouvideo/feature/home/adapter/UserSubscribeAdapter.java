/*
 * RecyclerView adapter that shows an optional header row summarising subject tags, followed by one
 * row per followed user. The header exists only while the subject list is non-null and non-empty.
 * While it exists, position 0 is the header and every user row shifts down by one, and
 * getItemCount, getItemViewType and onBindViewHolder all apply that offset through isHeaderValid.
 * Tapping the header opens MySubjectActivity and tapping a row opens UserSpaceActivity. The
 * subscribe button hands the row's bean to the listener. Each data setter triggers a full refresh.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseRvViewHolder;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.feature.home.ui.user.MySubjectActivity;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;

import java.util.ArrayList;
import java.util.List;

public class UserSubscribeAdapter extends RecyclerView.Adapter<BaseRvViewHolder> {
    /**
     * getItemViewType returns one of these values, and onCreateViewHolder treats any value other
     * than TYP_HEADER as a user row.
     */
    private static final int TYP_HEADER = 1;
    private static final int TYP_ITEM = 2;

    private List<SubjectBean> mHeaderData;
    private List<UserBean> mData;
    /**
     * May be null; subscribe taps are then ignored, and because it is read at click time, setting
     * it after rows are bound still takes effect.
     */
    private OnUserSubscribeListener mOnUserSubscribeListener;

    public void setOnUserSubscribeListener(OnUserSubscribeListener listener) {
        mOnUserSubscribeListener = listener;
    }

    /**
     * Passing null or an empty list hides the header and moves every user row back one position.
     */
    public void setSubjectData(List<SubjectBean> data) {
        mHeaderData = data;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so a later addFollowData appends into that same list object.
     */
    public void setFollowData(List<UserBean> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    public void addFollowData(List<UserBean> list) {
        // Lazily creates the list so that appending before any setFollowData call still works.
        if (mData == null) mData = new ArrayList<>();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public BaseRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYP_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.user_subscribe_header, parent, false);
            return new SubjectHolder(headerView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.user_fans_item, parent, false);
            return new SubscribeHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(BaseRvViewHolder holder, final int position) {
        // The header is rebound on every call with the current subject list, so a setSubjectData
        // refresh updates its text.
        if (holder instanceof SubjectHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MySubjectActivity.newIntent(v.getContext());
                }
            });
            ((SubjectHolder) holder).bind(mHeaderData);
        } else if (holder instanceof SubscribeHolder) {
            final UserBean userBean;
            // The header, when shown, takes position 0
            if (isHeaderValid()) {
                // Example: with a header and 3 users, the count is 4; position 1 reads
                // mData.get(0) and position 3 reads mData.get(2).
                userBean = mData.get(position - 1);
            } else {
                userBean = mData.get(position);
            }

            SubscribeHolder subscribeHolder = (SubscribeHolder) holder;
            subscribeHolder.bind(userBean);
            // Listeners are set again on each bind because holders are recycled, and each listener
            // captures the bean of the row currently shown.
            subscribeHolder.mTvSubscribeState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnUserSubscribeListener != null) {
                        mOnUserSubscribeListener.onFansSubscribe(userBean);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSpaceActivity.newIntent(v.getContext(), userBean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (isHeaderValid()) {
            // With a header but no user list, the count is 1, so the header still shows; with 5
            // users it is 6.
            return mData == null ? 1 : mData.size() + 1;
        } else {
            return mData == null ? 0 : mData.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderValid()) {
            if (position == 0) return TYP_HEADER;
            return TYP_ITEM;
        } else {
            return TYP_ITEM;
        }
    }

    private boolean isHeaderValid() {
        return mHeaderData != null && !mHeaderData.isEmpty();
    }

    public boolean isEmpty() {
        // True only when neither a header nor any user row would be shown.
        return !isHeaderValid() && (mData == null || mData.isEmpty());
    }

    /**
     * Row holder whose three view fields are filled by name through the matching ViewBinding
     * class.
     */
    static class SubscribeHolder extends BaseRvViewHolder<UserBean> {

        @BindView(R.id.icon_avatar)
        ImageView mIconAvatar;
        @BindView(R.id.text_username)
        TextView mTvUserName;
        @BindView(R.id.text_subscribe_state)
        TextView mTvSubscribeState;

        public SubscribeHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(UserBean userBean) {
            ImageLoader.loadAvatar(mContext, userBean.getHead_url(), mIconAvatar);
            mTvUserName.setText(userBean.getNickname());

            boolean isSubscribe = userBean.isIs_subscribe();
            // Both branches set the text, colour and background, so a recycled row never keeps the
            // previous user's subscribe styling.
            if (isSubscribe) {
                mTvSubscribeState.setText("已订阅");
                mTvSubscribeState.setTextColor(Color.BLACK);
                mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribed);
            } else {
                mTvSubscribeState.setText("订阅");
                mTvSubscribeState.setTextColor(Color.WHITE);
                mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribe);
            }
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
            // A null list leaves whatever text the view already held.
            if (data == null) return;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                // Each tag is followed by two spaces, so tags "A" and "B" give "A  B  ", including
                // a trailing gap.
                sb.append(data.get(i).getTag()).append("  ");
            }
            mTvSubjectDesc.setText(sb.toString());
        }
    }
}
