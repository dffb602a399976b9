/*
 * Shows inform records in a RecyclerView, one row per record with title, description, short date
 * and an unread marker. Callers replace the list with setInformList or append pages with
 * addInformList, and the unread queries read the same list the rows are drawn from. Rows come from
 * the inner holder, whose click handler passes the record at its position to the listener set with
 * setOnItemClickListener.
 */
package com.pelvetor.ayouvideo.feature.inform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.pelvetor.ayouui.greendao.dao.InformRecord;
import com.pelvetor.ayouui.util.DateUtils;
import com.pelvetor.ayouvideo.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SystemInformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<InformRecord> informList;
    private RequestOptions options;

    public void setOnItemClickListener(OnItemClickListener onClick) {
        this.onClick = onClick;
    }

    private OnItemClickListener onClick;


    public SystemInformAdapter(Context context) {
        this.context = context;
        this.informList = new ArrayList<>();
        options = new RequestOptions().error(R.drawable.ic_avatar_holder);
    }


    /**
     * Keeps the given list itself rather than a copy, so later addInformList calls append into the
     * caller's list; every row is then redrawn.
     */
    public void setInformList(List<InformRecord> informList) {
        this.informList = informList;
        notifyDataSetChanged();
    }

    /**
     * The old size is read before appending so the insert notice covers exactly the new rows; for
     * example 20 existing and 10 new items notify positions 20 to 29.
     */
    public void addInformList(List<InformRecord> informList) {
        int start = this.informList.size();
        this.informList.addAll(informList);
        notifyItemRangeInserted(start, informList.size());
    }


    public List<String> getUnreadIdList() {
        List<String> list = new ArrayList<>();
        for (InformRecord informRecord : informList) {
            if (!informRecord.getIsRead()) {
                list.add(informRecord.getMsg_id());
            }
        }
        return list;
    }

    /**
     * Scans the whole list and returns the index of the last record whose message id equals msgId,
     * or -1 when none match; read state is not checked.
     */
    public int getUnreadPosition(String msgId) {
        int position = -1;
        for (int i = 0; i < informList.size(); i++) {
            if (informList.get(i).getMsg_id().equals(msgId)) {
                position = i;
            }
        }
        return position;
    }

    public List<InformRecord> getUnreadList() {
        List<InformRecord> list = new ArrayList<>();
        for (InformRecord informRecord : informList) {
            if (!informRecord.getIsRead()) {
                list.add(informRecord);
            }
        }
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_system_inform_layout, viewGroup, false);
        return new SystemInformHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof SystemInformHolder) {
            InformRecord informRecord = informList.get(i);
            SystemInformHolder holder = (SystemInformHolder) viewHolder;
            holder.textTitle.setText(informRecord.getMsg_title());
            holder.textSubtitle.setText(informRecord.getMsg_desc());
            holder.textDate.setText(DateUtils.formatDateToMd(informRecord.getMsg_time()));
            if (informRecord.getIsRead()) {
                holder.viewState.setVisibility(View.INVISIBLE);
            } else {
                holder.viewState.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return informList.size();
    }


    class SystemInformHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_sii)
        CircleImageView imgIcon;

        @BindView(R.id.text_title_sii)
        TextView textTitle;

        @BindView(R.id.text_subtitle_sii)
        TextView textSubtitle;

        @BindView(R.id.text_date_sii)
        TextView textDate;

        @BindView(R.id.view_unread_sii)
        View viewState;

        public SystemInformHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * The record is looked up by the holder's layout position at click time, so the listener
         * gets whatever record that row shows now; with no listener set, nothing happens.
         */
        @Override
        public void onClick(View v) {
            if (onClick != null) {
                onClick.onItemClick(informList.get(getLayoutPosition()));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(InformRecord informRecord);
    }
}
