/*
 * Category search screen. It reads a SearchType from the "Key" extra, titles the page with its
 * category name and hosts one BaseSearchFragment given type 1 and the same SearchType.
 */
package com.pelvetor.ayouvideo.feature.search.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.bean.search.SearchType;
import com.r0adkll.slidr.Slidr;

/**
 * description:分类搜索页面
 */

public class SearchTypeActivity extends BaseActivity {

    private static final int TYPE_CATEGORY = 1;
    ImageView imgBack;
    TextView textTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_type;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void init() {
        // Attaches Slidr swipe-to-close using config.
        Slidr.attach(SearchTypeActivity.this, config);
        SearchType searchType = (SearchType) getIntent().getSerializableExtra("Key");
        imgBack = findViewById(R.id.img_back_search_type);
        textTitle = findViewById(R.id.text_category_search_type);
        // A missing extra gives a blank title.
        textTitle.setText(searchType == null ? "" : searchType.getCategory_name());
        //返回
        imgBack.setOnClickListener(view -> finish());

        // When the container already holds a fragment, as after the activity is recreated, the
        // restored one is kept instead of adding a second.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_search_type) != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseSearchFragment fragment = new BaseSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("Type", TYPE_CATEGORY);
        bundle.putSerializable("Key", searchType);
        fragment.setArguments(bundle);
        transaction.add(R.id.fragment_search_type, fragment);
        transaction.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the right_out exit animation with no enter animation for the screen beneath.
        overridePendingTransition(0, R.anim.right_out);
    }
}
