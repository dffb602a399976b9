package com.pelvetor.ayouvideo.feature.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联想词列表：不编号、不限条数（热搜的 SearchRecordHotAdapter 编号且最多十条）
 */
public class SearchTipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> keyList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SearchTipsAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * key 为输入的关键字，list 为服务器返回的联想词
     */
    public void setKeyList(String key, List<String> list) {
        keyList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_hot_layout, parent, false);
        return new TipsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TipsHolder) holder).textKey.setText(keyList.get(position));
    }

    @Override
    public int getItemCount() {
        return keyList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String key);
    }

    class TipsHolder extends RecyclerView.ViewHolder {
        TextView textKey;

        TipsHolder(View itemView) {
            super(itemView);
            textKey = itemView.findViewById(R.id.text_key_search_hot_item);
            itemView.setOnClickListener(v -> {
                int position = getLayoutPosition();
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick(position, keyList.get(position));
                }
            });
        }
    }
}
