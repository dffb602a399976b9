/*
 * Adapter for activity messages. Each row shows a title, description, date and avatar, plus either
 * a subscribe button or a cover image chosen by the record's msg_type. The adapter keeps a single
 * list that can be replaced, appended to or edited in place. Subscribe state is stored as the
 * string "true" or "false". Row and button clicks go to an OnItemClickListener together with a
 * UserBean built from the row's record.
 */
package com.pelvetor.ayouvideo.feature.inform.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvetor.ayouui.greendao.dao.InformRecord;
import com.pelvetor.ayouui.util.DateUtils;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.user.UserBean;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ActivityInformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InformRecord> informList;
    /**
     * Shows the placeholder avatar when an avatar fails to load.
     */
    private RequestOptions options;

    public void setOnItemClickListener(OnItemClickListener onClick) {
        this.onClick = onClick;
    }

    private OnItemClickListener onClick;

    public ActivityInformAdapter(Context context) {
        this.context = context;
        this.informList = new ArrayList<>();
        options = new RequestOptions()
                .error(R.drawable.ic_avatar_holder);
    }

    /**
     * Keeps the caller's list object itself and redraws every row.
     */
    public void setInformList(List<InformRecord> informList) {
        this.informList = informList;
        notifyDataSetChanged();
    }

    /**
     * Notifies only the inserted range: with 10 rows and 3 new records, positions 10 to 12 are
     * inserted.
     */
    public void addInformList(List<InformRecord> recordList) {
        int start = informList.size();
        informList.addAll(recordList);
        notifyItemRangeInserted(start, recordList.size());
    }

    public void updateItem(int pos, boolean isSubscribe) {
        // isSubscribe + "" stores "true" or "false", the form onBindViewHolder compares against
        // "true".
        informList.get(pos).setIs_subscribe(isSubscribe + "");
        notifyItemChanged(pos);
    }

    /**
     * Sets the subscribe state on every record from that user, redrawing all rows because several
     * positions can change. Only matching records marked as from local are passed to the
     * listener's list callback, and that list may be empty.
     */
    public void updateSubscribe(String id, boolean isSubscribe) {
        List<InformRecord> list = new ArrayList<>();
        for (InformRecord informRecord : informList) {
            if (id.equals(informRecord.getUser_id())) {
                informRecord.setIs_subscribe(isSubscribe + "");
                if (informRecord.getIsFromLocal()) {
                    list.add(informRecord);
                }
            }
        }
        notifyDataSetChanged();
        if (null != onClick) {
            onClick.onSubscribe(list);
        }
    }

    /**
     * Collects the msg ids of records whose read flag is false, in list order.
     */
    public List<String> getUnreadIdList() {
        List<String> list = new ArrayList<>();
        for (InformRecord informRecord : informList) {
            if (!informRecord.getIsRead()) {
                list.add(informRecord.getMsg_id());
            }
        }
        return list;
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

    /**
     * Returns the index of the first record with this msg id, or -1 if none matches.
     */
    public int highLightPosition(String msgId) {
        for (int i = 0; i < informList.size(); i++) {
            if (msgId.equals(informList.get(i).getMsg_id())) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_activity_infrom_layout,
                viewGroup, false);
        return new ActivityInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof ActivityInfoHolder) {
            InformRecord informRecord = informList.get(i);
            ActivityInfoHolder activityInfoHolder = (ActivityInfoHolder) holder;
            activityInfoHolder.textTitle.setText(informRecord.getMsg_title());
            activityInfoHolder.textSubtitle.setText(informRecord.getMsg_desc());
            activityInfoHolder.textDate.setText(DateUtils.formatDateToMd(informRecord.getMsg_time()));
            String msgType = informRecord.getMsg_type();
            // subscribed rows show the button and hide the cover. collected and rated rows do the
            // reverse and load the cover.
            switch (msgType) {
                case "subscribed":
                    activityInfoHolder.textSubscribe.setVisibility(View.VISIBLE);
                    activityInfoHolder.imgCover.setVisibility(View.GONE);
                    // Only the exact string "true" counts as subscribed; anything else shows the
                    // subscribe button.
                    if ("true".equals(informRecord.getIs_subscribe())) {
                        activityInfoHolder.textSubscribe.setTextColor(Color.BLACK);
                        activityInfoHolder.textSubscribe.setText("已订阅");
                        activityInfoHolder.textSubscribe.setBackgroundResource(R.drawable.unsuscribe_inform_bg);
                    } else {
                        activityInfoHolder.textSubscribe.setTextColor(Color.WHITE);
                        activityInfoHolder.textSubscribe.setText("订阅");
                        activityInfoHolder.textSubscribe.setBackgroundResource(R.drawable.subscribe_inform_bg);
                    }
                    break;
                case "collected":
                case "rated":
                    activityInfoHolder.textSubscribe.setVisibility(View.GONE);
                    activityInfoHolder.imgCover.setVisibility(View.VISIBLE);
                    // The cover loads with a corner value of 20.
                    ImageLoader.loadImageCorners(context,
                            informRecord.getCover_url(),
                            activityInfoHolder.imgCover, 20);
                    break;
            }
            // The avatar loads for every row whatever its type.
            Glide.with(context)
                    .load(informRecord.getHead_url())
                    .apply(options)
                    .into(activityInfoHolder.imgIcon);
        }
    }

    @Override
    public int getItemCount() {
        return informList.size();
    }

    public class ActivityInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View itemView;
        @BindView(R.id.img_aii)
        CircleImageView imgIcon;
        @BindView(R.id.text_title_aii)
        TextView textTitle;
        @BindView(R.id.text_subtitle_aii)
        TextView textSubtitle;
        @BindView(R.id.text_date_aii)
        TextView textDate;
        @BindView(R.id.text_subscribe_state_aii)
        TextView textSubscribe;
        @BindView(R.id.img_cover_aii)
        ImageView imgCover;

        public ActivityInfoHolder(@NonNull View itemView) {
            super(itemView);
            // Binding must come first, because textSubscribe is null until ButterKnife assigns it.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            itemView.setOnClickListener(this);
            textSubscribe.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder's layout position indexes informList to find the clicked record.
            InformRecord informRecord = informList.get(getLayoutPosition());
            UserBean userBean = new UserBean(informRecord.getUser_id(),
                    informRecord.getMsg_title(),
                    informRecord.getHead_url(),
                    Boolean.parseBoolean(informRecord.getIs_subscribe()));
            // A tap on the subscribe button goes to onSubscribe with the position; a tap anywhere
            // else goes to onItemClick with the cover view, story id and cover URL.
            if (v.getId() == R.id.text_subscribe_state_aii) {
                if (null != onClick) {
                    onClick.onSubscribe(getLayoutPosition(), userBean);
                }
            } else {
                if (null != onClick) {
                    onClick.onItemClick(informRecord.getMsg_type(),
                            imgCover, informRecord.getStory_id(), userBean, informRecord.getCover_url());
                }

            }
        }

        /**
         * Flashes the row by animating its background through five ARGB colours over 1500 ms. With
         * a repeat count of 1 the run plays twice, 3000 ms in all, ending on white.
         */
        public void changeItemBackground() {
            //背景在白色和浅灰色之间闪烁
            ValueAnimator backgroundColor = ValueAnimator.ofArgb(
                    Color.WHITE, 0xfff5f5f5, Color.WHITE, 0xfff5f5f5, Color.WHITE);
            backgroundColor.setDuration(1500);
            //设置重复播放次数
            backgroundColor.setRepeatCount(1);

            /*
             * TimeInterpolator值：
             * AccelerateInterpolator：加速，由慢到快
             * DecelerateInterpolator：减速，由快到慢
             * AccelerateDecelerateInterpolator：现加速再减速
             * CycleInterpolator先正向，然后再反向，可重复。
             * LinearInterpolator：匀速效果
             */
            backgroundColor.setInterpolator(new AccelerateInterpolator());
            //进入首先背景变色
            itemView.setBackgroundColor(0xfff5f5f5);
            //添加动画
            backgroundColor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofArgb produces colour values as ARGB ints.
                    int intValue = (int) animation.getAnimatedValue();
                    //设置item背景颜色
                    itemView.setBackgroundColor(intValue);
                }
            });
            backgroundColor.start();
        }
    }

    /**
     * Callbacks for row taps, the subscribe button at a position, and a batch of locally stored
     * records whose subscribe state changed.
     */
    public interface OnItemClickListener {
        void onItemClick(String type, ImageView imageView, String id, UserBean user, String url);

        void onSubscribe(int pos, UserBean user);

        void onSubscribe(List<InformRecord> recordList);
    }


}
