/*
 * Shows at most ten hot search keywords in a RecyclerView, each prefixed with a rank number.
 * setKeyList swaps the whole list and rebinds every row. A click on a keyword passes its position
 * and text to the registered listener. Even positions are ranked 1, 2, 3 and so on, and odd
 * positions continue after the last even rank.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> keyList;
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(SearchRecordHotAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SearchRecordHotAdapter(Context context) {
        this.context = context;
        keyList = new ArrayList<>();
    }

    public void setKeyList(List<String> keyList) {
        // The passed list is stored as is, not copied.
        this.keyList = keyList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_search_hot_layout, parent, false);
        return new SearchRecordHotHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchRecordHotHolder) {
            // Even positions are numbered from the first half, odd positions from the second half
            String string;
            if (position % 2 == 0) {
                string = String.format("%s %s", (position + 2) / 2, keyList.get(position));
            } else {
                // With ten rows, positions 0, 2 and 8 get ranks 1, 2 and 5, while position 1 gets
                // 1 + 5 = 6 and position 9 gets 5 + 5 = 10. With seven rows, odd ranks start at 1
                // + 4 = 5.
                string = String.format("%s %s", (position + 1) / 2 + ((getItemCount() + 1) / 2), keyList.get(position));
            }
            ((SearchRecordHotHolder) holder).textKey.setText(string);
        }
    }

    @Override
    public int getItemCount() {
        // Entries past the tenth are never shown. The rank arithmetic above uses this capped
        // count.
        return Math.min(keyList.size(), 10);
    }

    public interface onItemClickListener {
        void onItemClick(int position, String key);
    }

    class SearchRecordHotHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_key_search_hot_item)
        TextView textKey;

        public SearchRecordHotHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.text_key_search_hot_item)
        public void onClick() {
            // With no listener registered, clicks are ignored.
            if (onItemClickListener == null) {
                return;
            }
            // The rows are the first entries of keyList, so the layout position indexes it
            // directly.
            int position = getLayoutPosition();
            onItemClickListener.onItemClick(position, keyList.get(position));
        }
    }
}
