/*
 * Holds the decoded bitmap and the one Matrix that places it, and reports load, scale and rotation
 * to a listener. setImageUri decodes the input in two passes, bounds first and then subsampled,
 * and marks the image as not yet laid out. onImageLaidOut runs once both the bitmap and the view
 * size are known, either right away or from onLayout. Subclasses change the same matrix through
 * postScale and postTranslate, which push it to the ImageView.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 类的描述：用 Matrix 显示、缩放、平移图片的 ImageView
 */
public class TransformImageView extends AppCompatImageView {

    /** 解码后图片的最大边长，超过时按 2 的倍数采样 */
    private static final int MAX_BITMAP_SIZE = 2048;

    protected final Matrix mCurrentImageMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];

    protected TransformImageListener mTransformImageListener;
    protected Uri mImageInputUri;
    protected Uri mImageOutputUri;
    protected Bitmap mBitmap;
    /** 原图边长 = 解码图边长 * mSampleSize */
    protected int mSampleSize = 1;
    private boolean mBitmapLaidOut;

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the MATRIX scale type, setImageMatrix alone decides where the bitmap appears.
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /**
     * 解码输入图片并显示；解码失败时回调 onLoadFailure
     */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        mImageInputUri = imageUri;
        mImageOutputUri = outputUri;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass fills outWidth and outHeight without allocating pixels. Its stream
            // is used up, so decode opens a new one for the second pass.
            decode(imageUri, options);
            mSampleSize = 1;
            // Doubles the sample size until both sides fit. For 5000x3000, size 2 gives 2500x1500,
            // still too wide, and size 4 gives 1250x750, so mSampleSize is 4.
            while (options.outWidth / mSampleSize > MAX_BITMAP_SIZE || options.outHeight / mSampleSize > MAX_BITMAP_SIZE) {
                mSampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = mSampleSize;
            Bitmap bitmap = decode(imageUri, options);
            if (bitmap == null) {
                throw new IOException("Can't decode " + imageUri);
            }
            mBitmap = bitmap;
            mBitmapLaidOut = false;
            setImageBitmap(bitmap);
            // If the view already has a size, layout may not run again, so the laid-out step is
            // triggered here; otherwise onLayout does it.
            if (getWidth() > 0 && getHeight() > 0) {
                onImageLaidOut();
            }
        } catch (Exception e) {
            if (mTransformImageListener != null) {
                mTransformImageListener.onLoadFailure(e);
            }
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Can't open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Also runs on each size change so subclasses can refit the image.
        if (mBitmap != null && (changed || !mBitmapLaidOut)) {
            onImageLaidOut();
        }
    }

    /**
     * 图片和视图尺寸都已确定
     */
    protected void onImageLaidOut() {
        mBitmapLaidOut = true;
        if (mTransformImageListener != null) {
            mTransformImageListener.onLoadComplete();
            // No rotation is applied anywhere in this class, so 0 is reported.
            mTransformImageListener.onRotate(0);
            mTransformImageListener.onScale(getCurrentScale());
        }
    }

    protected boolean isBitmapLaidOut() {
        return mBitmapLaidOut;
    }

    public float getCurrentScale() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        // Reading MSCALE_X as the scale holds because only equal x/y scales and translations are
        // applied to the matrix.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    public void postScale(float deltaScale, float px, float py) {
        // A zero factor is skipped because it would collapse the matrix, which cropAndSaveImage
        // later inverts.
        if (deltaScale != 0) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(mCurrentImageMatrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            mCurrentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(mCurrentImageMatrix);
        }
    }
}
