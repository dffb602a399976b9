package com.pelvetor.ayouvideo.widget.floatlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetor.ayouui.greendao.dao.SearchRecord;
import com.pelvetor.ayouvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history as ZFlowLayout tags. With the expand icon as last child the rows are limited to
 * two (collapsed) or five (expanded); tapping the icon reports the current state through
 * onExpandClick.
 */
public class FlowRecordLayout extends ZFlowLayout {

    private OnTagClickListener mOnTagClickListener;
    private ImageView mExpandView;
    private boolean mExpandable;

    public FlowRecordLayout(Context context) {
        super(context);
    }

    public FlowRecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordList(List<SearchRecord> records) {
        setRecordList(records, false);
    }

    /**
     * @param hasExpand add the expand icon after the tags
     */
    public void setRecordList(List<SearchRecord> records, boolean hasExpand) {
        if (records == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        List<View> views = new ArrayList<>();
        for (SearchRecord record : records) {
            TextView tag = (TextView) inflater.inflate(R.layout.text_search_tag_layout, this, false);
            tag.setText(record.getName());
            views.add(tag);
        }
        mExpandView = null;
        if (hasExpand) {
            mExpandView = (ImageView) inflater.inflate(R.layout.img_search_record_tag, this, false);
            mExpandView.setOnClickListener(v -> {
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onExpandClick(mExpandable);
                }
            });
            views.add(mExpandView);
        }
        setChildren(views, hasExpand);
        setExpandable(mExpandable);
    }

    /**
     * True when the tags take more than two rows (read after layout).
     */
    public boolean isOverBaseLine() {
        return getLineCount() > 2;
    }

    public void setExpandable(boolean expandable) {
        mExpandable = expandable;
        setExpandImg(expandable);
        if (mExpandView != null) {
            mExpandView.setImageResource(expandable ? R.mipmap.search_close : R.mipmap.search_open);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
        super.setOnTagClickListener(listener);
    }

    public interface OnTagClickListener extends ZFlowLayout.OnTagClickListener {
        void onExpandClick(boolean isExpand);
    }
}
