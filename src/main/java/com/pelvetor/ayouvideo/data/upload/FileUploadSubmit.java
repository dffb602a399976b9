/*
 * Sends one upload-submit request made of a type, a story upload id and, when given, a list of
 * clip upload ids, then reports the outcome to an optional listener. The request is passed through
 * RxSchedulers.io_main and then to a BaseObserver. That observer's three callbacks map to
 * onSubmitSuccess, onSubmitFail and onSubmitError. The listener field is read only when a result
 * arrives, so it can be set at any time before then.
 */
package com.pelvetor.ayouvideo.data.upload;

import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import java.util.List;

/**
 * Commits an upload step: "story" after the cover is uploaded, "publish" with the clips' upload
 * ids in order once every clip is uploaded.
 */
public class FileUploadSubmit {
    private final String mType;
    private final String mStoryUpid;
    /**
     * Stays null with the two-argument constructor, which leaves clip_upids out of the request.
     */
    private List<String> mClipUpids;
    private OnUploadSubmitListener mOnUploadSubmitListener;

    public FileUploadSubmit(String type, String storyUpid) {
        mType = type;
        mStoryUpid = storyUpid;
    }

    public FileUploadSubmit(String type, String storyUpid, List<String> clipUpids) {
        this(type, storyUpid);
        mClipUpids = clipUpids;
    }

    public void setOnUploadSubmitListener(OnUploadSubmitListener onUploadSubmitListener) {
        mOnUploadSubmitListener = onUploadSubmitListener;
    }

    public void submit() {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder()
                .put("type", mType)
                .put("story_upid", mStoryUpid);
        if (mClipUpids != null) {
            // The list goes in as given, so its order is the order sent.
            builder.put("clip_upids", mClipUpids);
        }
        // Nothing is sent until submit is called; each call sends a new request.
        HttpServiceFactory.getApiInstance().uploadSubmit(builder.build())
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Without a listener, each outcome is dropped.
                        if (mOnUploadSubmitListener != null) {
                            mOnUploadSubmitListener.onSubmitSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (mOnUploadSubmitListener != null) {
                            mOnUploadSubmitListener.onSubmitFail(code, msg);
                        }
                    }

                    @Override
                    public void onException(Throwable e) {
                        // Lets BaseObserver do its own error handling before the listener is told.
                        super.onException(e);
                        if (mOnUploadSubmitListener != null) {
                            mOnUploadSubmitListener.onSubmitError(e);
                        }
                    }
                });
    }

    public interface OnUploadSubmitListener {
        void onSubmitSuccess();

        void onSubmitFail(String code, String msg);

        void onSubmitError(Throwable e);
    }
}
