/*
 * Shows a list of SubjectBean theme labels in a RecyclerView, each with a cover icon, a title, a
 * story count and a subscribe button. Data comes in three ways: setList replaces the whole list
 * and redraws it, addList appends rows and notifies only the inserted range, and changeItem
 * replaces one row or flips one subject's subscribe flag by id. onBindViewHolder reads the bean at
 * a position to fill the icon, the checked or unchecked frame, and the subscribe styling. Clicks
 * in a holder look up the bean at its position and pass it to OnItemClickListener.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.subject.SubjectBean;
import com.pelvetor.ayouvideo.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * setList stores the caller's list reference itself, so later addList and changeItem calls
     * change that same list.
     */
    private List<SubjectBean> beanList;
    private RequestOptions options;
    private OnItemClickListener onItemClickListener;

    public ThemeLabelAdapter(Context context) {
        this.context = context;
        beanList = new ArrayList<>();
        // Glide shows the avatar placeholder when a cover fails to load.
        options = new RequestOptions()
                .error(R.drawable.ic_avatar_holder);
    }

    public void setOnItemClickListener(ThemeLabelAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setList(List<SubjectBean> list) {
        beanList = list;
        notifyDataSetChanged();
    }

    public void addList(List<SubjectBean> list) {
        int addSize = list.size();
        // Read before addAll, so this is the index of the first new row; with 10 rows and 5 added,
        // rows 10 to 14 are reported as inserted.
        int inseredPos = beanList.size();
        beanList.addAll(list);
        notifyItemRangeInserted(inseredPos, addSize);
    }

    public void changeItem(int pos, SubjectBean bean) {
        // pos must be a valid index, or List.set throws.
        beanList.set(pos, bean);
        notifyItemChanged(pos);
    }

    /**
     * Updates the first bean whose subject_id equals subjectId and redraws only that row. It
     * returns false and changes nothing when no row matches. subjectId must not be null, because
     * equals is called on it.
     */
    public boolean changeItem(String subjectId, boolean isSubscribe) {
        SubjectBean bean;
        int pos = -1;
        for (int i = 0; i < beanList.size(); i++) {
            bean = beanList.get(i);
            if (subjectId.equals(bean.getSubject_id())) {
               pos = i;
               break;
            }
        }

        if (pos == -1) {
            return false;
        }

        bean = beanList.get(pos);
        bean.setIs_subscribe(isSubscribe);
        beanList.set(pos, bean);
        notifyItemChanged(pos);

        return true;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeLabelHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.item_theme_label_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThemeLabelHolder) {
            SubjectBean bean = beanList.get(position);
            Glide.with(context)
                    .load(bean.getCover_url())
                    .apply(options)
                    .into(((ThemeLabelHolder) holder).imgIcon);

            ((ThemeLabelHolder) holder).textTitle.setText(bean.getTag());

            // An empty or null cover url gives the frame and state icon the unchecked look; any
            // other url gives them the checked look.
            if (TextUtils.isEmpty(bean.getCover_url())) {
                ((ThemeLabelHolder) holder).frameBorder
                        .setBackgroundResource(R.drawable.theme_label_icon_unchecked_bg);
                ((ThemeLabelHolder) holder).imgState
                        .setImageResource(R.drawable.icon_label_unchecked);
            } else {
                ((ThemeLabelHolder) holder).frameBorder
                        .setBackgroundResource(R.drawable.theme_label_icon_bg);
                ((ThemeLabelHolder) holder).imgState
                        .setImageResource(R.drawable.icon_label_checked);
            }

            // Both branches set text, colour and background, because a recycled holder may still
            // show the other state.
            if (bean.isIs_subscribe()) {
                ((ThemeLabelHolder) holder).textSubscribe.setText("已订阅");
                ((ThemeLabelHolder) holder).textSubscribe.setTextColor(Color.BLACK);
                ((ThemeLabelHolder) holder).textSubscribe
                        .setBackgroundResource(R.drawable.icon_user_fans_subscribed);
            } else {
                ((ThemeLabelHolder) holder).textSubscribe.setText("订阅");
                ((ThemeLabelHolder) holder).textSubscribe.setTextColor(Color.WHITE);
                ((ThemeLabelHolder) holder).textSubscribe
                        .setBackgroundResource(R.drawable.icon_user_fans_subscribe);
            }

            ((ThemeLabelHolder) holder).textCount.setText(String.format("%s故事", CommonUtils.countTranslate(bean.getStory_num())));
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class ThemeLabelHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frame_icon_tli)
        FrameLayout frameBorder;
        @BindView(R.id.img_icon_tli)
        ImageView imgIcon;
        @BindView(R.id.img_state_icon_tli)
        ImageView imgState;
        @BindView(R.id.text_title_tli)
        TextView textTitle;
        @BindView(R.id.text_count_tli)
        TextView textCount;
        @BindView(R.id.text_subscribe_state_tli)
        TextView textSubscribe;

        public ThemeLabelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.text_subscribe_state_tli, R.id.constraint_root_tli})
        public void onClick(View view) {
            // The row's current laid-out index, used to fetch its bean from beanList at the moment
            // of the click.
            int pos = getLayoutPosition();
            // The clicked view's id picks the callback; with no listener set, the click does
            // nothing.
            if (R.id.text_subscribe_state_tli == view.getId()) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSubscribeChanged(pos, beanList.get(pos));
                }
            } else if (R.id.constraint_root_tli == view.getId()) {
                if (onItemClickListener != null) {
                    onItemClickListener.onEnterMain(pos, beanList.get(pos));
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onSubscribeChanged(int pos, SubjectBean bean);
        void onEnterMain(int pos, SubjectBean bean);
    }
}
