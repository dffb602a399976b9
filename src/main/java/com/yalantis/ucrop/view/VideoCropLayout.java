/*
 * Lets the user frame a crop region over an image file and reports that region's size and offset
 * through OnVideoCropListener. setImageData inflates a fresh crop layout into this FrameLayout,
 * switches the overlay to video mode, allows scaling but not rotation, applies the fixed ratio and
 * size limits, and loads the file. Once loading completes, the listener fades the crop view in.
 * crop then asks the image view to crop and save, and forwards the result to the caller.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.yalantis.ucrop.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;

/**
 * 类的描述：裁剪视频的画面
 */

public class VideoCropLayout extends FrameLayout {
    private static final String TAG = "VideoCropLayout";
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final int DEFAULT_COMPRESS_QUALITY = 10;

    private Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;
    private UCropView mUCropView;
    private GestureCropImageView mGestureCropImageView;

    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadComplete() {
            // Animates the crop view to full opacity over 300 ms once the image has loaded;
            // rotate, scale and failure events are ignored.
            mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(Exception e) {
        }

    };


    public VideoCropLayout(Context context) {
        this(context, null);
    }

    public VideoCropLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCropLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setImageData(File file){
        // A null or missing file leaves the current layout and views exactly as they were.
        if(file == null || !file.exists()){
            return;
        }
        // Clears any earlier crop view, so repeated calls rebuild the layout instead of stacking
        // layouts.
        removeAllViews();
        inflate(getContext(), R.layout.video_crop_view, this);

        mUCropView = findViewById(R.id.ucrop);
        mGestureCropImageView = mUCropView.getCropImageView();

        mUCropView.getOverlayView().setVideoMode(true);

        mGestureCropImageView.setTransformImageListener(mImageListener);

        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);

        Uri inputUri = Uri.fromFile(file);
        // The cropped result is written to the file that FileUtils.createPhotoFile returns for
        // this context.
        Uri destinationUri = Uri.fromFile(FileUtils.createPhotoFile(getContext()));

        processOptions();

        if (inputUri != null && destinationUri != null) {
            try {
                // Load errors are printed and swallowed, which leaves the layout inflated without
                // an image.
                mGestureCropImageView.setImageUri(inputUri, destinationUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fixes the crop frame at 0.5625, which is width over height for 9/16, caps the saved result
     * at 720 by 1280 pixels and sets the maximum scale multiplier to 5.
     */
    private void processOptions() {

        // 9:16 竖屏比例，输出不超过 720x1280
        mGestureCropImageView.setTargetAspectRatio(0.5625f);

        mGestureCropImageView.setMaxResultImageSizeX(720);
        mGestureCropImageView.setMaxResultImageSizeY(1280);

        mGestureCropImageView.setMaxScaleMultiplier(5.0f);
    }




    public interface OnVideoCropListener{
        void onVideoCrop(int targetSizeX,int targetSizeY,int offsetX,int offsetY);
    }

    /**
     * This method calls crop ImageView method to save current cropped bitmap.
     */
    public void crop(final OnVideoCropListener l) {
        // Before setImageData has inflated a layout there is no image view, so the call is ignored
        // and the listener never fires.
        if(mGestureCropImageView == null) {
            return;
        }
        // Only onBitmapCropped is forwarded; the GIF callbacks and onCropFailure are empty, so l
        // receives no call if cropping fails.
        mGestureCropImageView.cropAndSaveImage(mCompressFormat, -10, new BitmapCropCallback() {

            @Override
            public void onLoadingFirst(int totalGifNum) {

            }

            @Override
            public void onGifStart(int maxProgress, Uri destinationUri) {

            }

            @Override
            public void onOutImgDir(String path) {

            }

            @Override
            public void onGifProgress(int index, int totalGifNum, int targetSizeX, int targetSizeY, int progress) {

            }

            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int targetSizeX, int targetSizeY) {
                // The arguments are reordered to size first, then offsets, to match
                // OnVideoCropListener.
                l.onVideoCrop(targetSizeX,targetSizeY,offsetX,offsetY);
            }

            @Override
            public void onCropFailure(Throwable t) {
            }

        });
    }
}
