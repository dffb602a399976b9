/*
 * Reads integer width and height ratios from the AspectRatioFrameLayout attributes and sizes the
 * view to keep that ratio when both are nonzero. onMeasure lets the superclass measure first. It
 * then derives the unknown side, or the side measured AT_MOST, from the other side using the float
 * ratio. Finally it measures again with two EXACTLY specs.
 */
package com.pelvetor.ayouui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.pelvetor.ayouui.R;

public class AspectRatioView extends View {

    private float mAspectRatio;
    private int mWRatio;
    private int mHRatio;

    public AspectRatioView(Context context) {
        this(context,null);
    }

    public AspectRatioView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AspectRatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.AspectRatioFrameLayout);
        mWRatio = typedArray.getInteger(R.styleable.AspectRatioFrameLayout_aspect_ratio_w,0);
        mHRatio = typedArray.getInteger(R.styleable.AspectRatioFrameLayout_aspect_ratio_h,0);
        if (mWRatio!=0 && mHRatio!=0){
            // Multiplying by 1F forces float division, so 16 and 9 give about 1.778 rather than 1.
            mAspectRatio = mWRatio*1F/mHRatio;
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without both ratio values the superclass measurement stands unchanged.
        if (mWRatio == 0 || mHRatio == 0){
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Neither side gives a size to derive from, so measuring fails.
        if (width == 0 && height== 0){
            throw new IllegalStateException("至少确认宽高中任一边的值");
        }
        if (width!=0&&height!=0){
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // the side measured with AT_MOST is derived from the other side
            if (widthMode ==MeasureSpec.AT_MOST){
                width = (int) (height*mAspectRatio);
            }else if (heightMode==MeasureSpec.AT_MOST){
                height = (int) (width/mAspectRatio);
            }else{
                return;
            }
        }else if (width!=0){
            // With a width of 320 and a 16:9 ratio, the height becomes 320 / 1.778, which is 180.
            height = (int) (width/mAspectRatio);
        }else {
            width = (int) (height*mAspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
    }
}
