/*
 * Holds hashtag labels for publishing and shows each one as "#label" with a delete icon. New
 * labels go to the front, empty or duplicate labels are ignored, and every change refreshes the
 * whole list.
 */
package com.pelvetor.ayouvideo.feature.make.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvetor.ayouvideo.R;

import java.util.ArrayList;
import java.util.List;

public class PublishLabelsAdapter extends RecyclerView.Adapter<PublishLabelsAdapter.LabelHolder> {


    private List<String> mLabels = new ArrayList<>();

    public void addLabel(String label) {
        // Null and empty strings are dropped; contains uses equals, so only exact duplicates are
        // rejected.
        if (TextUtils.isEmpty(label)) return;
        if (mLabels.contains(label)) return;
        // Inserting at index 0 shows the newest label first.
        mLabels.add(0, label);
        notifyDataSetChanged();
    }

    public List<String> getLabels() {
        return mLabels;
    }

    public void addLabelList(List<String> labels) {
        // The caller's list becomes the adapter's list without a copy, so getLabels, addLabel and
        // deletions then act on that same list.
        this.mLabels = labels;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public LabelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_item_story_label, parent, false);
        return new LabelHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LabelHolder holder, final int position) {
        final String label = mLabels.get(position);
        holder.mTextLabel.setText(String.format("#%s", label));
        holder.mImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal uses the position captured at bind time; the full refresh rebinds every
                // row, which gives each delete icon its new index.
                mLabels.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLabels.size();
    }


    static class LabelHolder extends RecyclerView.ViewHolder {
        private ImageView mImageDelete;
        private TextView mTextLabel;

        public LabelHolder(View itemView) {
            super(itemView);
            mImageDelete = itemView.findViewById(R.id.icon_del_label);
            mTextLabel = itemView.findViewById(R.id.text_label);
        }
    }
}
