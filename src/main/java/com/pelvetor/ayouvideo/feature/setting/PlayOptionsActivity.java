/*
 * Lets the user pick a default playback quality from PlayOptions.getOptionList(), shown as a
 * checkable list. A tap makes that row the only checked one and records its type in chosenType.
 * chosenType is written to StateSp whenever the screen pauses, so the choice is saved on leaving.
 * Because chosenType starts from the stored value, pausing without a tap writes the same value
 * back.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.bean.PlayOptions;
import com.pelvetor.ayouvideo.data.sharedpreferences.StateSp;
import com.r0adkll.slidr.Slidr;
import com.umeng.analytics.MobclickAgent;

public class PlayOptionsActivity extends ToolbarActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private MyAdapter mAdapter;

    /**
     * This field initializer reads the stored type when the activity is constructed, before init
     * runs.
     */
    private int chosenType = StateSp.getPlayOptionsType();

    @Override
    protected void init() {
        Slidr.attach(this, config);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(PlayOptions.getOptionList());

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mAdapter.updateItem(position);
                // The type is read from the same row that updateItem just checked, so the saved
                // value matches the visible checkmark.
                chosenType = mAdapter.getItem(position).getType();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置播放清晰度页面");
        // Saving in onPause stores the last choice once instead of on every tap. This also covers
        // the app going to the background.
        StateSp.setPlayOptionsType(chosenType);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设置播放清晰度页面");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_options;
    }

    @Override
    protected String getToolbarTitle() {
        return "默认播放清晰度";
    }

    @Override
    protected void loadData() {

    }

    private static class MyAdapter extends BaseQuickAdapter<PlayOptions, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.play_option_item);
        }

        /**
         * Unchecks every row, checks the tapped one, then redraws the whole list. For example,
         * tapping row 2 clears rows 0 and 1 and shows the mark on row 2 only.
         */
        public void updateItem(int position) {
            for (PlayOptions playOptions : getData()) {
                playOptions.setCheck(false);
            }
            getItem(position).setCheck(true);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, PlayOptions item) {
            TextView textView = helper.getView(R.id.text_option);
            textView.setText(item.getName());
            // Unchecked rows hide the checkmark with GONE rather than INVISIBLE, so it takes no
            // space.
            if (item.isCheck()) {
                helper.getView(R.id.icon_option_checked).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.icon_option_checked).setVisibility(View.GONE);
            }
        }
    }
}
