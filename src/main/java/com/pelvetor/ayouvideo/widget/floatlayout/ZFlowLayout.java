/*
 * Arranges child views left to right into rows, starting a new row whenever the next child would
 * pass the available width. When a trailing image child is enabled, it is placed on the last
 * allowed row; if it and the next child do not both fit there, the image closes that row and
 * measuring stops. onMeasure walks the visible children once and fills three parallel lists with
 * one entry per row: the views, the row height and the leftover width. onLayout reads those lists
 * to position each view, so a layout pass relies on the measure pass of the same children.
 * setExpandImg switches the row limit between two and five.
 */
package com.pelvetor.ayouvideo.widget.floatlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetor.ayouvideo.R;

import java.util.ArrayList;
import java.util.List;

public class ZFlowLayout extends ViewGroup {
    /**
     * Looked up at click time, so it can be set before or after setChildren.
     */
    private OnTagClickListener mOnTagClickListener;
    //每一行的空间
    private List<Integer> lineSpaces = new ArrayList<>();
    //每一行的高度
    private List<Integer> lineHeights = new ArrayList<>();
    //包含的布局
    private List<List<View>> lineViews = new ArrayList<>();
    private List<View> children = new ArrayList<>();
    //横向 do 否 自由调整 行内 view 间距
    private boolean isAverageInRow = false;
    //是否超过限制
    private boolean isOverBaseLines = false;

    /**
     * Overwritten for every measured child from expandable: 5 when expandable, otherwise 2.
     */
    private int LIMIT_LINES = 2;
    private boolean isAverageInColumn = true; // 竖向 do 否 自由调整
    /**
     * When true, the last child is treated as the expand image and handled specially on the last
     * allowed row.
     */
    private boolean hasImg = false;

    public interface OnTagClickListener {
        void onTagClick(View view, int pos);
    }

    public ZFlowLayout(Context context) {
        super(context);
    }

    public ZFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Row count from the latest layout pass.
     */
    private int mLineCount = 0;

    private int mTwoLineViewCount = 0;

    /**
     * Number of leading rows whose views are summed into mExpandLineViewCount.
     */
    private int mExpandLineCount = 5;

    private int mExpandLineViewCount = 0;

    /**
     * These getters return values from the latest onLayout; setChildren resets them to zero until
     * the next layout runs.
     */
    public int getLineCount() {
        return mLineCount;
    }

    public int getTwoLineViewCount() {
        return mTwoLineViewCount;
    }


    public int getExpandLineViewCount() {
        return mExpandLineViewCount;
    }

    /**
     * Requests layout only on a real change; vertical centering applies only to rows holding more
     * than one view.
     */
    public void setAverageInColumn(boolean averageInColumn) {
        if (this.isAverageInColumn != averageInColumn) {
            isAverageInColumn = averageInColumn;
            requestLayout();

        }
    }

    /**
     * Spreading of spare row width applies only to rows holding more than one view.
     */
    public void setAverageInRow(boolean averageInRow) {
        if (this.isAverageInRow != averageInRow) {
            isAverageInRow = averageInRow;
            requestLayout();
        }
    }

    /**
     * Inflated once, on the first setExpandImg call, and reused after that.
     */
    private ImageView imgExpand;

    private boolean expandable;

    /**
     * The image is inflated with this layout as parent but not attached, so it gets
     * MarginLayoutParams through generateLayoutParams; expandable then selects the five-row or
     * two-row limit on the next measure.
     */
    public void setExpandImg(boolean isExpand) {
        if (imgExpand == null) {
            imgExpand = (ImageView) LayoutInflater.from(getContext())
                    .inflate(R.layout.img_search_record_tag
                            , ZFlowLayout.this
                            , false);
        }
        if (isExpand) {
            imgExpand.setImageResource(R.mipmap.search_close);
        } else {
            imgExpand.setImageResource(R.mipmap.search_open);
        }
        expandable = isExpand;
        requestLayout();
    }

    public void setChildren(final List<View> arr, boolean hasImage) {
        // A null list is ignored and the current children stay.
        if (arr == null) {
            return;
        }

        hasImg = hasImage;
        children = arr;
        mLineCount = 0;
        mTwoLineViewCount = 0;
        mExpandLineViewCount = 0;
        // Views are detached from this layout first, so a list that reuses the current children
        // can be added again without an already-has-parent error.
        removeAllViews();
        for (int i = 0; i < arr.size(); i++) {
            addView(arr.get(i));

            // Only TextView children get a click handler; the handler reports the view and its
            // index in arr.
            if (arr.get(i) instanceof TextView) {
                final int finalI = i;
                arr.get(i).setOnClickListener(v -> {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(arr.get(finalI), finalI);
                    }
                });
            }
        }
    }

    public void setChildren(List<View> arr) {
        setChildren(arr, false);
    }

    /**
     * onMeasure and onLayout cast every child's params to MarginLayoutParams, so children must
     * carry them, for example by being inflated with this layout as parent.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cleared because onMeasure can run several times before a layout, and each pass rebuilds
        // the rows from scratch.
        lineSpaces.clear();
        lineHeights.clear();
        lineViews.clear();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // FlowLayout步骤一：测量自己和所有子View
        // FlowLayout步骤二：计算高度
        int myHeight = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        int lineSpace = 0;

        int cCount = getChildCount();
        List<View> views = new ArrayList<>();

        for (int i = 0; i < cCount; i++) {
            View cView = getChildAt(i);
            if (cView.getVisibility() == View.GONE)
                continue;
            measureChild(cView, widthMeasureSpec, heightMeasureSpec);// 测量Child

            MarginLayoutParams cParams = (MarginLayoutParams) cView
                    .getLayoutParams();
            int cViewWidth = cView.getMeasuredWidth() + cParams.leftMargin
                    + cParams.rightMargin;
            int cViewHeight = cView.getMeasuredHeight() + cParams.topMargin
                    + cParams.bottomMargin;

            /**
             * 加入了一行太长换行警告机制
             */
            if (cViewWidth > widthSize) {
                ViewGroup.LayoutParams layoutParams = cView.getLayoutParams();
                cParams.width = widthSize - cParams.leftMargin - cParams.rightMargin;
                cView.setLayoutParams(layoutParams);
                cViewWidth = cParams.width + cParams.leftMargin + cParams.rightMargin;
            }
            // Rows already closed, which is also the index of the row being filled.
            int lineSize = lineViews.size();


            if (expandable) {
                LIMIT_LINES = 5;
            } else {
                LIMIT_LINES = 2;
            }

            // True while filling the last row allowed by LIMIT_LINES.
            if (lineSize == LIMIT_LINES - 1) {
                if (hasImg) {
                    // With hasImg the image must be the last child; it is measured here so its
                    // width can be reserved on this row.
                    View imageView = getChildAt(getChildCount() - 1);
                    measureChild(imageView, widthMeasureSpec, heightMeasureSpec);// 测量Child
                    MarginLayoutParams imgLayoutParams = (MarginLayoutParams) imageView
                            .getLayoutParams();
                    int imgMargin = imgLayoutParams.leftMargin + imgLayoutParams.rightMargin;
                    // 累加图片的宽
                    int imgViewWidth = imageView.getMeasuredWidth() + imgMargin;
                    // With widthSize 300, lineWidth 200, image 40 and child 80, the total is 320,
                    // so the image ends the row with 60 left over.
                    if (lineWidth + imgViewWidth + cViewWidth > widthSize) {
                        views.add(imageView);
                        lineViews.add(views);
                        int lineHeightInit = Math.max(lineHeight,
                                imageView.getMeasuredHeight());
                        lineSpaces.add(widthSize - lineWidth - imgViewWidth);// 将剩余的行宽加入lineSpaces
                        lineHeights.add(lineHeightInit);

                        myHeight += lineHeightInit;
                        views = new ArrayList<>();
                        isOverBaseLines = true;
                        // Children not yet placed in a row are left out of lineViews, so onLayout
                        // never positions them.
                        break;
                    } else {
                        lineWidth += cViewWidth;
                        lineSpace = widthSize - lineWidth;
                        lineHeight = Math.max(lineHeight, cView.getMeasuredHeight());
                        views.add(cView);

                        // The last child fit, so the open row is closed here.
                        if (i == getChildCount() - 1) {
                            myHeight += lineHeight;
                            lineViews.add(views);
                            lineHeights.add(lineHeight);
                            lineSpaces.add(lineSpace);
                        }
                    }

                } else {
                    // Without an image the last allowed row wraps like any other row.
                    lineWidth = lineWidth + cViewWidth;
                    if (lineWidth <= widthSize) {
                        lineHeight = Math.max(lineHeight, cView.getMeasuredHeight());
                        views.add(cView);
                        lineSpace = widthSize - lineWidth ;
                    } else {
                        // 限制显示 LIMIT_LINES 个
                        isOverBaseLines = true;
                        lineViews.add(views);
                        lineHeights.add(lineHeight);
                        lineSpaces.add(lineSpace);

                        myHeight += lineHeight;
                        views = new ArrayList<>();

                        views.add(cView);
                        lineHeight = Math.max(lineHeight, cViewHeight);
                        lineWidth = cViewWidth;
                        lineSpace = widthSize - lineWidth;
                    }
                    if (i == getChildCount() - 1) {
                        myHeight += lineHeight;
                        lineViews.add(views);
                        lineHeights.add(lineHeight);
                        lineSpaces.add(lineSpace);
                    }
                }
            } else {
                // Example with widthSize 300 and children 120, 120 and 100: the first two make
                // lineWidth 240 with 60 spare; the third makes 340, so that row closes with 60
                // spare and a new row starts at 100.
                lineWidth = lineWidth + cViewWidth;
                if (lineWidth <= widthSize) {
                    lineHeight = Math.max(lineHeight, cView.getMeasuredHeight());
                    views.add(cView);
                    lineSpace = widthSize - lineWidth ;
                } else {
                    lineViews.add(views);
                    // 限制显示 LIMIT_LINES 个
                    isOverBaseLines = lineViews.size() >= 2 ? true : false;
                    lineHeights.add(lineHeight);
                    lineSpaces.add(lineSpace);

                    myHeight += lineHeight;
                    views = new ArrayList<>();

                    views.add(cView);
                    lineHeight = Math.max(lineHeight, cViewHeight);
                    lineWidth = cViewWidth;
                    lineSpace = widthSize - lineWidth;
                }
                // The row holding the last child is never closed by a wrap, so it is closed here.
                if (i == getChildCount() - 1) {
                    myHeight += lineHeight;
                    lineViews.add(views);
                    lineHeights.add(lineHeight);
                    lineSpaces.add(lineSpace);
                }
            }
        }
        // Width always takes the full spec size; height uses the sum of row heights unless the
        // height is EXACTLY.
        if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            setMeasuredDimension(widthSize, myHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mLineCount = lineViews.size();
        mTwoLineViewCount = 0;
        mExpandLineViewCount = 0;
        int cl = 0, ct = 0, cr = 0, cb = 0;
        int lineTop = 0;

        for (int i = 0; i < mLineCount; i++) {
            int lineSpace = lineSpaces.get(i);
            int lineHeight = lineHeights.get(i);
            List<View> lineViews = this.lineViews.get(i);
            int size = lineViews.size();

            // mTwoLineViewCount counts the views in rows 0 and 1, and mExpandLineViewCount counts
            // the views in the first mExpandLineCount rows. Both are reset to zero on every layout pass.
            if (i == 0 || i == 1) {
                mTwoLineViewCount += size;
            }

            if (i < mExpandLineCount) {
                mExpandLineViewCount += size;
            }
            float topHeightOffset = 0.0f;

            float leftSpaceOffset = 0.0f;
            // Leftover width is split into size + 1 equal gaps: 60 spare across 2 views gives 20
            // before, between and after them.
            if (isAverageInRow && size > 1) {
                // 不等边自由调整
                leftSpaceOffset = lineSpace * 1.0f / (size + 1);
            }

            int lineLeft = 0;
            for (int j = 0; j < size; j++) {
                View mView = lineViews.get(j);
                MarginLayoutParams mlp = (MarginLayoutParams) mView.getLayoutParams();
                // Centres each view in its row; the subtraction is done in int, so an odd
                // difference loses half a pixel.
                if (isAverageInColumn && size > 1) {
                    // 不等高自由调整
                    topHeightOffset = (lineHeight - mView.getMeasuredHeight() - mlp.topMargin
                            - mlp.bottomMargin) / 2;
                }
                // Positions are relative to this layout: the left margin plus the width used so
                // far plus the even gap.
                cl = (int) (mlp.leftMargin + lineLeft + leftSpaceOffset);
                ct = (int) (mlp.topMargin + lineTop + topHeightOffset);
                cr = cl + mView.getMeasuredWidth();
                cb = ct + mView.getMeasuredHeight();
                mView.layout(cl, ct, cr, cb);
                // Advances past the view, its margins and one gap.
                lineLeft = (int) (lineLeft + (mView.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin + leftSpaceOffset));
            }

            // lineTop 累加
            lineTop += lineHeight;
        }

    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }
}
