/*
 * Keeps one shared, non-cancelable dialog. create reuses a single instance, dismisses any dialog
 * that instance is showing, stores the new Context and builds a fresh Dialog on it. Callers then
 * chain setContentView, optionally setCoinImg and setTitle, and finally show. hide and onPause
 * dismiss the dialog, and onDestroy also drops it, so show does nothing until create runs again.
 */
package com.yalantis.ucrop.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yalantis.ucrop.R;

public class DialogManager {

    private static DialogManager mInstance;
    private Context context;
    private Dialog mDialog;
    private ImageView imgCoin,animImg;
    private TextView title;

    private DialogManager() {

    }

    public static DialogManager create(Context context){
        if(mInstance == null){
            mInstance = new DialogManager();
        }
        mInstance.hide();
        mInstance.context = context;
        mInstance.init();
        return mInstance;
    }

    private void init() {
        mDialog = new Dialog(context, R.style.ucrop_dialog);
        mDialog.setCancelable(false);
    }

    /**
     * Must run before setCoinImg and setTitle, because those write to the image and text views
     * found here in the inflated layout.
     */
    public DialogManager setContentView(int layoutResID){
        View v = LayoutInflater.from(context).inflate(layoutResID,null);
        imgCoin = v.findViewById(R.id.ucrop_dialog_coin);
        title = v.findViewById(R.id.ucrop_dialog_title);
        mDialog.setContentView(v);
        return mInstance;
    }

    public DialogManager setContentView(){
        return setContentView(R.layout.ucrop_dialog_progress_layout);
    }

    public DialogManager setCoinImg(int resId){
        imgCoin.setImageResource(resId);
        return mInstance;
    }

    public DialogManager setTitle(String s){
        title.setText(s);
        return mInstance;
    }

    public void show(){
        if(mDialog != null && !mDialog.isShowing()){
            mDialog.show();
        }
    }

    public void onPause() {
        hide();
    }

    public void onDestroy() {
        hide();
        mDialog = null;
    }

    public void hide() {
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
