/*
 * Horizontal category bar with two modes picked by type, sharing checkedPosition, which marks the
 * row drawn black and bold. In type 0, row 0 stays checked and clicks on other rows are only
 * reported with isChange false. In any other type nothing starts checked: a click selects a row,
 * or clears the selection if it was already selected, repaints the affected rows and reports
 * isChange true plus whether the result is "all".
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.search.SearchType;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类条。type 0（发现）：第 0 项“推荐”为选中项，点其他分类交给监听打开分类页；
 * type 1（分类）：初始不选标签（全部），点标签选中并筛选，再点已选标签回到全部。
 */
public class SearchTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every other type value uses the selectable mode.
     */
    private static final int TYPE_FIND = 0;

    private Context context;
    private int type;
    private int checkedPosition;
    private List<SearchType> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SearchTypeAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        // -1 matches no row, so nothing is highlighted.
        checkedPosition = type == TYPE_FIND ? 0 : -1;
    }

    /**
     * checkedPosition is not reset, so the same index stays highlighted in the new list.
     */
    public void setDataList(List<SearchType> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_type_layout, parent, false);
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView textName = ((TypeHolder) holder).textName;
        boolean checked = position == checkedPosition;
        textName.setText(dataList.get(position).getCategory_name());
        textName.setTextColor(checked ? Color.BLACK : Color.GRAY);
        textName.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private void onClick(int position) {
        // Layout position is -1 while the row is not laid out. Without a listener a click also
        // leaves the selection unchanged.
        if (position < 0 || onItemClickListener == null) {
            return;
        }
        SearchType searchType = dataList.get(position);
        if (type == TYPE_FIND) {
            // Clicking the checked row 0 reports nothing.
            if (position != checkedPosition) {
                onItemClickListener.onItemClick(false, searchType, false);
            }
            return;
        }
        // Example: with 2 checked, clicking 2 gives isAll, checked -1, and only row 2 repainted.
        // Clicking 5 instead checks 5 and repaints 5 and 2. From -1, clicking 3 repaints only 3.
        boolean isAll = position == checkedPosition;
        int old = checkedPosition;
        checkedPosition = isAll ? -1 : position;
        notifyItemChanged(position);
        if (old >= 0 && old != position) {
            notifyItemChanged(old);
        }
        onItemClickListener.onItemClick(true, searchType, isAll);
    }

    public interface OnItemClickListener {
        void onItemClick(boolean isChange, SearchType searchType, boolean isAll);
    }

    class TypeHolder extends RecyclerView.ViewHolder {
        TextView textName;

        TypeHolder(View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.text_name_search_type);
            itemView.setOnClickListener(v -> onClick(getLayoutPosition()));
        }
    }
}
