/*
 * ViewHolder base that binds the item's annotated views with ButterKnife, keeps the item's context
 * and leaves filling the row from a data item to bind.
 */
package com.pelvetor.ayouvideo.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseRvViewHolder<T> extends RecyclerView.ViewHolder {
  protected Context mContext;

  public BaseRvViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    mContext = itemView.getContext();
  }

  protected abstract void bind(T data);
}
