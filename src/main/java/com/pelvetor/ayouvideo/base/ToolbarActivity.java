/*
 * Builds a screen in which a shared toolbar layout wraps the subclass's own content layout, then
 * runs a fixed setup order. The subclass layout is inflated into the root container and views are
 * bound. The toolbar title, back icon, back click and divider line are then set from overridable
 * hooks, and the subclass's init and loadData run last. Subclasses must supply the title and may
 * change the back icon, the back behaviour and the divider visibility.
 */
package com.pelvetor.ayouvideo.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvetor.ayouvideo.R;
import com.r0adkll.slidr.model.SlidrConfig;
import com.umeng.message.PushAgent;

/**
 * 带ToolBar基类
 */

public abstract class ToolbarActivity extends AyouActivity {
    /**
     * Swipe-to-dismiss settings, null until onCreate builds them with sensitivity 1, edge-only
     * swiping and an edge size of 0.1.
     */
    public SlidrConfig config = null;
    @BindView(R.id.nav_back)
    ImageView mNavBack;
    @BindView(R.id.title_actionbar)
    TextView mToolbarTitle;
    @BindView(R.id.line_actionbar)
    View mActionbarLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        config = new SlidrConfig.Builder()
                .sensitivity(1f)
                .edge(true)
                .edgeSize(0.1f)
                .build();
        PushAgent.getInstance(this).onAppStart();
        LinearLayout root = findViewById(R.id.root);
        // The root is passed so the content gets proper layout params, but attachToRoot is false
        // because the next line adds it explicitly, filling the root.
        View view = LayoutInflater.from(this).inflate(getLayoutId(), root, false);
        root.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Binding must run after both layouts are in the view tree, because every setter below
        // uses the bound toolbar fields.
        initButterKnife();
        setToolbarTitle(getToolbarTitle());
        setNavBackIcon();
        setNavBackClickListener();
        setActionBarLine();
        init();
        loadData();
    }

    protected void setToolbarTitle(String title) {
        // A null or empty title leaves whatever text the layout already shows.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        //默认标题设置
        mToolbarTitle.setText(title);
    }

    private void setNavBackIcon() {
        //默认返回按钮图标设置
        mNavBack.setImageResource(getNavBackIcon());
    }

    private void setNavBackClickListener() {
        //默认返回点击事件
        mNavBack.setOnClickListener(v -> onNavBackClick());
    }

    private void setActionBarLine() {
        if (isActionBarLineShow()) {
            mActionbarLine.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so the toolbar height stays the
            // same either way.
            mActionbarLine.setVisibility(View.INVISIBLE);
        }
    }

    protected void onNavBackClick() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish path, the back button included, plays right_out as the closing animation; 0
        // means no enter animation for the screen shown next.
        overridePendingTransition(0, R.anim.right_out);
    }

    protected int getNavBackIcon() {
        return R.drawable.nav_back_black;
    }

    protected boolean isActionBarLineShow() {
        return true;
    }

    protected abstract String getToolbarTitle();

}
