/*
 * Scales each ViewPager page by its distance from the centre, so the centred page is full size and
 * pages one or more widths away shrink to 90%.
 */
package com.pelvetor.ayouvideo.feature.make.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.90f;

    @Override
    public void transformPage(View view, float position) {

        // Clamping keeps pages further than one width away at the minimum scale.
        if (position < -1) position = -1;
        else if (position > 1) position = 1;

        // Gives 1 at the centre and 0 at ±1. Position -0.5 gives 0.5, so the scale is 0.90 + 0.5 ×
        // 0.10 = 0.95.
        float tempScale = position < 0 ? 1 + position : 1 - position;

        float slope = (1 - MIN_SCALE);
        float scaleValue = MIN_SCALE + tempScale * slope;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
    }
}
