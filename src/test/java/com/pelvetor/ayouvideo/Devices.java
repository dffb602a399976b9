package com.pelvetor.ayouvideo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * What the device and window system give the app under Robolectric: cameras, a picture, created surfaces,
 * a finger's slides and drags, and a media retriever that reads real files (Debian's ffprobe/ffmpeg) instead of answering nothing.
 */
public class Devices {

    /** The phone's back (0) and front (1) cameras, as Camera.getCameraInfo reports them. */
    public static void cameras() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /** The surfaces of the SurfaceViews of a shown screen are created, as the window system does. */
    public static void surfaces(View v) {
        if (v instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) c.surfaceCreated(h);
            h.emitSurfaceChanged(PixelFormat.RGBX_8888, v.getWidth(), v.getHeight());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaces(((ViewGroup) v).getChildAt(i));
    }

    /** A finger put down at x0, moved to x1 and lifted, with a frame drawn before the lift as the screen would. */
    public static void slide(View v, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() - 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y, 0));
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** A long press on a list's item at from, moved just past the middle of the item at to and let go. */
    public static void dragItem(RecyclerView strip, int from, int to) {
        View a = strip.findViewHolderForAdapterPosition(from).itemView, b = strip.findViewHolderForAdapterPosition(to).itemView;
        float y = a.getTop() + a.getHeight() / 2f, x0 = a.getLeft() + a.getWidth() / 2f, x1 = b.getLeft() + b.getWidth() / 2f + (to < from ? -5 : 5);
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        for (int step = 1; step <= 10; step++) {
            if (step > 1) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // not after the last: the helper's edge scroll runs every frame until the finger lifts
            strip.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 10, y, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs a tool (ffmpeg, ffprobe) and returns its trimmed output. */
    public static String run(String... command) {
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            p.waitFor();
            return out;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Robolectric's camera, whose picture callback gets a real JPEG (a grey frame of the preview size), not 0 bytes. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        @RealObject Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Camera.Size size = getParameters().getPreviewSize();
            Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            super.takePicture(shutter, raw, null);
            if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /** Robolectric's retriever, reading the duration, frame count and frames of a file path with ffprobe/ffmpeg. */
    @Implements(MediaMetadataRetriever.class)
    public static class FfmpegRetriever extends ShadowMediaMetadataRetriever {
        String path;

        @Implementation
        protected void setDataSource(String path) {
            this.path = path;
            super.setDataSource(path);
        }

        @Implementation
        protected String extractMetadata(int key) {
            if (key == MediaMetadataRetriever.METADATA_KEY_DURATION) {
                String seconds = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path);
                return String.valueOf(Math.round(Double.parseDouble(seconds) * 1000));
            }
            if (key == MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT) {
                return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-count_packets", "-show_entries", "stream=nb_read_packets", "-of", "csv=p=0", path);
            }
            return super.extractMetadata(key);
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            File png = new File(System.getProperty("java.io.tmpdir"), "frame" + System.nanoTime() + ".png");
            run("ffmpeg", "-v", "error", "-y", "-ss", String.valueOf(timeUs / 1e6), "-i", path, "-frames:v", "1", png.getPath());
            Bitmap frame = BitmapFactory.decodeFile(png.getPath());
            png.delete();
            return frame;
        }
    }
}
