/*
 * Builds a settings row by inflating setting_item_layout_text into itself, with an icon, a title
 * and a message taken from the setting_icon, setting_title and setting_message XML attributes.
 * Only the title and message can be changed afterwards through setters; the icon is fixed at
 * construction.
 */
package com.pelvetor.ayouvideo.feature.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvetor.ayouvideo.R;

public class SettingItemViewLayout extends RelativeLayout {
    private TextView mTvTitle;
    private TextView mTvMsg;

    public SettingItemViewLayout(Context context) {
        this(context, null);
    }

    public SettingItemViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemViewLayout);
        // styleable indexes: 0 = icon, 1 = message, 2 = title
        int iconId = ta.getResourceId(R.styleable.SettingItemViewLayout_setting_icon, 0);
        String title = ta.getString(R.styleable.SettingItemViewLayout_setting_title);
        String message = ta.getString(R.styleable.SettingItemViewLayout_setting_message);
        // All three values are read before recycle, because the TypedArray must not be used once
        // returned.
        ta.recycle();

        inflate(context, R.layout.setting_item_layout_text, this);
        ImageView viewIcon = findViewById(R.id.siv_icon);
        // When setting_icon is absent, iconId is 0, and setting resource 0 leaves the image empty
        // rather than failing.
        viewIcon.setImageResource(iconId);
        // These lookups work only after the inflate above has added the children.
        mTvTitle = findViewById(R.id.siv_title);
        mTvTitle.setText(title);
        mTvMsg = findViewById(R.id.siv_message);
        mTvMsg.setText(message);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
    public void setMessage(String message) {
        mTvMsg.setText(message);
    }

}
