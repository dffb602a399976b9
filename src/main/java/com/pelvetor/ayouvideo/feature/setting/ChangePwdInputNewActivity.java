/*
 * First step of the password change. It shows the signed-in user's masked phone number, collects a
 * new password, and passes both to ChangePwdVerNewActivity for SMS verification. A text watcher
 * keeps the Next button, clear icon and length tip in step with the input. A tap on Next either
 * shows the tip, for fewer than 6 characters, or starts the next screen for a result. When that
 * screen returns RESULT_OK, this one closes too, without an exit animation.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.bean.login.UserInfo;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.r0adkll.slidr.Slidr;
import com.umeng.analytics.MobclickAgent;

public class ChangePwdInputNewActivity extends ToolbarActivity {

    @BindView(R.id.text_phone)
    TextView mTvPhone;
    @BindView(R.id.edit_pwd)
    EditText mEditPwd;
    @BindView(R.id.text_next)
    TextView mTvNext;
    @BindView(R.id.icon_clear)
    ImageView mIconClear;
    @BindView(R.id.text_password_tip)
    TextView mTvTip;

    /**
     * Phone number of the logged-in user, read once in init and forwarded to the verification
     * screen.
     */
    private String mPhone;

    @Override
    protected void init() {
        Slidr.attach(this, config);
        UserInfo userInfo = UserSp.getUserInfo();
        // Without stored user info there is no phone number to verify against, so the screen
        // closes at once. The return keeps the listeners below from being set up.
        if (userInfo == null) {
            finish();
            return;
        }

        mPhone = userInfo.getPhone_number();
        mTvPhone.setText(String.format("手机号为 +86 %s", CommonUtils.hidePartPhone(mPhone)));

        mEditPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = getPwdContent();
                // Next is enabled for any non-empty text, and the 6-character minimum is checked
                // only on click. For example, "abc" enables Next, but tapping it shows the tip.
                mTvNext.setEnabled(!TextUtils.isEmpty(pwd));
                // 若还存在则隐藏输入框下方错误提示
                if (pwd.length() >= 6) {
                    mTvTip.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.isEmpty(pwd)) {
                    mIconClear.setVisibility(View.INVISIBLE);
                } else {
                    mIconClear.setVisibility(View.VISIBLE);
                }
            }
        });

        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = getPwdContent();
                // Length counts characters, so 5 characters show the tip and 6 move on to
                // verification.
                if (pwd.length() < 6) {
                    // 显示输入框下方错误提示
                    mTvTip.setVisibility(View.VISIBLE);
                } else {
                    ChangePwdVerNewActivity.newIntent(ChangePwdInputNewActivity.this, mPhone, pwd);
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd_inputnew;
    }

    @Override
    protected String getToolbarTitle() {
        return "修改密码";
    }

    @Override
    protected boolean isActionBarLineShow() {
        return false;
    }

    private String getPwdContent() {
        return mEditPwd.getText().toString();
    }

    @OnClick(R.id.icon_clear)
    public void clearPwd() {
        mEditPwd.setText("");
    }

    /**
     * ChangePwdVerNewActivity sets RESULT_OK after a successful change. The request code is not
     * checked. Any other result, such as backing out of verification, leaves this screen open so
     * the password can be retyped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
            // Passing 0, 0 removes the exit animation for this screen.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and end are paired across onResume and onPause under the same page
        // name.
        com.umeng.analytics.MobclickAgent.onPageStart("修改密码页面");
    }


    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("修改密码页面");
    }
}
