/*
 * Stateless helpers for the legacy android.hardware.Camera, reached through one shared instance.
 * They pick preview and picture sizes, turn the preview and frames upright, map zoom ratios to
 * indexes and switch the torch. The read-only methods fetch Camera.Parameters fresh on each call.
 * Only setFlashMode writes them back, and only for a mode the camera lists.
 */
package com.pelvetor.ayouvideo.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera (android.hardware.Camera) helpers: sizes, orientation, zoom, torch.
 */
@SuppressWarnings("deprecation")
public class CameraUtil {

    private static final CameraUtil INSTANCE = new CameraUtil();

    public static CameraUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Rotates the bitmap by angle degrees; a front-camera frame (cameraId 1) is also mirrored.
     */
    public Bitmap rotateBitmap(int cameraId, int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        // A filter value of true smooths the rotated pixels; a rotation by 90 or 270 swaps width
        // and height in the result.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            // The input is recycled whenever a new bitmap came back, so callers must use only the
            // returned one.
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Degrees the recorded frames must turn to be upright.
     */
    public int getRecorderRotation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The sensor's mounting angle from CameraInfo, independent of the current display
        // rotation.
        return info.orientation;
    }

    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // The front preview is mirrored, hence the inverted sum: orientation 270 at display
        // rotation 90 gives (360 - 0) % 360 = 0. On the back camera, orientation 90 at rotation
        // 270 gives (90 - 270 + 360) % 360 = 180.
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * The smallest size at least minWidth wide, else the largest one.
     */
    public Camera.Size getPropPreviewSize(List<Camera.Size> sizes, int minWidth) {
        return pickSize(sizes, minWidth);
    }

    public Camera.Size getPropPictureSize(List<Camera.Size> sizes, int minWidth) {
        return pickSize(sizes, minWidth);
    }

    /**
     * The supported preview size closest in ratio, then in area, to expect (landscape x, y).
     */
    public Point getProperSize(Camera.Parameters parameters, Point expect) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // With no sizes, or with a non-positive expectation, the current preview size is returned,
        // which also avoids dividing by zero.
        if (sizes == null || sizes.isEmpty() || expect.x <= 0 || expect.y <= 0) {
            Camera.Size size = parameters.getPreviewSize();
            return new Point(size.width, size.height);
        }
        float ratio = expect.x * 1f / expect.y;
        Camera.Size best = sizes.get(0);
        float bestScore = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // The ratio gap weighs ten times the relative area gap. Expecting 1920 x 1080, 1280 x
            // 720 scores 0 + 0.56 = 0.56, while 1440 x 1080 scores about 4.44 + 0.25 = 4.69, so
            // the matching ratio wins. Ties keep the earlier size.
            float score = Math.abs(size.width * 1f / size.height - ratio) * 10
                    + Math.abs(size.width * size.height - expect.x * expect.y) * 1f / (expect.x * expect.y);
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return new Point(best.width, best.height);
    }

    public List<Camera.Area> getCameraAreas(Camera camera) {
        return camera == null ? null : camera.getParameters().getFocusAreas();
    }

    /**
     * Largest zoom as a ratio, e.g. 4.0; 1.0 when zoom is not supported.
     */
    public double getPictureMaxZoom(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Integer> ratios = parameters.getZoomRatios();
        if (!parameters.isZoomSupported() || ratios == null || ratios.isEmpty()) {
            return 1.0;
        }
        // Ratios are in hundredths and getMaxZoom is the last index, so a value of 400 there gives
        // 4.0.
        return ratios.get(parameters.getMaxZoom()) / 100.0;
    }

    /**
     * Index of the supported zoom ratio closest to rate.
     */
    public int getZoomIndexByZoomRatio(Camera camera, float rate) {
        Camera.Parameters parameters = camera.getParameters();
        List<Integer> ratios = parameters.getZoomRatios();
        if (!parameters.isZoomSupported() || ratios == null) {
            return 0;
        }
        // A rate of 2.0 gives target 200; with ratios 100, 150, 200, 250 the result is index 2.
        // Ties keep the lower index, and an empty list returns 0.
        int target = (int) (rate * 100);
        int index = 0;
        for (int i = 0; i < ratios.size(); i++) {
            if (Math.abs(ratios.get(i) - target) < Math.abs(ratios.get(index) - target)) {
                index = i;
            }
        }
        return index;
    }

    public void turnLightOn(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnLightOff(Camera camera) {
        setFlashMode(camera, Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(Camera camera, String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            // An unsupported mode, or a camera without flash, leaves the parameters untouched.
            camera.setParameters(parameters);
        }
    }

    private static Camera.Size pickSize(List<Camera.Size> sizes, int minWidth) {
        if (sizes == null || sizes.isEmpty()) {
            // Null when there are no sizes, so callers must handle it.
            return null;
        }
        Camera.Size best = null;
        Camera.Size largest = sizes.get(0);
        for (Camera.Size size : sizes) {
            // Strict comparisons keep the first of equal widths. With widths 640, 1280 and 1920,
            // minWidth 1000 gives 1280 and minWidth 2000 gives the largest, 1920.
            if (size.width >= minWidth && (best == null || size.width < best.width)) {
                best = size;
            }
            if (size.width > largest.width) {
                largest = size;
            }
        }
        return best != null ? best : largest;
    }
}
