/*
 * Polls the server for the processing status of one uploaded story cover or clip and reports the
 * result to an OnUploadLoopListener. loop() posts type, story_upid and, when non-empty, clip_upid.
 * A null model, a wait-check status or an uploading status sends the same request again at once,
 * while success or any other status ends the loop. The listener must be set before loop().
 * cancel() disposes only the latest request, which reaches the whole chain because each poll
 * starts only after the previous one has finished.
 */
package com.pelvetor.ayouvideo.data.upload;

import android.text.TextUtils;

import com.pelvetor.ayouvideo.data.upload.model.UploadStatusModel;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.LogUtils;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class StoryFileUploadStatusLooper {

    private static final String TAG = "StoryFileUploadStatusLooper";

    private String type;
    private String story_upid;
    private String clip_upid;

    private Disposable mDisposable;

    private OnUploadLoopListener mOnUploadLoopListener;

    /**
     * At most one of these fires for a loop() chain; repeated polls report nothing.
     */
    protected interface OnUploadLoopListener {

        void onUploadLoopSuccess();

        void onUploadLoopFail(String code, String msg);

        void onUploadLoopError(Throwable e);
    }


    public StoryFileUploadStatusLooper(String type, String story_upid, String clip_upid) {
        this.type = type;
        this.story_upid = story_upid;
        this.clip_upid = clip_upid;
    }

    /**
     * Cover form: clip_upid stays null, so loop() leaves it out.
     */
    public StoryFileUploadStatusLooper(String type, String story_upid) {
        this.type = type;
        this.story_upid = story_upid;
    }


    public void setOnUploadLoopListener(OnUploadLoopListener onUploadLoopListener) {
        this.mOnUploadLoopListener = onUploadLoopListener;
    }

    protected void loop() {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();

        builder.put("type", type);

        builder.put("story_upid", story_upid);

        if (!TextUtils.isEmpty(clip_upid)) {
            builder.put("clip_upid", clip_upid);

        }

        RequestBody uploadStatusBody = builder.build();

        HttpServiceFactory.getApiInstance()
                .uploadStatus(uploadStatusBody)
                .compose(RxSchedulers.<UploadStatusModel>io_main())
                .subscribe(new BaseObserver<UploadStatusModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Replaced on each poll, so cancel() always reaches the request now in
                        // flight.
                        mDisposable = d;
                    }

                    @Override
                    public void onSuccess(UploadStatusModel uploadStatusModel) {
                        if (uploadStatusModel == null) {
                            // A null model counts as not finished and is polled again with no
                            // delay.
                            loop();

                        } else {
                            String status = uploadStatusModel.getFileStatus();

                            LogUtils.i(TAG, "轮询文件状态 status = " + uploadStatusModel.statusToString());

                            if (uploadStatusModel.isSuccess()) {
                                if (mOnUploadLoopListener != null) {
                                    mOnUploadLoopListener.onUploadLoopSuccess();
                                }

                            } else if (uploadStatusModel.isWaitCheck()) {
                                // Both pending statuses poll again at once, with no delay and no
                                // attempt limit, so only a final status, an error or cancel() ends
                                // the chain.
                                loop();

                            } else if (uploadStatusModel.isUploading()) {
                                loop();

                            } else {
                                if (mOnUploadLoopListener != null) {
                                    // Any other status is a failure; the status string is passed
                                    // as the code and, with a leading space, as the message.
                                    mOnUploadLoopListener.onUploadLoopFail(status, " " + status);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (mOnUploadLoopListener != null) {
                            // Request-level failures end the chain without another poll.
                            mOnUploadLoopListener.onUploadLoopFail(code, msg);
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        if (mOnUploadLoopListener != null) {
                            mOnUploadLoopListener.onUploadLoopError(e);
                        }
                    }
                });

    }

    protected void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


}
