/*
 * An empty-state view that inflates status_empty_user into itself. Callers set its title, message
 * and action text from string resource ids and attach a click listener to the action text.
 */
package com.pelvetor.ayouvideo.feature.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvetor.ayouvideo.R;

public class UserEmptyLayout extends FrameLayout {
    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvAction;

    /**
     * There is only a Context constructor, so this view is built in code; inflating it from XML
     * needs a constructor that also takes an AttributeSet.
     */
    public UserEmptyLayout(Context context) {
        super(context);

        inflate(context, R.layout.status_empty_user, this);
        mTvTitle = findViewById(R.id.text_title);
        mTvMessage = findViewById(R.id.text_message);
        mTvAction = findViewById(R.id.text_action);
    }

    /**
     * stringResId must be a valid string resource, or getString throws
     * Resources.NotFoundException; the same holds for the two setters below.
     */
    public void setTitle(int stringResId) {
        mTvTitle.setText(getContext().getString(stringResId));
    }

    public void setMessage(int stringResId) {
        mTvMessage.setText(getContext().getString(stringResId));
    }

    public void setAction(int stringResId) {
        mTvAction.setText(getContext().getString(stringResId));
    }

    public void setActionListener(View.OnClickListener listener) {
        mTvAction.setOnClickListener(listener);
    }
}
