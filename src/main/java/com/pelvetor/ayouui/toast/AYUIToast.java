/*
 * Builds a toast whose view is inflated from a layout and filled at creation time. The Builder
 * records an icon type, a tip text and a gravity. create() then adds an icon and/or a text view to
 * the layout's contentWrap container, in that order. Each create() call inflates a fresh view, so
 * one Builder can produce several toasts.
 */
package com.pelvetor.ayouui.toast;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.pelvetor.ayouui.R;
import com.pelvetor.ayouui.util.QMUIDisplayHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Adds nothing beyond Toast except a public constructor the Builder can call.
 */
public class AYUIToast extends Toast {


    public AYUIToast(Context context) {
        super(context);
    }

    public static class Builder {

        /**
         * The default adds no icon.
         */
        private int mCurrentIconType = ICON_TYPE_NOTHING;
        private CharSequence mTipWord;
        private Context mContext;


        @IntDef({ICON_TYPE_NOTHING, ICON_TYPE_SUCCESS, ICON_TYPE_FAIL, ICON_TYPE_ERROR})
        @Retention(RetentionPolicy.SOURCE)
        public @interface IconType {
        }

        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_ERROR = 4;

        /**
         * Used with zero x and y offsets in create().
         */
        private int mGravity = Gravity.CENTER;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(@IconType int iconType) {
            mCurrentIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public Builder setDuration(int duration) {
            return this;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        /**
         * The children are given LinearLayout params, so contentWrap stacks them in insertion
         * order: icon first, then text.
         */
        public AYUIToast create() {

            AYUIToast toast = new AYUIToast(mContext);
            View toastView = LayoutInflater.from(mContext).inflate(R.layout.ayouui_toast_layout, null);
            toast.setView(toastView);
            toast.setGravity(mGravity, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);

            ViewGroup contentWrap = toastView.findViewById(R.id.contentWrap);

            // Any other value, including ICON_TYPE_NOTHING, adds no icon view.
            if (mCurrentIconType == ICON_TYPE_SUCCESS || mCurrentIconType == ICON_TYPE_FAIL || mCurrentIconType == ICON_TYPE_ERROR) {

                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (mCurrentIconType == ICON_TYPE_SUCCESS) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_toast_success));
                } else if (mCurrentIconType == ICON_TYPE_FAIL) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_toast_fail));
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_toast_error));
                }
                contentWrap.addView(imageView);
            }

            // A null or empty tip adds no text view. A toast with neither icon nor text shows only
            // the inflated layout.
            if (mTipWord != null && mTipWord.length() > 0) {
                TextView tipTv = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 6 dp margin separates the text from an icon above it. It is applied whenever
                // the type is not ICON_TYPE_NOTHING.
                if (mCurrentIconType != ICON_TYPE_NOTHING) {
                    layoutParams.topMargin = QMUIDisplayHelper.dp2px(mContext, 6);
                }
                tipTv.setLayoutParams(layoutParams);
                tipTv.setEllipsize(TextUtils.TruncateAt.END);
                tipTv.setGravity(Gravity.CENTER);
                // Long tips wrap to at most two lines, then end in an ellipsis.
                tipTv.setMaxLines(2);
                tipTv.setTextColor(Color.BLACK);
                tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tipTv.setText(mTipWord);
                contentWrap.addView(tipTv);
            }

            return toast;
        }
    }


}
