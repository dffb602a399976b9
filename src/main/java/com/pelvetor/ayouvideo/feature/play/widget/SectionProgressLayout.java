/*
 * Shows a horizontal row of equal-width progress bars, one per section. setSectionNum rebuilds the
 * bars; setSectionProgress fills every earlier bar, sets the chosen one and empties every later
 * one.
 */
package com.pelvetor.ayouvideo.feature.play.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pelvetor.ayouui.util.QMUIDisplayHelper;
import com.pelvetor.ayouvideo.R;

public class SectionProgressLayout extends LinearLayout {

    private static final int PROGREEBAR_HEIGHT_DP = 4;
    private static final int MARGIN_RIGHT_DP = 5;

    public SectionProgressLayout(Context context) {
        this(context, null);
    }

    public SectionProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setSectionNum(int num) {
        removeAllViews();
        // Children are removed first, so repeated calls replace the bars instead of appending; a
        // num of 0 or less leaves the row empty.
        for(int i=0; i<num; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, 0, R.style.progress_bar_style);
            // Width 0 with weight 1 splits the row equally; every bar except the last gets a 5 dp
            // right gap, and all are 4 dp tall.
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if(i!=num-1){
                lp.rightMargin = QMUIDisplayHelper.dpToPx(MARGIN_RIGHT_DP);
            }
            lp.height = QMUIDisplayHelper.dpToPx(PROGREEBAR_HEIGHT_DP);
            bar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_horizontal));
            addView(bar, lp);
        }
    }

    public void setSectionProgress(int section, int progress) {
        try{
            // getChildAt returns null for an index outside the children, so an out-of-range
            // section sets no bar of its own. With 3 bars, section 1 and progress 40, the bars
            // become 100, 40 and 0.
            ProgressBar bar = (ProgressBar) getChildAt(section);
            if(bar!=null){
                bar.setProgress(progress);
            }
            for(int i=0; i<section; i++){
                ProgressBar b = (ProgressBar) getChildAt(i);
                if(b!=null){
                    b.setProgress(100);
                }
            }
            for(int i=section+1; i<getChildCount(); i++){
                ProgressBar b = (ProgressBar) getChildAt(i);
                if(b!=null){
                    b.setProgress(0);
                }
            }
        }catch (Exception e){
            // Any exception, such as a child that is not a ProgressBar, is printed and swallowed,
            // and updates already made stay in place.
            e.printStackTrace();
        }
    }
}
