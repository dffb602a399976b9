/*
 * Builds a settings row by inflating account_item_layout into itself. It takes its title and
 * message from the account_title and account_message XML attributes, and its setters change those
 * two texts and a third content text later. Every constructor chains to the three-argument one, so
 * the fields are always set before a setter can run.
 */
package com.pelvetor.ayouvideo.feature.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvetor.ayouvideo.R;

public class AccountItemViewLayout extends RelativeLayout {
    private TextView mTvTitle;
    private TextView mTvMsg;
    private TextView mTvContent;

    public AccountItemViewLayout(Context context) {
        this(context, null);
    }

    public AccountItemViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountItemViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AccountItemViewLayout);
        // styleable indexes: 0 = message, 1 = title
        String title = ta.getString(R.styleable.AccountItemViewLayout_account_title);
        String message = ta.getString(R.styleable.AccountItemViewLayout_account_message);
        // Both strings are read before recycle, since the TypedArray must not be used after it is
        // returned.
        ta.recycle();

        // findViewById can only find the child views after this inflate has added them, so the
        // lookups below must follow it.
        inflate(context, R.layout.account_item_layout, this);
        mTvTitle = findViewById(R.id.aiv_title);
        mTvTitle.setText(title);

        mTvMsg = findViewById(R.id.aiv_message);
        mTvMsg.setText(message);

        // The content view gets no XML attribute; it shows whatever the layout defines until
        // setContent is called.
        mTvContent = findViewById(R.id.aiv_account_single);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setMessage(String message) {
        mTvMsg.setText(message);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }
}
