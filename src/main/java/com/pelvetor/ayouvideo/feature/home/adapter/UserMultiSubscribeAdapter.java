/*
 * Backs a RecyclerView list of users that may be headed by one optional label row. Every row comes
 * from a single list of MultiItemEntity, and each entity's item type picks the holder: TYPE_USER
 * gets a user row and any other type gets the header row. The mutators keep the label, when
 * present, at position 0 and send RecyclerView the matching change notice. Row and button clicks
 * go to an OnItemClickListener, which can be set at any time because it is read only when a click
 * happens.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.user.LabelBean;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserMultiSubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_LABEL = 1;
    public static final int TYPE_USER = 2;

    private Context context;

    /**
     * After setNewData this is the caller's own list object, so later changes made here are made
     * to that list as well.
     */
    private List<MultiItemEntity> dataList;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public UserMultiSubscribeAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    /**
     * Example: old [label, u1, u2] and new [u3] gives [label, u3]. The label is inserted into the
     * passed-in list, and the old list is cleared; if the old first item is not a label, the new
     * list is used unchanged.
     */
    public void setNewData(List<MultiItemEntity> dataList) {
        // Keep the current label header at the top of the new list
        if (this.dataList.size() > 0 && this.dataList.get(0).getItemType() ==
                UserMultiSubscribeAdapter.TYPE_LABEL) {
            MultiItemEntity entity = this.dataList.get(0);
            this.dataList.clear();
            dataList.add(0, entity);
        }

        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * The old size becomes the first inserted position. For example, with 5 rows and 3 added,
     * positions 5 to 7 are announced, so the adapter never has to redraw the whole list.
     */
    public void addData(List<MultiItemEntity> list) {
        int size = dataList.size();
        int newCount = list.size();

        dataList.addAll(list);
        notifyItemRangeInserted(size, newCount);
    }

    public void addLabel(MultiItemEntity entity) {
        // An existing label is swapped in place and only row 0 is redrawn; without one, the entity
        // is inserted at the top and the whole list is refreshed.
        if (dataList.size() > 0 && dataList.get(0).getItemType() ==
                UserMultiSubscribeAdapter.TYPE_LABEL) {
            dataList.set(0, entity);
            notifyItemChanged(0);
        } else {
            dataList.add(0, entity);
            notifyDataSetChanged();
        }
    }

    public void removeLabel() {
        // Does nothing when the list is empty or its first row is not a label.
        if (dataList.size() > 0 && dataList.get(0).getItemType() ==
                UserMultiSubscribeAdapter.TYPE_LABEL) {
            dataList.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * The position must already exist, because set replaces an item and does not grow the list.
     */
    public void updateItem(int position, UserBean bean) {
        dataList.set(position, bean);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_USER selects the user row, so TYPE_LABEL and any unknown type fall through to
        // the header layout.
        if (viewType == UserMultiSubscribeAdapter.TYPE_USER) {
            return new SubscribeHolder(LayoutInflater.from(context).inflate(R.layout
                    .user_fans_item, parent, false));
        }

        return new SubjectHolder(LayoutInflater.from(context).inflate(R.layout
                .user_subscribe_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SubscribeHolder) {
            // These casts rely on every TYPE_USER entity being a UserBean and every other entity
            // being a LabelBean.
            UserBean bean = (UserBean) dataList.get(position);
            ((SubscribeHolder) holder).bind(bean);

        } else if (holder instanceof SubjectHolder) {
            LabelBean bean = (LabelBean) dataList.get(position);
            ((SubjectHolder) holder).bind(bean.getLabelArray());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The entity reports its own type, and onCreateViewHolder and onBindViewHolder both branch
        // on that value.
        return dataList.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class SubscribeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_avatar)
        ImageView mIconAvatar;
        @BindView(R.id.text_username)
        TextView mTvUserName;
        @BindView(R.id.text_subscribe_state)
        TextView mTvSubscribeState;

        View itemView;

        public SubscribeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        protected void bind(UserBean bean) {
            ImageLoader.loadAvatar(itemView.getContext(), bean.getHead_url(), mIconAvatar);
            mTvUserName.setText(bean.getNickname());
            // Both branches set the text, the color and the background, so a recycled row never
            // keeps the previous user's subscribed styling.
            if (bean.isIs_subscribe()) {
                mTvSubscribeState.setText("已订阅");
                mTvSubscribeState.setTextColor(Color.BLACK);
                mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribed);
            } else {
                mTvSubscribeState.setText("订阅");
                mTvSubscribeState.setTextColor(Color.WHITE);
                mTvSubscribeState.setBackgroundResource(R.drawable.icon_user_fans_subscribe);
            }

            mTvSubscribeState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read when the click happens, not when the row is bound,
                        // so the callback gets the current index and item after rows have been
                        // inserted or removed.
                        int position = getLayoutPosition();
                        onItemClickListener.onSubscribeUser(position, (UserBean) dataList.get(position));
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int position = getLayoutPosition();
                        onItemClickListener.onUserClick(position, (UserBean) dataList.get(position));
                    }
                }
            });
        }
    }

    class SubjectHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_subject_desc)
        TextView mTvSubjectDesc;

        View itemView;

        public SubjectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        /**
         * This receives the label bean's getLabelArray value; header clicks pass no position
         * because at most one label sits at the top.
         */
        protected void bind(String label) {
            mTvSubjectDesc.setText(label);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onLabelClick();
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the header tap, the subscribe-button tap and the user-row tap; the last two
     * receive the clicked position and its UserBean.
     */
    public interface OnItemClickListener {
        void onLabelClick();

        void onSubscribeUser(int position, UserBean bean);

        void onUserClick(int position, UserBean bean);
    }
}
