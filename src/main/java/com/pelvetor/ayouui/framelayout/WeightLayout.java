/*
 * Splits its measured width into weighSum equal slots and places child i in slot i at full height,
 * ignoring each child's own measured size and layout params.
 */
package com.pelvetor.ayouui.framelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvetor.ayouui.R;

/**
 *权重布局
 */

public class WeightLayout extends FrameLayout {
    private int weighSum;

    public WeightLayout(Context context) {
        this(context, null);
    }

    public WeightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WeightLayout);
        weighSum = array.getInteger(R.styleable.WeightLayout_weight_sum, 1);
        array.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Integer division: width 1000 with weighSum 3 gives 333, so children span 0-333, 333-666
        // and 666-999, and the last pixel stays empty. Children past index weighSum-1 are placed
        // beyond the right edge, and a weighSum of 0 throws ArithmeticException.
        int childWidth = getMeasuredWidth() / weighSum;
        // 布局该布局的子视图
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Coordinates are relative to this layout, so the left and top arguments are not
            // needed.
            childView.layout(childWidth * i, 0, childWidth * (i + 1), getMeasuredHeight());
        }
    }
}
