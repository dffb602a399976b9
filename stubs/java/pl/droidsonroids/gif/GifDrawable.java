// Stands in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif, whose decoder is a native library): an animated GIF drawable decoded with Glide's gifdecoder.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the whole file, decodes it with Glide's decoder and shows one frame at a time. Draw
 * schedules the next frame, and run advances to it. It loops without end and ignores the GIF's
 * loop count, which the library honours.
 */
public class GifDrawable extends Drawable implements Animatable, Runnable {
    private static final int MIN_DELAY = 20;
    private final StandardGifDecoder mDecoder;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap mFrame;
    private boolean mRunning = true;
    private long mNextFrameTime;

    public GifDrawable(String filePath) throws IOException {
        this(new File(filePath));
    }

    public GifDrawable(File file) throws IOException {
        byte[] data;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            data = new byte[(int) in.length()];
            in.readFully(data);
        }
        mDecoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        // Unreadable data gives a plain IOException here, whereas the library throws its own
        // IOException subclass.
        if (mDecoder.read(data) != GifDecoder.STATUS_OK || mDecoder.getFrameCount() == 0) {
            throw new IOException("Not a readable GIF: " + file);
        }
        mFrame = seekToFrameAndGet(0);
    }

    /** Decodes frames from the first up to frameIndex (GIF frames build on each other) and returns that frame. */
    public synchronized Bitmap seekToFrameAndGet(int frameIndex) {
        mDecoder.resetFrameIndex();
        Bitmap frame = null;
        for (int i = 0; i <= frameIndex % mDecoder.getFrameCount(); i++) {
            mDecoder.advance();
            frame = mDecoder.getNextFrame();
        }
        return frame;
    }

    @Override
    public int getIntrinsicWidth() {
        return mDecoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDecoder.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap frame = mFrame;
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), mPaint);
        }
        long now = SystemClock.uptimeMillis();
        // redraws before the frame is due keep the pending one
        if (mRunning && mDecoder.getFrameCount() > 1 && now >= mNextFrameTime) {
            mNextFrameTime = now + Math.max(MIN_DELAY, mDecoder.getNextDelay());
            scheduleSelf(this, mNextFrameTime);
        }
    }

    /** Shows the next frame. */
    @Override
    public void run() {
        synchronized (this) {
            mDecoder.advance();
            mFrame = mDecoder.getNextFrame();
        }
        invalidateSelf();
    }

    @Override
    public void start() {
        mRunning = true;
        mNextFrameTime = 0;
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(this);
    }

    /** Stops the animation and frees the decoder's buffers; the drawable shows nothing after. */
    public synchronized void recycle() {
        stop();
        mDecoder.clear();
        mFrame = null;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
