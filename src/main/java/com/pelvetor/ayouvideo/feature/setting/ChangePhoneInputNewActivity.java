/*
 * Second step of changing the bound phone: it collects the new number and hands it to
 * ChangePhoneVerNewActivity. The next button is enabled only while the input is non-empty, and a
 * number equal to the stored one is refused with a toast. A RESULT_OK from the next step is passed
 * back with setResult so that the previous screen closes as well.
 */
package com.pelvetor.ayouvideo.feature.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.ToolbarActivity;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.r0adkll.slidr.Slidr;

public class ChangePhoneInputNewActivity extends ToolbarActivity {

    public static void newIntent(Activity activity) {
        // Request code 0 is not checked by the caller; ChangePhoneCodeActivity reacts only to the
        // result code.
        activity.startActivityForResult(new Intent(activity, ChangePhoneInputNewActivity.class), 0);
    }

    @BindView(R.id.edit_phone)
    EditText mEditPhone;
    @BindView(R.id.text_next)
    TextView mTvNext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_inputnew;
    }

    @Override
    protected String getToolbarTitle() {
        return "更换绑定";
    }

    @Override
    protected boolean isActionBarLineShow() {
        return false;
    }

    @Override
    protected void init() {
        Slidr.attach(this, config);
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the field disables the button again.
                boolean enable = !TextUtils.isEmpty(getPhoneContent());
                mTvNext.setEnabled(enable);
            }
        });

        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone_number = UserSp.getUserInfo().getPhone_number();
                String phoneContent = getPhoneContent();
                // The comparison is exact, so only a character-for-character match with the stored
                // number is refused; for example, the same digits with a trailing space pass
                // through. A missing stored number skips the check.
                if (!CommonUtils.isNullOrEmpty(phone_number) && phone_number.equals(phoneContent)) {
                    showToast(R.string.equals_with_old_phone);
                    return;
                }
                ChangePhoneVerNewActivity.newIntent(ChangePhoneInputNewActivity.this, getPhoneContent());
            }
        });
    }

    private String getPhoneContent() {
        return mEditPhone.getText().toString();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
