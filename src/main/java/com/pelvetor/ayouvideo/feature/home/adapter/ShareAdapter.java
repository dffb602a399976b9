/*
 * Lists share platforms, each shown as an icon and a name from a ShareBean, and reports the tapped
 * platform through OnSharePlatformClickListener. The list is supplied once in the constructor and
 * kept as given. A click looks up its bean by the holder's layout position at the moment of the
 * tap.
 */
package com.pelvetor.ayouvideo.feature.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.bean.ShareBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 分享用
 */

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Must be non-null, because getItemCount and binding read it without checks.
     */
    private List<ShareBean> shareBeanList;
    private OnSharePlatformClickListener onSharePlatformClickListener;

    public void setOnSharePlatformClickListener(OnSharePlatformClickListener onSharePlatformClickListener) {
        this.onSharePlatformClickListener = onSharePlatformClickListener;
    }

    public ShareAdapter(Context context, List<ShareBean> shareBeanList) {
        this.context = context;
        this.shareBeanList = shareBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_layout, parent, false);
        return new ShareHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShareHolder) {
            ShareBean content = shareBeanList.get(position);
            ShareHolder shareHolder = (ShareHolder) holder;
            // The resource id and name come straight from the bean, with no async loading.
            shareHolder.imgShare.setImageResource(content.getResId());
            shareHolder.textPlatform.setText(content.getPlatformName());
        }
    }

    @Override
    public int getItemCount() {
        return shareBeanList.size();
    }

    class ShareHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_platform_share)
        ImageView imgShare;
        @BindView(R.id.text_platform_name)
        TextView textPlatform;

        ShareHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @OnClick(R.id.img_platform_share)
        public void onClick(View view) {
            // Read at click time rather than captured at bind, so it follows the row even after
            // items move.
            int position = getLayoutPosition();
            ShareBean shareBean = shareBeanList.get(position);

            // With no listener set, the tap does nothing beyond the lookup.
            if (onSharePlatformClickListener != null)
                onSharePlatformClickListener.onPlatformClick(shareBean.getPlatform());

        }
    }

    /**
     * Receives the platform value of the tapped bean.
     */
    public interface OnSharePlatformClickListener {
        void onPlatformClick(SHARE_MEDIA platform);
    }

}
