/*
 * Base for RecyclerView adapters that hold a list of T, an optional click and callback listener,
 * and shared Glide options; subclasses supply the view holders and the binding.
 */
package com.pelvetor.ayouvideo.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.pelvetor.ayouvideo.R;

import java.util.List;

public abstract class BaseItemClickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> dataList;
    public OnItemClickListener<T> mOnItemClickListener;
    /**
     * The same avatar drawable is shown while an image loads and when it fails to load.
     */
    public RequestOptions mOptions = new RequestOptions().error(R.drawable.ic_avatar_holder).placeholder(R.drawable.ic_avatar_holder);
    /**
     * 条目点击和回调事件的监听
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T t);
        void onCallBack(int position,T t);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<T> list){
        // The caller's list is kept as is, so later changes to it change the adapter data.
        dataList = list;
        notifyDataSetChanged();
    }
    public void addMoreList(List<T> list){
        int count = list.size();
        // Insertion starts at the old size: with 10 items and 5 added, rows 10 to 14 are
        // announced. dataList starts null, so setList must be called first.
        int position = dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(position, count);
    }
}
