/*
 * A vertical, centred menu item made of an icon above a text label, both built in code from styled
 * XML attributes. setChecked switches the icon tint and text colour between white and light grey,
 * and the constructor starts the item unchecked.
 */
package com.pelvetor.ayouvideo.feature.make.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetor.ayouvideo.R;

public class VideoEditMenuView extends LinearLayout {
    private ImageView mIcon;
    private TextView mTextView;
    private int mUnCheckedColor = Color.parseColor("#BBBBBB");

    public VideoEditMenuView(Context context) {
        this(context, null);
    }

    public VideoEditMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attrs is null when the one-argument constructor is used, and every read below then falls
        // back to its default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VideoEditMenuView);

        String text = array.getString(R.styleable.VideoEditMenuView_menu_text);

        // A missing icon gives resource 0, and setImageResource(0) leaves the icon empty.
        int src = array.getResourceId(R.styleable.VideoEditMenuView_menu_icon, 0);

        // The defaults 20 and 25 are raw pixels and are not scaled by screen density.
        int bottomMargin = array.getDimensionPixelSize(R.styleable.VideoEditMenuView_menu_iconMarginBottom, 20);

        float textSize = array.getDimensionPixelSize(R.styleable.VideoEditMenuView_menu_textSize, 25);

        // Recycled only after every attribute has been read.
        array.recycle();

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);

        // Created after setOrientation, so the vertical LinearLayout defaults give the icon
        // match-parent width and wrap-content height.
        LayoutParams params = generateDefaultLayoutParams();
        params.bottomMargin = bottomMargin;

        mIcon.setImageResource(src);
        addView(mIcon, params);

        mTextView = new TextView(context);
        // Applied in pixels, so the value read above is used as is, without sp scaling.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setText(text);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView);

        // Applies the grey tint, since the views start with no tint.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            mIcon.setColorFilter(Color.WHITE);
            mTextView.setTextColor(Color.WHITE);
        } else {
            mIcon.setColorFilter(mUnCheckedColor);
            mTextView.setTextColor(mUnCheckedColor);
        }
    }
}
