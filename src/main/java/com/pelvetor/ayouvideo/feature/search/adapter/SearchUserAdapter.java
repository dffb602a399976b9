/*
 * Lists user search results with avatar and nickname. setUserList replaces the rows for a first
 * page; addUserList appends later pages with a range insert. A click opens the user's space, then
 * tells the listener. The key argument is not used by either method.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.feature.user.UserSpaceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户搜索结果：头像和昵称，点击条目打开其个人空间（同粉丝列表）并回调监听
 */
public class SearchUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so an append before any setUserList simply adds to it.
     */
    private List<UserBean> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SearchUserAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 第一页：替换列表（key 为搜索词）
     */
    public void setUserList(String key, List<UserBean> userList) {
        // Copied, so later appends never touch the caller's list and work even if it is read-only.
        // A null list throws here.
        dataList = new ArrayList<>(userList);
        notifyDataSetChanged();
    }

    /**
     * 后续页：追加；空结果不变
     */
    public void addUserList(String key, List<UserBean> userList) {
        if (userList == null || userList.isEmpty()) {
            return;
        }
        int oldSize = dataList.size();
        dataList.addAll(userList);
        // Example: with 20 rows, adding 10 inserts positions 20 to 29.
        notifyItemRangeInserted(oldSize, userList.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_user_layout, parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserBean bean = dataList.get(position);
        ImageLoader.loadAvatar(context, bean.getHead_url(), ((UserHolder) holder).iconAvatar);
        ((UserHolder) holder).textUserName.setText(bean.getNickname());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, UserBean bean);
    }

    class UserHolder extends RecyclerView.ViewHolder {
        ImageView iconAvatar;
        TextView textUserName;

        UserHolder(View itemView) {
            super(itemView);
            iconAvatar = itemView.findViewById(R.id.icon_avatar);
            textUserName = itemView.findViewById(R.id.text_username);
            itemView.setOnClickListener(v -> {
                int position = getLayoutPosition();
                // -1 means the row has no current layout position, so there is nothing to open.
                if (position < 0) {
                    return;
                }
                // The space opens even when no listener is set.
                UserSpaceActivity.newIntent(context, dataList.get(position));
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, dataList.get(position));
                }
            });
        }
    }
}
