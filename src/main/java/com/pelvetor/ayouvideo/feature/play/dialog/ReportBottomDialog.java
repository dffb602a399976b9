/*
 * Bottom sheet built from R.layout.dialog_bottom_report with eight report rows and a cancel row,
 * wired through ButterKnife.bind in the constructor. A tap on a row becomes a type from 1 to 8.
 * That type goes to the listener set through the chainable setter, and then the sheet dismisses.
 */
package com.pelvetor.ayouvideo.feature.play.dialog;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ReportBottomDialog extends BottomSheetDialog {
    private static final String REASON_1 = "政治敏感，违法违禁";
    private static final String REASON_2 = "色情低俗，赌博诈骗";
    private static final String REASON_3 = "人身攻击，垃圾广告";
    private static final String REASON_4 = "血腥暴力，引人不适";
    private static final String REASON_5 = "不良封面/标题";
    private static final String REASON_6 = "盗用TA人故事";
    private static final String REASON_7 = "青少年不良信息";
    private static final String REASON_8 = "疑似自我伤害";

    public interface OnReportClickListener {
        void onReportClick(int type);
    }
    /**
     * Optional; when null, a row tap only dismisses the sheet.
     */
    private OnReportClickListener mOnReportClickListener;
    public ReportBottomDialog setOnReportClickListener(OnReportClickListener onReportClickListener) {
        mOnReportClickListener = onReportClickListener;
        return this;
    }

    public ReportBottomDialog(Context context) {
        super(context);
        // The content view must be set before binding, because the binding looks the rows up in
        // the window's decor view.
        setContentView(R.layout.dialog_bottom_report);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7, R.id.text8})
    public void reportClick(View view) {
        // Stays 0 only for an id outside the eight rows; for example, a tap on text3 sends 3.
        int type = 0;
        switch (view.getId()) {
            case R.id.text1: type = 1; break;
            case R.id.text2: type = 2; break;
            case R.id.text3: type = 3; break;
            case R.id.text4: type = 4; break;
            case R.id.text5: type = 5; break;
            case R.id.text6: type = 6; break;
            case R.id.text7: type = 7; break;
            case R.id.text8: type = 8; break;
        }
        if(mOnReportClickListener!=null){
            mOnReportClickListener.onReportClick(type);
        }
        // Dismiss runs after the callback, so the listener runs while the sheet is still showing.
        dismiss();
    }

    /**
     * This overrides Dialog.cancel(), so every caller of cancel(), not only the cancel row, ends
     * here and just dismisses.
     */
    @OnClick(R.id.text_cancel)
    @Override
    public void cancel() {
        dismiss();
    }
}
