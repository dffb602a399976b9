/*
 * Runs 500 ms linear overlay transitions on the activity's decor view, growing or shrinking views
 * from a start Rect to an end Rect. Each transitionAnim that receives views or layout ids adds
 * them to the decor FrameLayout under one shared LayoutParams. It drives four edge values through
 * a ValueAnimator whose update listener rewrites that LayoutParams' size and margins, and plays it
 * together with alpha fades. When the set ends, the overlays are removed and onAnimEnd is called.
 * The layout-id variant lets an AnimAdapter bind and choose views, and lets the OnAnimListener add
 * child animators.
 */
package com.pelvetor.ayouvideo.action.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class TransitionAnimManager {


    /**
     * 根据Item布局-> 放大到播放视频界面布局
     */
    public static void transitionAnim(final Activity activity, final AnimData cacheData, final AnimAdapter animAdapter, int layout_a, int layout_b, final Rect start, final Rect end, final OnAnimListener onAnimListener, final boolean click) {

        // The decor view is cast to FrameLayout so overlays sit above all window content and can
        // be placed through FrameLayout margins.
        final FrameLayout v = (FrameLayout) activity.getWindow().getDecorView();
        final View v1 = LayoutInflater.from(activity).inflate(layout_a, null);
        final View v2 = LayoutInflater.from(activity).inflate(layout_b, null);

        // One LayoutParams instance is shared by both views and mutated every frame, so v1 and v2
        // always occupy the same box. It starts at the start size, and the update listener sets
        // its margins.
        final FrameLayout.LayoutParams l1 = new FrameLayout.LayoutParams(start.width(), start.height());

        v1.setLayoutParams(l1);
        v2.setLayoutParams(l1);

        // A later addView draws on top: on click v2 covers v1, otherwise v1 covers v2.
        if (click) {
            v.addView(v1);
            v.addView(v2);
        } else {
            v.addView(v2);
            v.addView(v1);
        }
        // Binding happens after both views are attached, and the adapter receives them in v1, v2
        // order.
        animAdapter.onBindView(cacheData, click, v1, v2);

        //ValueAnimator
        PropertyValuesHolder pvhRight = PropertyValuesHolder.ofInt("right", start.right, end.right);
        PropertyValuesHolder pvhBottom = PropertyValuesHolder.ofInt("bottom", start.bottom, end.bottom);
        PropertyValuesHolder pvhTop = PropertyValuesHolder.ofInt("top", start.top, end.top);
        PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofInt("left", start.left, end.left);
        PropertyValuesHolder pvhAlpha1;
        PropertyValuesHolder pvhAlpha2;
        // On click v1 fades out while v2 fades in, a crossfade. Otherwise v1 stays opaque on top
        // while v2 fades in beneath it.
        if (click) {
            //透明度动画-1
            pvhAlpha1 = PropertyValuesHolder.ofFloat("startAlpha", 1, 0);
            //透明度动画-2
            pvhAlpha2 = PropertyValuesHolder.ofFloat("endAlpha", 0, 1);
        } else {
            //透明度动画-1
            pvhAlpha1 = PropertyValuesHolder.ofFloat("startAlpha", 1, 1);
            //透明度动画-2
            pvhAlpha2 = PropertyValuesHolder.ofFloat("endAlpha", 0, 1);
        }

        View[] views = animAdapter.onActionAnim(cacheData.getViewType(), click, v1, v2);
        List<Animator> animators = new ArrayList<>();//整体排在末尾
        //子元素
        List<Animator> animatorList = onAnimListener.onChildAnim(views);
        if (animatorList != null) {
            animators.addAll(animatorList);
        }
        ValueAnimator vaElement = ObjectAnimator.ofPropertyValuesHolder(pvhRight, pvhBottom, pvhTop, pvhLeft, pvhAlpha1, pvhAlpha2);
        animators.add(vaElement);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // Duration and interpolator set on the AnimatorSet apply to every child, including those
        // from onChildAnim, so all of them run 500 ms linearly.
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());

        // Each frame turns the interpolated edges into a size and margins. Example: start (0, 0,
        // 200, 100) and end (0, 0, 1080, 1920) give, at 250 ms, right 640 and bottom 1010, so the
        // width is 640 and the height is 1010.
        vaElement.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int bottom = (int) animator.getAnimatedValue("bottom");
                int right = (int) animator.getAnimatedValue("right");
                int left = (int) animator.getAnimatedValue("left");
                int top = (int) animator.getAnimatedValue("top");
                float alpha1 = (float) animator.getAnimatedValue("startAlpha");
                float alpha2 = (float) animator.getAnimatedValue("endAlpha");

                l1.width = right - left;
                l1.height = bottom - top;
                l1.leftMargin = left;
                l1.topMargin = top;

                // setLayoutParams is called again with the same mutated object so each view
                // requests a new layout with the changed values.
                v1.setLayoutParams(l1);
                v1.setAlpha(alpha1);
                v2.setLayoutParams(l1);
                v2.setAlpha(alpha2);
            }
        });

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onAnimListener != null) {
                    onAnimListener.onAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlays are detached before onAnimEnd so the callback sees the decor view
                // without them.
                v.removeView(v1);
                v.removeView(v2);
                if (onAnimListener != null) {
                    onAnimListener.onAnimEnd();
                }
            }

            // A cancelled AnimatorSet still calls onAnimationEnd afterwards, so the overlays are
            // removed on cancel too.
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

    /**
     * 图片布局转场动画
     */
    public static void transitionAnim(final Activity activity, final ImageView iv1, final ImageView iv2, final Rect start, final Rect end, final OnAnimListener onAnimListener, final boolean click) {
        // Same scheme as the layout-id variant, but with ImageViews supplied by the caller, no
        // adapter, and iv2 always added above iv1.
        final FrameLayout v = (FrameLayout) activity.getWindow().getDecorView();
        final FrameLayout.LayoutParams l1 = new FrameLayout.LayoutParams(start.width(), start.height());

        iv1.setLayoutParams(l1);
        iv2.setLayoutParams(l1);

        // addView throws if a view already has a parent, so iv1 and iv2 must be detached before
        // this call.
        v.addView(iv1);
        v.addView(iv2);

        //ValueAnimator
        PropertyValuesHolder pvhRight = PropertyValuesHolder.ofInt("right", start.right, end.right);
        PropertyValuesHolder pvhBottom = PropertyValuesHolder.ofInt("bottom", start.bottom, end.bottom);
        PropertyValuesHolder pvhTop = PropertyValuesHolder.ofInt("top", start.top, end.top);
        PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofInt("left", start.left, end.left);
        PropertyValuesHolder pvhAlpha1;
        PropertyValuesHolder pvhAlpha2;
        // Both branches yield the same values, so click does not change this crossfade: iv1 goes
        // from 1 to 0 and iv2 from 0 to 1.
        if (click) {
            //透明度动画-1
            pvhAlpha1 = PropertyValuesHolder.ofFloat("startAlpha", 1, 0);
            //透明度动画-2
            pvhAlpha2 = PropertyValuesHolder.ofFloat("endAlpha", 0, 1);
        } else {
            //透明度动画-1
            pvhAlpha1 = PropertyValuesHolder.ofFloat("startAlpha", 1, 0);
            //透明度动画-2
            pvhAlpha2 = PropertyValuesHolder.ofFloat("endAlpha", 0, 1);
        }

        List<Animator> animators = new ArrayList<>();//整体排在末尾
        //子元素
        List<Animator> animatorList = onAnimListener.onChildAnim(new View[]{iv1, iv2});
        if (animatorList != null) {
            animators.addAll(animatorList);
        }
        ValueAnimator vaElement = ObjectAnimator.ofPropertyValuesHolder(pvhRight, pvhBottom, pvhTop, pvhLeft, pvhAlpha1, pvhAlpha2);
        animators.add(vaElement);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());

        vaElement.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int bottom = (int) animator.getAnimatedValue("bottom");
                int right = (int) animator.getAnimatedValue("right");
                int left = (int) animator.getAnimatedValue("left");
                int top = (int) animator.getAnimatedValue("top");
                float alpha1 = (float) animator.getAnimatedValue("startAlpha");
                float alpha2 = (float) animator.getAnimatedValue("endAlpha");

                l1.width = right - left;
                l1.height = bottom - top;
                l1.leftMargin = left;
                l1.topMargin = top;

                iv1.setLayoutParams(l1);
                iv1.setAlpha(alpha1);
                iv2.setLayoutParams(l1);
                iv2.setAlpha(alpha2);
            }
        });

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onAnimListener != null) {
                    onAnimListener.onAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.removeView(iv1);
                v.removeView(iv2);
                if (onAnimListener != null) {
                    onAnimListener.onAnimEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }


    /**
     * 图片布局转场动画，整体移动layout并切换起止图片透明度
     */
    public static void transitionAnim(final Activity activity, final FrameLayout layout, final ImageView imgEffect, final ImageView imgStart, final ImageView imgEnd, final Rect start, final Rect end, final OnAnimListener onAnimListener, final boolean click) {
        // Moves and resizes one caller-supplied layout instead of two overlays, while alpha
        // animators fade imgStart and imgEnd. The listener only gets start and end callbacks here.
        final FrameLayout v = (FrameLayout) activity.getWindow().getDecorView();
        final FrameLayout.LayoutParams l1 = new FrameLayout.LayoutParams(start.width(), start.height());

        layout.setLayoutParams(l1);

        // layout must not already have a parent, because addView throws for an attached view.
        v.addView(layout);

        //ValueAnimator
        PropertyValuesHolder pvhRight = PropertyValuesHolder.ofInt("right", start.right, end.right);
        PropertyValuesHolder pvhBottom = PropertyValuesHolder.ofInt("bottom", start.bottom, end.bottom);
        PropertyValuesHolder pvhTop = PropertyValuesHolder.ofInt("top", start.top, end.top);
        PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofInt("left", start.left, end.left);

        ObjectAnimator.ofFloat(imgEffect, "alpha", 1, 0.5f, 1);
        ObjectAnimator objectAnimatorStart;
        ObjectAnimator objectAnimatorEnd;

        // On click imgStart drops from 0.7 to 0 while imgEnd rises from 0 to 1. Otherwise the
        // fades run in reverse: imgEnd 1 to 0 and imgStart 0 to 0.7.
        if (click) {
            objectAnimatorStart = ObjectAnimator.ofFloat(imgStart, "alpha", 0.7f, 0f);
            objectAnimatorEnd = ObjectAnimator.ofFloat(imgEnd, "alpha", 0, 1);
        } else {
            objectAnimatorEnd = ObjectAnimator.ofFloat(imgEnd, "alpha", 1, 0);
            objectAnimatorStart = ObjectAnimator.ofFloat(imgStart, "alpha", 0f, 0.7f);
        }

        // Only bounds are animated here. The fades use the views' own alpha property, so this
        // listener only touches layout's params.
        ValueAnimator vaElement = ObjectAnimator.ofPropertyValuesHolder(pvhRight, pvhBottom, pvhTop, pvhLeft);
        vaElement.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int bottom = (int) animator.getAnimatedValue("bottom");
                int right = (int) animator.getAnimatedValue("right");
                int left = (int) animator.getAnimatedValue("left");
                int top = (int) animator.getAnimatedValue("top");

                l1.width = right - left;
                l1.height = bottom - top;
                l1.leftMargin = left;
                l1.topMargin = top;

                layout.setLayoutParams(l1);
            }
        });

        // All three animators play together, so their order in the list has no effect on timing.
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        animators.add(vaElement);
        animators.add(objectAnimatorStart);
        animators.add(objectAnimatorEnd);
        animatorSet.playTogether(animators);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(500);


        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (onAnimListener != null) {
                    onAnimListener.onAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.removeView(layout);
                if (onAnimListener != null) {
                    onAnimListener.onAnimEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }


    public static void startAnim(final Activity activity, final AnimData cacheData, int layout_a, int layout_b, final Rect start, final Rect end) {
    }

    public static void transitionAnim(Activity activity, Rect start, Rect end, final OnAnimListener onAnimListener, final boolean click) {
    }


    /**
     * Builds a linear view AlphaAnimation that keeps its final alpha after ending through
     * fillAfter. No duration is set, so the caller must supply one.
     */
    private static Animation alpha(float fromAlpha, float toAlpha) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Same pattern for translation, with from and to values as pixel deltas from the view's
     * position.
     */
    private static Animation translation(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        return animation;
    }


    /**
     * Same pattern for scaling. It pivots at the view's top-left because no pivot is given.
     */
    private static Animation scale(float fx, float tx, float fy, float ty) {
        ScaleAnimation animation = new ScaleAnimation(fx, tx, fy, ty);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

}
