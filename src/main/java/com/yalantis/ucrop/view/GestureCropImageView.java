/*
 * Shows a bitmap under a crop rectangle given in view coordinates, lets the user pan and pinch it,
 * and writes out the part inside the rectangle. The parent TransformImageView decodes the bitmap
 * and owns the shared matrix. After layout, this class reports an aspect ratio to its listener and
 * gets the rectangle back through setCropRect. From then on it keeps the image at or above
 * mMinScale and covering the rectangle. cropAndSaveImage maps the rectangle through the inverted
 * matrix into bitmap pixels and scales them by the decode sample size into source pixels. It then
 * reports them, encodes a still image, or runs an FFmpeg command for GIF output.
 */
package com.yalantis.ucrop.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * 类的描述：可拖动、双指缩放的裁剪图片，图片始终铺满裁剪框
 */
public class GestureCropImageView extends TransformImageView {

    /**
     * Crop area in view coordinates, copied from the overlay; while it is empty, touch handling
     * and cropping do nothing.
     */
    private final RectF mCropRect = new RectF();
    /** 0 表示使用原图比例 */
    private float mTargetAspectRatio;
    /**
     * Upper zoom bound as a multiple of mMinScale: with mMinScale 0.6 and the default 10, pinching
     * stops at a scale of 6.
     */
    private float mMaxScaleMultiplier = 10f;
    /**
     * Upper bounds on the saved image's width and height in source pixels; resizing applies only
     * when both are above zero.
     */
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    private boolean mScaleEnabled = true;
    /**
     * Smallest scale at which the bitmap covers the crop rectangle; 0 marks that the next
     * setCropRect must fit and center the image anew.
     */
    private float mMinScale;
    private CropBoundsChangeListener mCropBoundsChangeListener;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    /** 裁剪比例确定后通知裁剪框 */
    public interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the absolute scale rather than the gesture factor, then turns it back
                // into a relative factor for postScale around the pinch focus.
                float target = getCurrentScale() * detector.getScaleFactor();
                target = Math.max(mMinScale, Math.min(mMinScale * mMaxScaleMultiplier, target));
                postScale(target / getCurrentScale(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are old minus new positions, so they are negated to move the
                // image with the finger.
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        // Before the image is laid out the ratio is only stored; onImageLaidOut reports it then.
        if (isBitmapLaidOut()) {
            notifyAspectRatio();
        }
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        mMaxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        mMaxResultImageSizeY = maxResultImageSizeY;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        mMaxScaleMultiplier = maxScaleMultiplier;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    /**
     * 旋转未实现，图片始终保持原方向
     */
    public void setRotateEnabled(boolean rotateEnabled) {
    }

    @Override
    protected void onImageLaidOut() {
        // Resetting to 0 before notifying makes the rectangle the listener chain sends back take
        // the first-time branch of setCropRect, refitting the image to the new layout. UCropView
        // wires that chain by passing the ratio to OverlayView, which answers with setCropRect.
        // The superclass then reports the scale after that fit.
        mMinScale = 0;
        notifyAspectRatio();
        super.onImageLaidOut();
    }

    private void notifyAspectRatio() {
        // A target of 0 or less falls back to the bitmap's own ratio, e.g. 1200x800 gives 1.5.
        float ratio = mTargetAspectRatio > 0 ? mTargetAspectRatio : mBitmap.getWidth() / (float) mBitmap.getHeight();
        if (mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(ratio);
        }
    }

    /**
     * 裁剪框（视图坐标）变化：首次把图片铺满并居中于裁剪框，之后只拉回到铺满
     */
    public void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        // Example: a 1000x500 bitmap and a 300x300 rectangle give mMinScale max(0.3, 0.6) = 0.6,
        // so the image is 600x300, fills the height and overhangs by 150 on each side once
        // centered.
        boolean first = mMinScale == 0;
        mMinScale = Math.max(mCropRect.width() / mBitmap.getWidth(), mCropRect.height() / mBitmap.getHeight());
        // Later rectangle changes, such as a dragged corner, keep the user's pan and zoom and only
        // pull the image back to cover.
        if (!first) {
            setImageToWrapCropBounds();
            return;
        }
        // Scale is applied before the translation, so the offset is measured in scaled pixels and
        // centers the image on the rectangle.
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(mMinScale, mMinScale);
        mCurrentImageMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * mMinScale / 2,
                mCropRect.centerY() - mBitmap.getHeight() * mMinScale / 2);
        setImageMatrix(mCurrentImageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before a bitmap and crop rectangle exist lets touches pass to other
        // views.
        if (mBitmap == null || mCropRect.isEmpty()) {
            return false;
        }
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Snaps back once the gesture ends rather than during it, so the image can be dragged past
        // the edges while the finger is down.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        return true;
    }

    /**
     * 手势结束后把图片拉回，使裁剪框内没有空白
     */
    private void setImageToWrapCropBounds() {
        // Scaling up around the rectangle's center first makes the image at least as large as the
        // rectangle on both axes. At most one side per axis can then show a gap, so the else-if
        // branches suffice.
        if (getCurrentScale() < mMinScale) {
            postScale(mMinScale / getCurrentScale(), mCropRect.centerX(), mCropRect.centerY());
        }
        RectF image = getImageRect();
        float dx = 0, dy = 0;
        // Example: image left at 20 and rectangle left at 16 give dx = -4, moving the image left
        // until the edges meet.
        if (image.left > mCropRect.left) {
            dx = mCropRect.left - image.left;
        } else if (image.right < mCropRect.right) {
            dx = mCropRect.right - image.right;
        }
        if (image.top > mCropRect.top) {
            dy = mCropRect.top - image.top;
        } else if (image.bottom < mCropRect.bottom) {
            dy = mCropRect.bottom - image.bottom;
        }
        postTranslate(dx, dy);
    }

    /**
     * Where the decoded bitmap currently sits in view coordinates.
     */
    private RectF getImageRect() {
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mCurrentImageMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 裁剪当前裁剪框内的图片并写入输出 Uri；quality 小于 0 时只回调原图上的裁剪区域，不写文件。
     * 输出为 .gif 时用 FFmpeg 逐帧裁剪
     */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        if (mBitmap == null || mCropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("image not ready"));
            return;
        }
        // Runs first so the rectangle lies inside the image and the mapped bounds need little
        // clamping.
        setImageToWrapCropBounds();
        Matrix inverse = new Matrix();
        mCurrentImageMatrix.invert(inverse);
        RectF rect = new RectF(mCropRect);
        inverse.mapRect(rect);
        // Rounds and clamps the mapped rectangle to the decoded bitmap, keeping at least 1x1.
        // Multiplying by mSampleSize gives source pixels, e.g. left 100 with sample size 2 gives
        // offsetX 200.
        int left = Math.max(0, Math.round(rect.left));
        int top = Math.max(0, Math.round(rect.top));
        int width = Math.max(1, Math.min(mBitmap.getWidth(), Math.round(rect.right)) - left);
        int height = Math.max(1, Math.min(mBitmap.getHeight(), Math.round(rect.bottom)) - top);
        int offsetX = left * mSampleSize, offsetY = top * mSampleSize;
        int sizeX = width * mSampleSize, sizeY = height * mSampleSize;
        // This path reports the size in source pixels, while the written-image path below reports
        // the output size.
        if (quality < 0) {
            callback.onBitmapCropped(mImageOutputUri, offsetX, offsetY, sizeX, sizeY);
            return;
        }
        float resize = 1f;
        if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0) {
            // Example: limits 1000x1000 and a 4000x2000 region give min(1, 0.25, 0.5) = 0.25, an
            // output of 1000x500; the factor never enlarges.
            resize = Math.min(1f, Math.min(mMaxResultImageSizeX / (float) sizeX, mMaxResultImageSizeY / (float) sizeY));
        }
        String outPath = mImageOutputUri.getPath();
        // The GIF branch is chosen by the output path's extension alone, ignoring case. It passes
        // source-pixel offsets because FFmpeg reads the undecoded file.
        if (outPath != null && outPath.toLowerCase().endsWith(".gif")) {
            cropGif(offsetX, offsetY, sizeX, sizeY, resize, callback);
            return;
        }
        try {
            Bitmap cropped = Bitmap.createBitmap(mBitmap, left, top, width, height);
            // Output size comes from source pixels, so with a sample size above 1 and no limits
            // the subsampled crop is scaled up, e.g. a 500-wide crop at sample size 2 becomes 1000
            // wide.
            int outWidth = Math.max(1, Math.round(sizeX * resize));
            int outHeight = Math.max(1, Math.round(sizeY * resize));
            if (outWidth != width || outHeight != height) {
                cropped = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
            }
            // Any exception from here on, including opening or closing the stream, is reported
            // through onCropFailure.
            OutputStream out = openOutput();
            try {
                cropped.compress(format, quality, out);
            } finally {
                out.close();
            }
            callback.onBitmapCropped(mImageOutputUri, offsetX, offsetY, outWidth, outHeight);
        } catch (Exception e) {
            callback.onCropFailure(e);
        }
    }

    private OutputStream openOutput() throws IOException {
        // For file Uris the parent directories are created, since FileOutputStream does not create
        // them; other schemes go through the ContentResolver.
        if (ContentResolver.SCHEME_FILE.equals(mImageOutputUri.getScheme())) {
            File file = new File(mImageOutputUri.getPath());
            file.getParentFile().mkdirs();
            return new FileOutputStream(file);
        }
        return getContext().getContentResolver().openOutputStream(mImageOutputUri);
    }

    private void cropGif(int x, int y, int w, int h, float resize, final BitmapCropCallback callback) {
        final int outWidth = Math.max(1, Math.round(w * resize));
        final int outHeight = Math.max(1, Math.round(h * resize));
        final File src;
        try {
            src = gifSourceFile();
        } catch (IOException e) {
            callback.onCropFailure(e);
            return;
        }
        // Must match the test in gifSourceFile: a non-file input means a temporary copy, which the
        // subscriber deletes on finish, cancel or error.
        final boolean isCopy = !ContentResolver.SCHEME_FILE.equals(mImageInputUri.getScheme());
        // Example: a 400x300 region at 10,20 with resize 0.5 gives
        // crop=400:300:10:20,scale=200:150.
        String filter = "crop=" + w + ":" + h + ":" + x + ":" + y + ",scale=" + outWidth + ":" + outHeight;
        String[] command = {"ffmpeg", "-y", "-i", src.getAbsolutePath(), "-vf", filter, mImageOutputUri.getPath()};
        callback.onGifStart(100, mImageOutputUri);
        RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                deleteCopy();
                callback.onBitmapCropped(mImageOutputUri, x, y, outWidth, outHeight);
            }

            @Override
            public void onProgress(int progress, long progressTime) {
            }

            @Override
            public void onCancel() {
                deleteCopy();
                callback.onCropFailure(new InterruptedException("gif crop cancelled"));
            }

            @Override
            public void onError(String message) {
                deleteCopy();
                callback.onCropFailure(new IOException(message));
            }

            private void deleteCopy() {
                if (isCopy) {
                    src.delete();
                }
            }
        });
    }

    /**
     * FFmpeg 需要文件路径：content Uri 先复制到输出文件旁（裁剪结束后删除）
     */
    private File gifSourceFile() throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(mImageInputUri.getScheme())) {
            return new File(mImageInputUri.getPath());
        }
        // Example: an output path ending in a.gif yields a copy named a.gif.src.gif in the same
        // directory.
        File copy = new File(mImageOutputUri.getPath() + ".src.gif");
        InputStream in = getContext().getContentResolver().openInputStream(mImageInputUri);
        if (in == null) {
            throw new IOException("Can't open " + mImageInputUri);
        }
        OutputStream out;
        try {
            out = new FileOutputStream(copy);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return copy;
    }
}
