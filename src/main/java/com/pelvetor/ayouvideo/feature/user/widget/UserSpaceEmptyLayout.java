/*
 * Inflates a fixed empty-state layout into this frame and keeps handles to its image, title and
 * message views. The image and the title share one slot: setIcon shows the image and hides the
 * title, and setTitle does the reverse, so whichever was called last wins. setMessage only changes
 * the text below, and all three take string or drawable resource ids.
 */
package com.pelvetor.ayouvideo.feature.user.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetor.ayouvideo.R;

public class UserSpaceEmptyLayout extends FrameLayout {

    private TextView mTvTitle;

    private TextView mTvMessage;

    private ImageView imgStatus;

    public UserSpaceEmptyLayout(Context context) {
        super(context);

        inflate(context, R.layout.status_empty_userspace, this);
        mTvTitle = findViewById(R.id.text_title);
        mTvMessage = findViewById(R.id.text_message);

        imgStatus = findViewById(R.id.img_status_empty);
    }

    public void setIcon(int resId) {
        imgStatus.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.GONE);
        imgStatus.setImageResource(resId);
    }

    public void setTitle(int resId) {
        imgStatus.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(getContext().getString(resId));
    }

    public void setMessage(int resId) {
        mTvMessage.setText(getContext().getString(resId));
    }
}
