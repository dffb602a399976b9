/*
 * Keeps its own size at a width-to-height ratio read from the aspect_ratio_w and aspect_ratio_h
 * attributes. onMeasure first lets FrameLayout measure normally. It then takes whichever side came
 * out non-zero, or, when both did, the side named by aspect_ratio_fixed, and derives the other
 * side from the ratio. Finally it measures again with both sides exact, so the children see the
 * final size.
 */
package com.pelvetor.ayouui.framelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelvetor.ayouui.R;

/**
 *指定宽高比的布局
 */

public class AspectRatioFrameLayout extends FrameLayout {
    /** 根据给定的宽度确定高度 */
    private final static int FIXED_WIDTH = 1;
    /** 根据给定的高度确定宽度 */
    private final static int FIXED_HEIGHT = 2;

    /** 宽高比 */
    private float mAspectRatio;
    /**
     * 1 (FIXED_WIDTH) or 2 (FIXED_HEIGHT), default 1; with any other value, a measurement where
     * both sides are non-zero is kept unchanged.
     */
    private int mRatioFixed;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioFrameLayout);
        float scaleW = array.getInteger(R.styleable.AspectRatioFrameLayout_aspect_ratio_w, 1);
        float scaleH = array.getInteger(R.styleable.AspectRatioFrameLayout_aspect_ratio_h, 1);
        mRatioFixed = array.getInteger(R.styleable.AspectRatioFrameLayout_aspect_ratio_fixed, 1);
        array.recycle();

        // Example: w=16 and h=9 give about 1.7778; the defaults give 1, a square.
        mAspectRatio = scaleW * 1.0f / scaleH;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass is needed to learn which side the parent's specs already fixed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 根据布局的宽高与宽高比计算实际显示宽高
        if (mAspectRatio == 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int realWidth, realHeight;

        if (width == 0 && height == 0) {
            // 假设他们都没有确定的
            // 因为这种情况也没有办法确定适配哪边(宽/高)
            throw new IllegalStateException("至少确认宽高中任一边的值");
        } else if (width != 0 && height != 0) {
            // 假设他们都确定了，保持当前宽高比
            if (mRatioFixed == FIXED_WIDTH) {
                // 如果是适配宽度，根据宽计算高
                realWidth = width;
                // With a 16:9 ratio and a width of 1080, 1080 / 1.7778 truncates to a height of
                // 607.
                realHeight = (int) (realWidth / mAspectRatio);
            } else if (mRatioFixed == FIXED_HEIGHT) {
                // 如果适配高，则根据高度计算宽度
                realHeight = height;
                realWidth = (int) (realHeight * mAspectRatio);
            } else {
                return;
            }
        } else if (width != 0) {
            // 假设宽确定，只保持宽高比
            realWidth = width;
            realHeight = (int) (realWidth / mAspectRatio);
        } else {
            // 假设高确定，只保持宽高比
            realHeight = height;
            realWidth = (int) (realHeight * mAspectRatio);
        }

        // 重新测量宽高
        width = MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(realHeight, MeasureSpec.EXACTLY);
        // The second pass makes FrameLayout record the exact sizes and re-measure its children
        // against them.
        super.onMeasure(width, height);
    }
}
