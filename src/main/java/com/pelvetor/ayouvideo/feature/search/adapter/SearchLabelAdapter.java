/*
 * Feeds a RecyclerView with subject label rows found by a search. Each row shows a cover icon, a
 * tag title, a formatted story count and a subscribe button whose text, colour and background
 * follow the item's subscribe flag. Rows live in the list inherited from the base adapter;
 * updateItem and changeItem replace or edit one entry and refresh only that row. The holder sends
 * clicks to the base adapter's listener: the subscribe button to onCallBack, and any other part of
 * the row to onItemClick.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.adapter.BaseItemClickAdapter;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SearchLabelAdapter extends BaseItemClickAdapter<SubjectBean> {
    private Context context;

    public SearchLabelAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    /**
     * position must lie inside the current list, or set throws. Only that one row is rebound.
     */
    public void updateItem(int position, SubjectBean bean){
        dataList.set(position,bean);
        notifyItemChanged(position);
    }

    /**
     * Finds the first row whose subject id equals subjectId and rebinds it with the new subscribe
     * flag. If no row matches, nothing changes and no refresh is sent.
     */
    public void changeItem(String subjectId, boolean isSubscribe) {
        int index=-1;
        SubjectBean subjectBean=null;
        for (int i = 0; i < dataList.size(); i++) {
            subjectBean=dataList.get(i);
            if(subjectId.equals(subjectBean.getSubject_id())){
                index=i;
                break;
            }
        }
        // Without this check subjectBean would still point at the last row after a miss, so the
        // method must return before the flag is set.
        if(index==-1){
            return;
        }
        subjectBean.setIs_subscribe(isSubscribe);
        dataList.set(index,subjectBean);
        notifyItemChanged(index);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_seartch_label_layout, parent, false);
        return new SearchLabelHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchLabelHolder) {
            SubjectBean labelBean = dataList.get(position);
            // The cover loads with the request options held by the base adapter.
            Glide.with(context).load(labelBean.getCover_url()).apply(mOptions).into(((SearchLabelHolder) holder).imgIcon);
            ((SearchLabelHolder) holder).textTitle.setText(labelBean.getTag());
            ((SearchLabelHolder) holder).textCount.setText(String.format("%s故事", CommonUtils.countTranslate(labelBean.getStory_num())));
              // Both branches set text, colour and background, because a recycled holder may still
              // show the other state.
              if(labelBean.isIs_subscribe()){
                ((SearchLabelHolder) holder).textSubscribe.setText("已订阅");
                ((SearchLabelHolder) holder).textSubscribe.setTextColor(Color.BLACK);
                ((SearchLabelHolder) holder).textSubscribe.setBackgroundResource(R.drawable.icon_user_fans_subscribed);
            }else{
                ((SearchLabelHolder) holder).textSubscribe.setText("订阅");
                ((SearchLabelHolder) holder).textSubscribe.setTextColor(Color.WHITE);
                ((SearchLabelHolder) holder).textSubscribe.setBackgroundResource(R.drawable.icon_user_fans_subscribe);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class SearchLabelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_icon_sli)
        CircleImageView imgIcon;
        @BindView(R.id.text_title_sli)
        TextView textTitle;
        @BindView(R.id.text_count_sli)
        TextView textCount;
        @BindView(R.id.text_subscribe_sli)
        TextView textSubscribe;
        @BindView(R.id.constraint_root_sli)
        ConstraintLayout rootView;

        public SearchLabelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.text_subscribe_sli, R.id.constraint_root_sli})
        public void onClick(View view) {
            // With no listener set, clicks on the row do nothing.
            if (mOnItemClickListener == null) {
                return;
            }
            // The layout position is read at click time, so the list entry matches the row as it
            // is shown now.
            int position = getLayoutPosition();
            if (view.getId() == R.id.text_subscribe_sli) {
                mOnItemClickListener.onCallBack(position, dataList.get(position));
            } else {
                mOnItemClickListener.onItemClick(position, dataList.get(position));
            }
        }
    }
}
