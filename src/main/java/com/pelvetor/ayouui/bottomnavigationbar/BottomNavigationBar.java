/*
 * Builds a horizontal bar of equal-width tabs from a list of entities and inserts a centre button
 * before the tab at index size / 2. setEntities rebuilds every child and the mIcons list, whose
 * index i matches entity i and the tab position, so setCurrentItem can swap checked and unchecked
 * icons by position. A tab click checks that tab and then reports its position, while a centre
 * click goes to a separate listener. Badges live inside each tab and updateItem finds them by
 * child index, so the centre button shifts every later index by one.
 */
package com.pelvetor.ayouui.bottomnavigationbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetor.ayouui.R;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one icon per entity, each with a badge, and a centre button placed after the
 * first half of the tabs. Tab positions (setCurrentItem, OnItemClickListener) leave the centre
 * button out; updateItem counts the bar's views from the left, the centre button included.
 */
public class BottomNavigationBar extends LinearLayout {

    /**
     * View ids for the first four tabs only; a fifth or later tab gets no id.
     */
    private static final int[] TAB_IDS = {R.id.ayouui_nav_tab_0, R.id.ayouui_nav_tab_1,
            R.id.ayouui_nav_tab_2, R.id.ayouui_nav_tab_3};

    /**
     * One icon per tab in tab order, parallel to mEntities; the centre button has no entry here.
     */
    private final List<ImageView> mIcons = new ArrayList<>();
    private List<BottomNavigationEntity> mEntities = new ArrayList<>();
    /**
     * Kept across setEntities, so a rebuilt bar checks the same position again.
     */
    private int mCurrentItem = 0;
    private OnItemClickListener mOnItemClickListener;
    private OnCenterIconClickListener mOnCenterIconClickListener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setEntities(List<BottomNavigationEntity> entities) {
        removeAllViews();
        mIcons.clear();
        mEntities = entities;
        // With 4 entities center is 2, giving tab0, tab1, centre, tab2, tab3; with 3 it is 1,
        // giving tab0, centre, tab1, tab2. An empty list leaves the bar with no centre button.
        int center = entities.size() / 2;
        for (int i = 0; i < entities.size(); i++) {
            if (i == center) {
                addView(createCenterView(), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(createTab(i, entities.get(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Tabs are created with unchecked icons, so this puts the checked icon back on the stored
        // position.
        setCurrentItem(mCurrentItem);
    }

    /**
     * Checks the tab at position without telling the item listener.
     */
    public void setCurrentItem(int position) {
        // A position outside 0 to tabs - 1 is stored but leaves every icon unchecked.
        mCurrentItem = position;
        for (int i = 0; i < mIcons.size(); i++) {
            BottomNavigationEntity entity = mEntities.get(i);
            mIcons.get(i).setImageResource(i == position ? entity.getCheckedIcon() : entity.getUncheckedIcon());
            mIcons.get(i).setSelected(i == position);
        }
    }

    /**
     * Shows count on the badge of the view at index (centre button included); 0 hides it.
     */
    public void updateItem(int index, int count) {
        // Index counts children, so with 4 tabs index 3 is tab2. The centre child has no badge
        // view, so its index does nothing, and an index past the end returns early.
        View item = getChildAt(index);
        if (item == null) {
            return;
        }
        TextView badge = item.findViewById(R.id.ayouui_nav_badge);
        if (badge != null) {
            showBadge(badge, count);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnCenterIconClickListener(OnCenterIconClickListener listener) {
        mOnCenterIconClickListener = listener;
    }

    private View createTab(final int position, BottomNavigationEntity entity) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        if (position < TAB_IDS.length) {
            tab.setId(TAB_IDS[position]);
        }
        ImageView icon = new ImageView(context);
        icon.setImageResource(entity.getUncheckedIcon());
        tab.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added in call order, which keeps the mIcons index equal to position.
        mIcons.add(icon);

        TextView badge = new TextView(context);
        badge.setId(R.id.ayouui_nav_badge);
        badge.setBackgroundResource(R.drawable.ayouui_nav_badge_bg);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        int padding = QMUIDisplayHelper.dp2px(context, 4);
        badge.setPadding(padding, 0, padding, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                QMUIDisplayHelper.dp2px(context, 16), Gravity.CENTER);
        // With centre gravity, the left margin shifts the badge right and the bottom margin shifts
        // it up, which places it toward the icon's upper right.
        params.leftMargin = QMUIDisplayHelper.dp2px(context, 18);
        params.bottomMargin = QMUIDisplayHelper.dp2px(context, 18);
        tab.addView(badge, params);
        showBadge(badge, entity.getBadgeNum());

        tab.setOnClickListener(v -> {
            // The tab is checked before the listener runs, so the bar is already updated when the
            // listener is told.
            setCurrentItem(position);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        return tab;
    }

    private View createCenterView() {
        FrameLayout frame = new FrameLayout(getContext());
        TextView center = new TextView(getContext());
        center.setId(R.id.ayouui_nav_center);
        center.setText("制作");
        center.setTextColor(Color.WHITE);
        center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        center.setGravity(Gravity.CENTER);
        center.setBackgroundResource(R.drawable.ayouui_nav_center_bg);
        frame.addView(center, new FrameLayout.LayoutParams(QMUIDisplayHelper.dp2px(getContext(), 48),
                QMUIDisplayHelper.dp2px(getContext(), 32), Gravity.CENTER));
        // Only the 48 by 32 dp label takes clicks, not the whole frame around it.
        center.setOnClickListener(v -> {
            if (mOnCenterIconClickListener != null) {
                mOnCenterIconClickListener.onCenterIconClick();
            }
        });
        return frame;
    }

    private static void showBadge(TextView badge, int count) {
        // Counts above 99 show 99+, so 150 shows 99+. Zero or negative counts hide the badge, and
        // it takes no space.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnCenterIconClickListener {
        void onCenterIconClick();
    }
}
