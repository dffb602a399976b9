/*
 * Crop screen that reads the builder's extras, switches to the original image when asked to
 * re-crop from it, configures the overlay and gesture view, then loads the image. Done compresses
 * the crop to the output uri through the gesture view's callback. On success that callback hands
 * the uri to setResultUri and finishes. mDialogManager is the only state shared by the crop
 * callback, hideDialog and onDestroy; the dialog exists only while GIF work is in progress.
 */
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.util.DialogManager;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;

/**
 * 类的描述：裁剪页面。"完成" 把裁剪结果写到输出 Uri，以 RESULT_OK 返回
 */
public class UCropActivity extends AppCompatActivity {

    private GestureCropImageView mGestureCropImageView;
    private DialogManager mDialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop_activity_crop);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // 已裁剪过的图片从原图重新裁剪
        String originPath = intent.getStringExtra(UCrop.EXTRA_ORIGIN_PATH);
        // All three conditions must hold. If the origin file has been deleted, for example, the
        // given input uri is kept.
        if (intent.getBooleanExtra(UCrop.EXTRA_ORIGIN_STATE, false) && originPath != null && new File(originPath).exists()) {
            inputUri = Uri.fromFile(new File(originPath));
        }
        // Defaults to -1 when the builder never set a type, which selects the generic title.
        int ratioType = intent.getIntExtra(UCrop.EXTRA_RATIO_TYPE, -1);
        ((TextView) findViewById(R.id.ucrop_title)).setText(ratioType == 2 ? R.string.ucrop_title_avatar
                : ratioType == 3 ? R.string.ucrop_title_cover : R.string.ucrop_title_crop);

        UCropView uCropView = findViewById(R.id.ucrop);
        uCropView.getOverlayView().setFreestyleCropMode(intent.getIntExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, OverlayView.FREESTYLE_CROP_MODE_DISABLE));
        mGestureCropImageView = uCropView.getCropImageView();
        // The multiplier is 10 and the size limits are 0 when the builder did not set them.
        mGestureCropImageView.setMaxScaleMultiplier(intent.getFloatExtra(UCrop.Options.EXTRA_MAX_SCALE_MULTIPLIER, 10f));
        mGestureCropImageView.setMaxResultImageSizeX(intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        mGestureCropImageView.setMaxResultImageSizeY(intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
        float x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        // 1 and 1 give 1.0. If either value is not positive, 0 is passed.
        mGestureCropImageView.setTargetAspectRatio(x > 0 && y > 0 ? x / y : 0);
        mGestureCropImageView.setTransformImageListener(new TransformImageView.TransformImageListener() {
            @Override
            public void onLoadComplete() {
            }

            @Override
            public void onLoadFailure(Exception e) {
                Toast.makeText(UCropActivity.this, R.string.ucrop_error_load, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onRotate(float currentAngle) {
            }

            @Override
            public void onScale(float currentScale) {
            }
        });
        // A missing uri closes the screen before any image is loaded.
        if (inputUri == null || outputUri == null) {
            Toast.makeText(this, R.string.ucrop_error_load, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        try {
            // Both uris are passed, so the gesture view knows the target it will write to.
            mGestureCropImageView.setImageUri(inputUri, outputUri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.ucrop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing with no result set also reports RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.ucrop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSaveImage(outputUri);
            }
        });
    }

    private void cropAndSaveImage(Uri outputUri) {
        // String.valueOf turns a null path into "null", so toLowerCase never throws. A ".png" path
        // gives PNG, and anything else gives JPEG at quality 90.
        String path = String.valueOf(outputUri.getPath()).toLowerCase();
        Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        mGestureCropImageView.cropAndSaveImage(format, 90, new BitmapCropCallback() {
            @Override
            public void onLoadingFirst(int totalGifNum) {
            }

            @Override
            public void onGifStart(int maxProgress, Uri destinationUri) {
                // Created only when GIF work starts; for still images mDialogManager stays null
                // and hideDialog does nothing.
                mDialogManager = DialogManager.create(UCropActivity.this).setContentView();
                mDialogManager.show();
            }

            @Override
            public void onOutImgDir(String path) {
            }

            @Override
            public void onGifProgress(int index, int totalGifNum, int targetSizeX, int targetSizeY, int progress) {
            }

            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int targetSizeX, int targetSizeY) {
                // The dialog is closed before the result is set and the screen finishes.
                hideDialog();
                // This is the hook that subclasses override to shape the result intent.
                setResultUri(resultUri);
                finish();
            }

            @Override
            public void onCropFailure(Throwable t) {
                hideDialog();
                // The screen stays open after a failure, so the user can press Done again.
                Toast.makeText(UCropActivity.this, R.string.ucrop_error_crop, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void hideDialog() {
        // The null check and reset make repeated calls harmless; a successful crop hides the
        // dialog here and onDestroy calls this again.
        if (mDialogManager != null) {
            mDialogManager.onDestroy();
            mDialogManager = null;
        }
    }

    /**
     * The base result is the output uri plus the crop flag echoed from the launch intent, which is
     * null if none was given.
     */
    protected void setResultUri(Uri uri) {
        setResult(RESULT_OK, new Intent()
                .putExtra(UCrop.EXTRA_OUTPUT_URI, uri)
                .putExtra(UCrop.EXTRA_CROP_FLAG, getIntent().getStringExtra(UCrop.EXTRA_CROP_FLAG)));
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing during a GIF crop is closed together with the screen.
        hideDialog();
        super.onDestroy();
    }
}
