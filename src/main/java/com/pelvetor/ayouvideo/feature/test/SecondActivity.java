/*
 * Second half of the transition test. onCreate reads the start rect and image path from the intent
 * and hides the real content. On the first window focus, it crops the cover frame, measures the
 * content bounds, and has TransitionAnimManager animate an overlay from the small rect to the big
 * one. When that ends, it reveals the content and posts a RingEvent. A back press afterwards plays
 * the overlay from big to small and finishes when it completes. isAnimPlay limits the opening to
 * one run, and isAnimEnd gates the closing run.
 */
package com.pelvetor.ayouvideo.feature.test;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.action.anim.OnAnimListener;
import com.pelvetor.ayouvideo.action.anim.TransitionAnimManager;
import com.pelvetor.ayouvideo.data.eventbus.RingEvent;
import com.pelvetor.ayouvideo.data.imageloader.ImageLoader;
import com.pelvetor.ayouvideo.util.AppUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SecondActivity extends AppCompatActivity {

    private FrameLayout frameCover;
    private FrameLayout frameParent;

    private Rect smallRect;
    private Rect bigRect;

    private String filePath;

    /**
     * isAnimPlay is set when the opening starts and never cleared, so later focus gains do not
     * replay it. isAnimEnd is true only between the end of the opening and the first back press.
     */
    private boolean isAnimPlay = false;
    private boolean isAnimEnd = false;

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        Bundle bundle = getIntent().getExtras();
        filePath = bundle.getString("Path");
        smallRect = bundle.getParcelable("Rect");

        frameParent = findViewById(R.id.frame_root_second_test);
        frameCover = findViewById(R.id.frame_anim_second_test);
        // INVISIBLE rather than GONE keeps the view in layout, so it still has bounds when bigRect
        // is read.
        frameParent.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The work is done on focus instead of in onCreate because the views are laid out by then,
        // which the crop and getGlobalVisibleRect both need.
        if (hasFocus) {

            if (isAnimPlay) {
               return;
            }
            isAnimPlay = true;

            // Kept in a field so onBackPressed can reuse the same crop for the closing run.
            bitmap = AppUtils.getViewCrop(frameCover);

            bigRect = new Rect();
            // The content root's bounds in global coordinates are the end rect of the opening run
            // and the start rect of the closing one.
            frameParent.getGlobalVisibleRect(bigRect);

            FrameLayout rootLayout = (FrameLayout) LayoutInflater.from(SecondActivity.this).inflate(R.layout.anim_transition_layout, null);
            ImageView ivCover = rootLayout.findViewById(R.id.img_cover_anim);
            ivCover.setImageResource(R.mipmap.girl);

            ImageView ivItemCover = rootLayout.findViewById(R.id.img_item_frame_cover_anim);
            final ImageView ivLarge = rootLayout.findViewById(R.id.img_play_frame_cover_anim);
            ivLarge.setImageBitmap(bitmap);

            ImageLoader.loadImage(SecondActivity.this, filePath, ivItemCover);

            //关键进行动画
            TransitionAnimManager.transitionAnim(SecondActivity.this, rootLayout, ivCover, ivItemCover, ivLarge, smallRect, bigRect, new OnAnimListener() {
                @Override
                public void onAnimStart() {
                }

                @Override
                public void onAnimEnd() {
                    // The event lets FirstActivity show its item again. Setting isAnimEnd enables
                    // the closing run, and then the real content is revealed.
                    EventBus.getDefault().post(new RingEvent());
                    isAnimEnd = true;

                    frameParent.setVisibility(View.VISIBLE);
                }

                @Override
                public List<Animator> onChildAnim(final View... view) {
                    return null;
                }
            }, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Until the opening animation has ended, a back press does nothing, since
        // super.onBackPressed is called in neither branch.
        if (isAnimEnd) {
            // Cleared first so that extra back presses during the closing run cannot start it
            // again.
            isAnimEnd = false;
            //需要再进行动画
            frameParent.setVisibility(View.INVISIBLE);

            FrameLayout rootLayout = (FrameLayout) LayoutInflater.from(SecondActivity.this).inflate(R.layout.anim_transition_layout, null);
            ImageView ivCover = rootLayout.findViewById(R.id.img_cover_anim);
            ivCover.setImageResource(R.mipmap.girl);

            ImageView ivItemCover = rootLayout.findViewById(R.id.img_item_frame_cover_anim);
            ImageView ivLarge = rootLayout.findViewById(R.id.img_play_frame_cover_anim);

            // The bitmap from the opening run is reused. If it is null or recycled, a short toast
            // is shown and the large image stays empty.
            if (bitmap == null || bitmap.isRecycled()) {
                Toast.makeText(this, "空的", Toast.LENGTH_SHORT).show();
            } else {
                ivLarge.setImageBitmap(bitmap);
            }

            ImageLoader.loadImage(SecondActivity.this, filePath, ivItemCover);

            // Same overlay setup as the opening, but the rects are swapped to animate from bigRect
            // back to smallRect, and the last flag is false.
            TransitionAnimManager.transitionAnim(SecondActivity.this, rootLayout, ivCover, ivItemCover, ivLarge, bigRect, smallRect, new OnAnimListener() {
                @Override
                public void onAnimStart() {
                }

                @Override
                public void onAnimEnd() {
                    // The activity closes only once the closing run completes, through the finish
                    // override below.
                    finish();
                }

                @Override
                public List<Animator> onChildAnim(final View... view) {
                    return null;
                }
            }, false);

            ImageView smallView = new ImageView(SecondActivity.this);
            smallView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageView bigView = new ImageView(SecondActivity.this);
            bigView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadCoverWith(SecondActivity.this, filePath, bigView);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both resources turns off the system enter and exit animations, so only the
        // custom transition moves.
        overridePendingTransition(0, 0);
    }
}
