/*
 * Shows typed-keyword suggestions using the hot-search row layout, holder and click handling of
 * the parent adapter, but binds and counts from its own list.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联想词：与热搜同一列表项和点击，只是单列、不编号、不限十条
 */
public class SearchTipsAdapter extends SearchRecordHotAdapter {
    private List<String> tipList = new ArrayList<>();

    public SearchTipsAdapter(Context context) {
        super(context);
    }

    /**
     * key 为输入的关键字，list 为服务器返回的联想词
     */
    public void setKeyList(String key, List<String> list) {
        // The key is unused. The same list goes to the parent so its click handling sees these
        // words, and a null list makes getItemCount throw.
        tipList = list;
        setKeyList(list);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SearchRecordHotHolder) holder).textKey.setText(tipList.get(position));
    }

    @Override
    public int getItemCount() {
        return tipList.size();
    }

    /**
     * Adds nothing to the parent's listener type.
     */
    public interface OnItemClickListener extends onItemClickListener {
    }
}
