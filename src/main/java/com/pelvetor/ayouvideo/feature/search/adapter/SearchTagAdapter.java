/*
 * Supplies a FlowLayout with one text tag per saved search record, each showing the record's name.
 */
package com.pelvetor.ayouvideo.feature.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvetor.ayouui.greendao.dao.SearchRecord;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.widget.floatlayout.FlowLayout;
import com.pelvetor.ayouvideo.widget.floatlayout.TagAdapter;

import java.util.List;

public class SearchTagAdapter extends TagAdapter<SearchRecord> {
    private Context context;

    public SearchTagAdapter(Context context, List<SearchRecord> searchRecords) {
        super(searchRecords);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, SearchRecord searchRecord) {
        // A new TextView is inflated on every call and not attached, since attachToRoot is false.
        // The cast holds only if the layout's root view is a TextView.
        TextView contentView = (TextView) LayoutInflater.from(context).inflate(R.layout.text_search_tag_layout, parent, false);
        contentView.setText(searchRecord.getName());
        return contentView;
    }
}
