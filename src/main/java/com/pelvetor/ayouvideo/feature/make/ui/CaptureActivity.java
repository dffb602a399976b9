/*
 * Runs a full-screen camera screen for taking or picking one still image and returns it to the
 * caller that launched it. The camera is opened lazily by preview(). onResume schedules preview()
 * one second late, and the surface callbacks and the facing toggle also call it; onStop and
 * surfaceDestroyed release the camera. A shutter tap reaches takePhoto, whose JPEG bytes savePhoto
 * writes to a file. setResultData then routes that file by mFrom: a thumbnail path goes straight
 * back, while an avatar first passes through a crop screen. Gallery picks go through
 * defaultOperate's size checks before the same routing.
 */
package com.pelvetor.ayouvideo.feature.make.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvetor.ayouui.view.MediaRecordProgress;
import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseActivity;
import com.pelvetor.ayouvideo.feature.make.utils.PhotoUtils;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.util.AYUIToastHelper;
import com.pelvetor.ayouvideo.util.CameraUtil;
import com.pelvetor.ayouvideo.util.FileUtils;
import com.pelvetor.ayouvideo.util.LogUtils;
import com.yalantis.ucrop.CropAvatarActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Request code for the system image picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_GALLERY = 1;
    private static final String TAG = "CaptureActivity";
    /**
     * Intent extra carrying the caller's request code, read into mFrom.
     */
    public static final String FROM = "from";
    /**
     * Result extra holding the absolute path of the chosen image.
     */
    public static final String EXT_PATH = "path";

    /**
     * newIntent also uses these values as the request code, so the caller's onActivityResult
     * receives the same number it passed in.
     */
    public static final int FROM_REQUEST_CODE_FOR_THUMB = 101;
    public static final int FROM_REQUEST_CODE_FOR_AVATAR = 102;

    /**
     * Gallery images below these bounds are rejected with a toast. For example, a 720 wide by 480
     * high picture fails the 640 height check.
     */
    private static final int MIN_WIDTH = 360;
    private static final int MIN_HEIGHT = 640;
    /**
     * Gallery images above either bound are sent to compressAndSave instead of being returned.
     */
    private static final int MAX_WIDTH = 2048;
    private static final int MAX_HEIGHT = 2372;

    /**
     * These values are passed to Camera.open as camera ids, and the facing toggle swaps between
     * them.
     */
    private static final int CAMERA_FACING_BACK = 0;
    private static final int CAMERA_FACING_FRONT = 1;

    private int mCameraId = CAMERA_FACING_BACK;
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private MediaRecorder mediaRecorder;
    private final Handler mHandler = new Handler();

    @BindView(R.id.icon_record_gallery) ImageView mIconGallery;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.icon_record_turn) ImageView mCameraFacingIcon;
    @BindView(R.id.media_record_progress) MediaRecordProgress mMediaRecordProgress;

    /**
     * Holds -1 when the extra is missing, in which case setResultData matches neither branch.
     */
    private int mFrom;

    public static void newIntent(Activity activity, int from) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra(FROM, from);
        // The request code equals from, which is how the result later finds its way back to the
        // right caller branch.
        activity.startActivityForResult(intent, from);
        activity.overridePendingTransition(R.anim.arrow_up, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture_thumb;
    }

    @Override
    protected void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFrom = getIntent().getIntExtra(FROM, -1);
        mIconGallery.setOnClickListener(this);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        mCameraFacingIcon.setOnClickListener(this);
        mMediaRecordProgress = findViewById(R.id.media_record_progress);
        // Puts the control into photo mode. Of its callbacks, only onTakePicture acts.
        mMediaRecordProgress.setStateIdlePhoto();
        mMediaRecordProgress.setOnMediaRecordProgressListener(new MediaRecordProgress.OnMediaRecordProgressListener() {
            @Override
            public void onPrepareRecord() {

            }

            @Override
            public void onStartTimer() {

            }

            @Override
            public void onCancelTimer() {

            }

            @Override
            public void onStopRecord() {

            }

            @Override
            public void onTakePicture() {
                takePhoto();
            }

            @Override
            public void onPrepareRecordTimer() {

            }

            @Override
            public void onStopRecordTimer() {

            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview starts one second after resume. onStop removes this pending runnable so it
        // cannot reopen the camera after release.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preview();
            }
        }, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacksAndMessages(null);
        release();
    }


    @OnClick(R.id.nav_back)
    public void navBack() {
        finish();
        overridePendingTransition(0, R.anim.arrow_down);
    }

    /**
     * Opens the camera only if none is held, so calls from onResume, the surface callbacks and the
     * photo callback reuse one instance. If opening fails, mCamera stays null and nothing starts.
     */
    private void preview() {
        if (mCamera == null) {
            mCamera = getCamera(mCameraId);
        }
        if (mHolder != null && mCamera != null) {
            startPreview(mCamera, mHolder);
        }
    }

    private void release() {
        try {
            releaseCamera();
            releaseMediaRecorder();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview callback is cleared and the preview stopped before release. Nulling
            // mCamera makes the next preview() open a fresh camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void releaseMediaRecorder() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when Camera.open throws, for example when the camera is busy or permission is
     * missing, and every caller here checks for null.
     */
    private Camera getCamera(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    private void startPreview(Camera camera, SurfaceHolder holder) {
        try {
            // Sizes and focus are applied before the display is attached and the preview started.
            setupCamera();
            camera.setPreviewDisplay(holder);
            CameraUtil.getInstance().getRecorderRotation(mCameraId);
            CameraUtil.getInstance().setCameraDisplayOrientation(this, mCameraId, camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int video_width;
    private int video_height;
    private void setupCamera() {
        if (mCamera != null) {
            mCamera.lock();
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only when the camera lists it, since setting an
            // unsupported mode would be rejected.
            if (focusModes != null && focusModes.size() > 0 && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            //设置最佳视频分辨率
            List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
            // 没有单独的视频尺寸时使用预览尺寸
            if (sizes == null) {
                sizes = parameters.getSupportedPreviewSizes();
            }

            video_width = 0;
            video_height = 0;
            int index = 0;
            for (Camera.Size size : sizes) {
                LogUtils.i(TAG, "" + index + " h/w " + size.height + "x" + size.width);
                // The first size whose width equals height*16/9 in integer math and is at most
                // 1280 wins. For 1280x720, 720*16/9 = 1280, so it matches. 1920x1080 has the right
                // ratio but is over the width cap.
                if (size.width == size.height * 16 / 9 && size.width <= 1280) {
                    video_width = size.width;
                    video_height = size.height;
                    break;
                }
                index++;
            }
            // video_width and video_height are reset on each call, so the fallback applies
            // whenever no 16:9 size matched for the current camera.
            if (video_width == 0 && sizes.size() > 0) {
                // With no 16:9 match, the first size the camera lists is used.
                video_width = sizes.get(0).width;
                video_height = sizes.get(0).height;
            }

            // CameraUtil chooses supported preview and picture sizes keyed on the chosen video
            // width.
            Camera.Size previewSize = CameraUtil.getInstance().getPropPreviewSize(parameters.getSupportedPreviewSizes(), video_width);
            // Preview and picture use the supported sizes picked for the chosen video width, so
            // setParameters accepts them.
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            Camera.Size pictureSize = CameraUtil.getInstance().getPropPictureSize(parameters.getSupportedPictureSizes(), video_width);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            mCamera.setParameters(parameters);
        }
    }



    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            mCamera = getCamera(mCameraId);
        }
        if (mCamera != null) {
            // Uses mHolder, which is the same holder surfaceView gives to this callback.
            startPreview(mCamera, mHolder);
        }
    }

    /**
     * Restarts the preview on the changed surface. Does nothing when mCamera is not open.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) {
            return;
        }
        // The running preview is stopped before being restarted on the changed holder.
        mCamera.stopPreview();
        startPreview(mCamera, holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the camera is released here; the recorder is left to onStop.
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.icon_record_turn:
                // Flips between back and front ids.
                if (mCameraId == CAMERA_FACING_BACK){
                    mCameraId = CAMERA_FACING_FRONT;
                }
                else{
                    mCameraId =  CAMERA_FACING_BACK;
                }
                // Releasing and nulling the open camera makes preview() open the newly chosen id
                // instead of reusing the old instance.
                releaseCamera();
                preview();
                break;
            case R.id.icon_record_gallery:
                pickFromGallery();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.arrow_down);
    }

    public void takePhoto() {
        // If mCamera is null, getParameters throws inside this try. The catch then returns, so no
        // picture is taken.
        try {
            // 获取配置信息
            Camera.Parameters parameters = mCamera.getParameters();
            // 设置照片格式为JPEG
            parameters.setPictureFormat(ImageFormat.JPEG);
            // 设置预览格式为NV21
            parameters.setPreviewFormat(ImageFormat.NV21);
            // 设置参数
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Taking a picture stops the preview, so the callback calls preview() to restart it on the
        // same camera after handing the bytes to savePhoto.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                savePhoto(data);
                preview();
            }
        });
    }


    /**
     * 保存photo
     * @param data
     */
    private void savePhoto(byte[] data) {
        // The file write happens inside the Observable, which is composed with
        // RxSchedulers.io_main before subscribing.
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                emitter.onNext(PhotoUtils.savePhoto(mCameraId, data, CaptureActivity.this));
                emitter.onComplete();
            }
        }).compose(RxSchedulers.<File>io_main())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // Success and error both return the control to idle photo state, but only
                        // success passes the file on.
                        mMediaRecordProgress.setStateIdlePhoto();
                        setResultData(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mMediaRecordProgress.setStateIdlePhoto();
                    }
                });
    }

    private void pickFromGallery() {
        Intent intent = new Intent(android.content.Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    private void setResultData(File file) {
        // Any other mFrom value does nothing, and the screen stays open.
        if (mFrom == FROM_REQUEST_CODE_FOR_THUMB) {
            setResult(file);
        }
        else if (mFrom == FROM_REQUEST_CODE_FOR_AVATAR) {
            // The crop screen's answer comes back through onActivityResult with request code 899.
            CropAvatarActivity.newIntent(this, file);
        }
    }

    private void setResult(File file) {
        Intent intent = new Intent();
        intent.putExtra(EXT_PATH, file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
        // The caller gets the path in EXT_PATH, and this screen closes with no exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the picker or the crop screen are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GALLERY) {
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uri != null) {
                    defaultOperate(uri);
                }
            }
            // result of the avatar crop screen
            else if (requestCode == 899) {
                if (data == null) {
                    return;
                }
                // The cropped image path comes from the "avatar_path" extra. If that extra is
                // missing, new File(null) throws NullPointerException.
                String path = data.getStringExtra("avatar_path");
                setResult(new File(path));
            }
        }
    }

    public void defaultOperate(Uri uri) {
        try {
            // Only a 90-degree orientation is corrected; any other value leaves the bitmap as
            // decoded.
            int degree = PhotoUtils.getOrientation(uri, this);
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            if (degree == 90) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() , bitmap.getHeight(), matrix, true);
            }
            // Size is measured after rotation. A photo stored 2000 wide by 1000 high at 90 degrees
            // is checked as 1000 wide by 2000 high.
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // The avatar flow skips the size checks and returns the original file behind the uri,
            // not the rotated bitmap.
            if (FROM_REQUEST_CODE_FOR_AVATAR == mFrom) {
                setResultData(FileUtils.Uri2File(this, uri));
            } else if (height < MIN_HEIGHT || width < MIN_WIDTH) {
                AYUIToastHelper.toast(R.string.img_low_quality_640);
            } else if (height > MAX_HEIGHT || width > MAX_WIDTH) {
                compressAndSave(bitmap);
            } else {
                // Within bounds, the file behind the uri is returned unchanged, so the rotated
                // bitmap is used only for measuring.
                setResultData(FileUtils.Uri2File(this, uri));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void compressAndSave(Bitmap bitmap) {

    }
}
