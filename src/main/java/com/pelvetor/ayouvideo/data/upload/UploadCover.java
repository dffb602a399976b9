/*
 * Uploads one cover image for an existing story, then submits the story as edited. Once the file's
 * MD5 is computed, three kinds of request go through uploadClipFile, each launched from the
 * previous success: a "start" request, the file in 1 MiB chunks, and an "end" request carrying the
 * MD5. A status looper then polls until the cover is reported done, and the story submit follows.
 * Outcomes go to the optional UploadCoverListener, and cancel stops whatever requests or polling
 * have begun. nStart is the byte offset shared by the chunk steps.
 */
package com.pelvetor.ayouvideo.data.upload;

import com.pelvetor.ayouvideo.AYOUApplication;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.data.upload.model.UploadStatusModel;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCover {

    /**
     * Type values for the submit request. submit() sends COMMIT_TYPE_STORY.
     */
    public static final String COMMIT_TYPE_STORY = "story";
    public static final String COMMIT_TYPE_PUBLISH = "publish";
    /**
     * Type placed in the request JSON and passed to the status looper, marking these uploads as a
     * story cover.
     */
    private static final String UPLOAD_TYPE_COVER = "story_cover";
    /**
     * Chunk size of 1048576 bytes. Every chunk except the last has this length.
     */
    private static final int UNIT_CHUNK_SIZE = 1024 * 1024;

    private File mFile;
    private String mStoryUpid;
    private String fileName;
    private long fileSize;
    /**
     * Number of chunks the server is told to expect. It is sent with the start request, with every
     * chunk and with the end request.
     */
    private int chunkCount;
    private String fileMD5;
    /**
     * Byte offset of the next chunk to read. It is reset to 0 in cutFileUpload and advanced by
     * each chunk's real length, and it also drives progress.
     */
    private long nStart;
    private StoryFileUploadStatusLooper mFileUploadLooper;
    /**
     * One disposable per request kind, so cancel can stop whichever request is running. Each is
     * overwritten when its kind of request is sent again.
     */
    private Disposable mFileMd5Disposable;
    private Disposable mActionStartDisposable;
    private Disposable mActionUploadDisposable;
    private Disposable mActionEndDisposable;
    private Disposable mSubmitDisposable;
    private UploadCoverListener mListener;

    public UploadCover(File coverFile, String storyUpid) {
        this.mFile = coverFile;
        this.mStoryUpid = storyUpid;
        init();
    }

    private void init() {
        fileName = mFile.getName();
        fileSize = mFile.length();
        // Ceiling division: a 2621440-byte file (2.5 MiB) gives 2 + 1 = 3 chunks, exactly 1048576
        // bytes gives 1, and an empty file gives 0.
        chunkCount = (int) (fileSize / UNIT_CHUNK_SIZE + (fileSize % UNIT_CHUNK_SIZE == 0 ? 0 : 1));
    }

    public void startUpload(UploadCoverListener listener) {
        // The listener is stored before anything else, so onStartUpload fires at once and later
        // callbacks reach it. Passing null runs the upload with no callbacks.
        this.mListener = listener;
        callBackStart();
        getMd5();
    }

    private void callBackStart() {
        if (mListener != null) {
            mListener.onStartUpload();
        }
    }

    private void callBackProgress(int progress) {
        if (mListener != null) {
            mListener.onProgressChanged(progress);
        }
    }

    private void callBackError(String e) {
        if (mListener != null) {
            mListener.onError(e);
        }
    }

    private void callBackFailed(String code, String msg) {
        if (mListener != null) {
            mListener.onFailed(code, msg);
        }
    }

    private void callBackSuccess() {
        if (mListener != null) {
            mListener.onUploadSuccess();
        }
    }

    private void getMd5() {
        // The hash is computed inside the observable, so it runs under the schedulers set by
        // io_main and only its result comes back. It is stored before startAction, because the end
        // request needs it.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext(FileMd5.getFileMd5(mFile));
                e.onComplete();
            }
        })
                .compose(RxSchedulers.<String>io_main())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mFileMd5Disposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        fileMD5 = s;
                        startAction();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed hash stops the chain here, and the error is reported with an
                        // "MD5----" prefix.
                        callBackError("MD5----" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void startAction() {
        Map<String, RequestBody> requestBodyMap = getStartParams();
        HttpServiceFactory.getApiInstance()
                .uploadClipFile(requestBodyMap)
                .compose(RxSchedulers.<UploadStatusModel>io_main())
                .subscribe(new BaseObserver<UploadStatusModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mActionStartDisposable = d;
                    }

                    @Override
                    public void onSuccess(UploadStatusModel response) {
                        //开始分段上传
                        cutFileUpload();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        callBackFailed(code, msg);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callBackError("StartAction----" + e.getMessage());
                    }
                });
    }

    private void cutFileUpload() {
        try {
            // The offset is reset so that a new run starts from the first byte. The first chunk is
            // read here, and later chunks are read in uploadAction's success callback.
            nStart = 0L;
            FileAccessI fileAccessI = new FileAccessI(mFile.getAbsolutePath(), nStart);
            FileAccessI.Detail detail = fileAccessI.getContent(nStart, UNIT_CHUNK_SIZE);
            nStart += detail.length;
            uploadAction(fileAccessI, 0, detail.b, detail.length);
        } catch (Exception e) {
            e.printStackTrace();
            // If opening or reading the file fails, no chunk is sent, and the error is reported
            // with a "cutFileUpload----" prefix.
            callBackError("cutFileUpload----" + e.getMessage());
        }
    }

    /**
     * Sends chunk chunkNum. On success it reports progress and either reads and sends the next
     * chunk or finishes with endAction, so chunks go strictly one after another.
     */
    private void uploadAction(final FileAccessI fileAccessI, final int chunkNum, byte[] b, int length) {
        Map<String, RequestBody> requestBodyMap = getUploadParams(chunkNum, b, length);
        HttpServiceFactory.getApiInstance()
                .uploadClipFile(requestBodyMap)
                .compose(RxSchedulers.<UploadStatusModel>io_main())
                .subscribe(new BaseObserver<UploadStatusModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mActionUploadDisposable = d;
                    }

                    @Override
                    public void onSuccess(UploadStatusModel response) {
                        // Progress is the share of bytes confirmed so far, computed in long
                        // arithmetic. After the first chunk of a 3145728-byte file it is 1048576 *
                        // 100 / 3145728 = 33. An empty file reports 100.
                        int progress = fileSize == 0 ? 100 : (int) (nStart * 100 / fileSize);
                        callBackProgress(progress);
                        // Chunks are numbered from 0, so the last one is chunkCount - 1. Only
                        // after it is confirmed is the end request sent. An empty file ends after
                        // chunk 0.
                        if (chunkNum >= (chunkCount - 1)) {//已最后一块
                            endAction();
                        } else {//继续上传下一块
                            // The next chunk is read from the current offset, and the offset then
                            // grows by the bytes actually read, which can be fewer than
                            // UNIT_CHUNK_SIZE for the last chunk.
                            FileAccessI.Detail detail = fileAccessI.getContent(nStart, UNIT_CHUNK_SIZE);
                            nStart += detail.length;
                            // The next chunk is sent only while the offset stays within fileSize.
                            if (nStart <= fileSize) {
                                uploadAction(fileAccessI, chunkNum + 1, detail.b, detail.length);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        callBackFailed(code, msg);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callBackError("UploadAction----" + e.getMessage());
                    }
                });
    }

    private void endAction() {
        Map<String, RequestBody> requestBodyMap = getEndParams();
        HttpServiceFactory.getApiInstance()
                .uploadClipFile(requestBodyMap)
                .compose(RxSchedulers.<UploadStatusModel>io_main())
                .subscribe(new BaseObserver<UploadStatusModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mActionEndDisposable = d;
                    }

                    @Override
                    public void onSuccess(UploadStatusModel response) {
                        //轮询上传状态
                        loopUploadStatus();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        callBackFailed(code, msg);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callBackError("EndAction----" + e.getMessage());
                    }
                });
    }

    private void loopUploadStatus() {
        // Polls the server for the cover's status after the end request. The looper is kept in a
        // field so cancel can stop it.
        mFileUploadLooper = new StoryFileUploadStatusLooper(UPLOAD_TYPE_COVER,mStoryUpid);
        mFileUploadLooper.setOnUploadLoopListener(new StoryFileUploadStatusLooper.OnUploadLoopListener() {
            @Override
            public void onUploadLoopSuccess() {
                // The listener gets onUploadSuccess here, before the submit. onFinished comes
                // later, and only if the submit succeeds.
                callBackSuccess();
                submit();
            }

            @Override
            public void onUploadLoopFail(String code, String msg) {
                callBackFailed(code, msg);
            }

            @Override
            public void onUploadLoopError(Throwable e) {
                callBackError("Loop----" + e.getMessage());
            }
        });
        mFileUploadLooper.loop();
    }

    /**
     * 提交编辑后的故事
     */
    private void submit() {
        // The submit marks the story as edited, and its success is what triggers onFinished.
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("type", COMMIT_TYPE_STORY);
        builder.put("story_upid", mStoryUpid);
        builder.put("is_edit", true);
        HttpServiceFactory.getApiInstance().uploadSubmit(builder.build())
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubmitDisposable = d;
                    }

                    @Override
                    public void onSuccess(Object response) {
                        if (mListener != null)
                            mListener.onFinished();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        callBackFailed(code, msg);
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callBackError(e.getMessage());
                    }
                });
    }

    /**
     * Builds the multipart fields for one chunk: the file totals, the chunk's index and length,
     * its bytes, and the shared JSON value.
     */
    private Map<String, RequestBody> getUploadParams(final int chunkNum, byte[] b, int length) {
        Map<String, RequestBody> requestParams = new HashMap<>();
        requestParams.put("action", addParams("upload"));
        requestParams.put("filename", addParams(fileName));
        requestParams.put("file_size", addParams(fileSize));
        requestParams.put("chunk_count", addParams(chunkCount));
        requestParams.put("chunk_num", addParams(chunkNum));
        requestParams.put("chunk_size", addParams(length));
        // Arrays.copyOf sends exactly length bytes of b, so a short final chunk carries no extra
        // bytes from the buffer. The key closes the field name and appends a filename attribute
        // set to the current time in milliseconds.
        requestParams.put("file\"; filename=\"" + System.currentTimeMillis(), RequestBody.create(MediaType.parse("multipart/form-data"), Arrays.copyOf(b, length)));
        requestParams.put("value", addParams(defaultJSON()));
        return requestParams;
    }

    private Map<String, RequestBody> getStartParams() {
        Map<String, RequestBody> requestParams = new HashMap<>();
        requestParams.put("action", addParams("start"));
        requestParams.put("filename", addParams(mFile.getName()));
        requestParams.put("file_size", addParams(fileSize));
        requestParams.put("chunk_count", addParams(chunkCount));
        requestParams.put("value", addParams(defaultJSON()));
        return requestParams;
    }

    private Map<String, RequestBody> getEndParams() {
        Map<String, RequestBody> requestParams = new HashMap<>();
        requestParams.put("action", addParams("end"));
        requestParams.put("filename", addParams(fileName));
        requestParams.put("file_size", addParams(fileSize));
        requestParams.put("chunk_count", addParams(chunkCount));
        // fileMD5 is set in getMd5 before startAction runs, so it is filled by the time the end
        // request is built.
        requestParams.put("file_md5", addParams(fileMD5));
        requestParams.put("value", addParams(defaultJSON()));
        return requestParams;
    }


    /**
     * Built fresh for every request, so the access token is read at request time. A JSONException
     * is only printed, and any fields added before it remain.
     */
    private String defaultJSON() {
        JSONObject root = new JSONObject();
        try {
            JSONObject content = new JSONObject();
            content.put("type", UPLOAD_TYPE_COVER);
            content.put("story_upid", mStoryUpid);
            content.put("is_edit", true);
            root.put("access_token", UserSp.getUserAccessToken());
            root.put("udid", AYOUApplication.getUUID());
            root.put("version", "2.20");
            root.put("app_version", "2.2.3");
            root.put("platform", "Android");
            root.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    /**
     * Numbers are sent as their decimal text, and every field is a text/plain part.
     */
    private RequestBody addParams(long value) {
        return addParams(String.valueOf(value));
    }

    private RequestBody addParams(int value) {
        return addParams(String.valueOf(value));
    }

    private RequestBody addParams(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Each stored disposable is disposed only if it exists and is not already disposed. The looper
     * exists only after the end request has succeeded.
     */
    public void cancel() {
        dispose(mFileMd5Disposable);
        dispose(mActionStartDisposable);
        dispose(mActionUploadDisposable);
        dispose(mActionEndDisposable);
        dispose(mSubmitDisposable);
        if (mFileUploadLooper != null)
            mFileUploadLooper.cancel();
    }

    private void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Callbacks come in this order: onStartUpload, onProgressChanged after each chunk,
     * onUploadSuccess when polling confirms the file, then onFinished after the submit. After
     * onError or onFailed, no further step is started.
     */
    public interface UploadCoverListener {

        void onStartUpload();

        void onProgressChanged(int progress);

        void onError(String e);

        void onFailed(String code, String msg);

        void onUploadSuccess();

        void onFinished();

    }
}
