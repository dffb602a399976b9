/*
 * Shows each subject's tag as a clickable label in a RecyclerView and passes the tapped subject to
 * an optional listener. setList replaces the backing list and rebinds every row. onBindViewHolder
 * reads the tag at the row position. The holder's click handler looks up the subject by layout
 * position in that same list.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;

import java.util.ArrayList;
import java.util.List;

public class RelativeLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SubjectBean.Subject> labelList;

    public RelativeLabelAdapter(Context context) {
        this.context = context;
        // Starting with an empty list means getItemCount returns 0 before setList is called.
        labelList = new ArrayList<>();
    }

    private OnLabelClickListener listener;

    public void setListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<SubjectBean.Subject> labelList) {
        // The caller's list is stored as is, so changes made to it later appear only after another
        // notify call.
        this.labelList = labelList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelativeLabelHolder(
                LayoutInflater.from(context).inflate(R.layout.item_text_main_theme_label_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RelativeLabelHolder) {
            ((RelativeLabelHolder) holder).textLabel.setText(labelList.get(position).getTag());
        }
    }

    @Override
    public int getItemCount() {
        return labelList.size();
    }

    class RelativeLabelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_main_relative_theme_item)
        TextView textLabel;

        public RelativeLabelHolder(View itemView) {
            super(itemView);
            // This runs the generated binder, which sets textLabel and links its clicks to
            // onClick.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.text_main_relative_theme_item)
        public void onClick() {
            // With no listener set, clicks are ignored; otherwise the current layout position is
            // used as an index into labelList.
            if (listener != null)
                listener.onLabelClick(labelList.get(getLayoutPosition()));
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(SubjectBean.Subject label);
    }
}
