/*
 * Opens a toolbar screen titled "主题标签" that hosts a UserSubjectFragment in its fragment_container.
 * loadData is empty, so all the content comes from that fragment.
 */
package com.pelvetor.ayouvideo.feature.home.ui.user;

import android.content.Context;
import android.content.Intent;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;

public class MySubjectActivity extends ToolbarActivity {

    public static void newIntent(Context context) {
        context.startActivity(new Intent(context, MySubjectActivity.class));
    }

    @Override
    protected void init() {
        // replace rather than add, so a fragment already in the container is swapped out instead
        // of stacked.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new UserSubjectFragment())
                .commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_list;
    }

    @Override
    protected String getToolbarTitle() {
        return "主题标签";
    }

    @Override
    protected void loadData() {

    }
}
