/*
 * Uploads one local file, either a story clip's video or image or a story cover, to the server in
 * 1 MiB chunks and reports the outcome to an OnFileUploadListener. start() checks that the file
 * exists and computes its MD5; for a clip it then asks the server for a clip id, which it stores
 * in the local clip record. The rest runs as a chain of callbacks, each request starting the next:
 * a "start" action, then one "upload" action per chunk read at the shared offset nStart, then an
 * "end" action carrying the MD5, then polling through StoryFileUploadStatusLooper. Each step keeps
 * its Disposable in a field so cancel() can stop whatever is in flight, and any failure ends the
 * chain with mCurStatus set to STATUS_ERROR.
 */
package com.pelvetor.ayouvideo.data.upload;

import android.text.TextUtils;

import com.pelvetor.ayouui.greendao.dao.UpStoryClip;
import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;
import com.pelvetor.ayouui.greendao.manager.UpStoryClipDaoManager;
import com.pelvetor.ayouvideo.AYOUApplication;
import com.pelvetor.ayouvideo.data.sharedpreferences.UserSp;
import com.pelvetor.ayouvideo.data.upload.model.CreateStoryClipBean;
import com.pelvetor.ayouvideo.data.upload.model.UploadStatusModel;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.LogUtils;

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

public class StoryFileUpload {

    private static final String TAG = "StoryFileUpload";

    /**
     * Sent as content.type in the value JSON and as type in the status poll; the cover type also
     * decides whether clip_upid is added to that JSON.
     */
    private static final String UPLOAD_TYPE_COVER = "story_cover";
    private static final String UPLOAD_TYPE_VIDEO = "clip_video";
    private static final String UPLOAD_TYPE_IMAGE = "clip_image";

    /**
     * Size in bytes of every chunk except possibly the last: 1 * 1024 * 1024 = 1048576. It sets
     * both chunkCount and how many bytes each read asks for.
     */
    private static final int UNIT_CHUNK_SIZE = 1 * 1024 * 1024;

    private OnFileUploadListener mOnFileUploadListener;

    /**
     * States for mCurStatus, exposed through getCurStatus() and isUploading(). The upload chain
     * itself never reads them, so setting STATUS_CANCEL alone stops nothing; cancel() does that by
     * disposing the requests.
     */
    private final static int STATUS_UNKNOWN = -1;
    private final static int STATUS_UPLOADING = 2;
    private final static int STATUS_ERROR = 3;
    private final static int STATUS_COMPLETE = 4;
    private final static int STATUS_CANCEL = 5;

    private int mCurStatus = STATUS_UNKNOWN;

    private String mStoryUpid;
    /**
     * Clip id returned by createStoryClip, later sent in the value JSON and the status poll; it
     * stays null for cover uploads, which skip that call.
     */
    private String mStoryClipUpid;
    private File mFile;
    private String fileName;
    /**
     * Set once the MD5 step finishes, and sent only with the end action.
     */
    private String fileMD5;
    private String mUploadType;

    /**
     * Both are fixed when the file is opened in initFile and are sent with every action;
     * chunkCount is the number of chunks needed, the last one possibly short.
     */
    private long fileSize;
    private int chunkCount;

    /**
     * Local clip record; it is null for the two cover constructors, so it is only touched on the
     * !isUploadCover paths.
     */
    private UpStoryClip mUpStoryClip;

    private boolean isUploadCover;

    /**
     * Passed unchanged to onUploadProgress so the listener can tell which item of a batch is
     * moving; the cover constructors leave both at 0.
     */
    private int curItem, totalCount;



    /**
     * Each step's subscription is replaced whenever that step subscribes again, so cancel()
     * disposes the latest request of each kind.
     */
    private Disposable mFileMd5Disposable;
    private Disposable mUploadStartDisposable;
    private Disposable mActionStartDisposable;
    private Disposable mActionUploadDisposable;
    private Disposable mActionEndDisposable;


    /**
     * Created only after the end action succeeds and null before that, which cancelAllMission()
     * checks.
     */
    private StoryFileUploadStatusLooper mFileUploadLooper;


    /**
     * 上传文件回调
     */
    public interface OnFileUploadListener {

        void onUploadStart();

        void onUploadSuccess();

        void onUploadProgress(int curItem, int totalCount, int progress);

        void onUploadFail(String errorCode, String errorMessage);

        void onUploadError(Throwable e);

    }

    /**
     * Clip upload: type 1 on the clip record selects the video type, and any other value selects
     * the image type.
     */
    public StoryFileUpload(int curItem, int totalCount, UpStoryClip upStoryClip, String storyUpid) {
        this.curItem = curItem;
        this.totalCount = totalCount;
        this.mStoryUpid = storyUpid;
        this.mUpStoryClip = upStoryClip;
        initFile(upStoryClip.getClip_path());

        if (upStoryClip.getType() == 1) {
            mUploadType = UPLOAD_TYPE_VIDEO;
        } else {
            mUploadType = UPLOAD_TYPE_IMAGE;
        }

        isUploadCover = false;
    }


    /**
     * Cover uploads, from a story record or from a plain path, skip clip creation and send no
     * clip_upid.
     */
    public StoryFileUpload(UpStoryInfo upStoryInfo, String storyUpid) {
        this.mStoryUpid = storyUpid;

        initFile(upStoryInfo.getCover_path());

        mUploadType = UPLOAD_TYPE_COVER;

        isUploadCover = true;
    }

    public StoryFileUpload(String path, String storyUpid) {
        this.mStoryUpid = storyUpid;

        initFile(path);

        mUploadType = UPLOAD_TYPE_COVER;

        isUploadCover = true;
    }

    /**
     * Name and length are read once, at construction. File.length() gives 0 for a path that does
     * not exist, so such a file gets chunkCount 0 and is then rejected by start().
     */
    private void initFile(String filePath) {
        //打开要上传的文件
        mFile = new File(filePath);

        //文件名
        fileName = mFile.getName();

        //文件大小
        fileSize = mFile.length();

        // Rounds up: a 2.5 MiB file of 2621440 bytes gives 2621440 / 1048576 = 2, plus extra 1, so
        // 3 chunks; exactly 2 MiB gives 2 with no extra; 0 bytes gives 0.
        int extra = fileSize % UNIT_CHUNK_SIZE == 0 ? 0 : 1;
        chunkCount = (int) (fileSize / UNIT_CHUNK_SIZE + extra); //文件分片的总片数
    }


    /**
     * Must be set before start(), or onUploadStart and any early failure go nowhere.
     */
    public void setOnFileUploadListener(OnFileUploadListener onFileUploadListener) {
        this.mOnFileUploadListener = onFileUploadListener;
    }


    public void start() {
        // The upload is marked as running first, so isUploading() is still true while the
        // missing-file failure is reported; mCurStatus switches to STATUS_ERROR only after
        // onUploadFail returns.
        mCurStatus = STATUS_UPLOADING;

        if (mOnFileUploadListener != null) {
            mOnFileUploadListener.onUploadStart();
        }

        if (!mFile.exists()) {
            callbackFail("File_Not_Exist", "文件不存在！");
            mCurStatus = STATUS_ERROR;
            return;
        }

        // Everything after this runs asynchronously, so start() returns right away.
        getMd5();
    }


    /**
     * 获取MD5
     */
    private void getMd5() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The whole file is hashed inside the subscription, so an exception thrown by
                // getFileMd5 reaches onError rather than the caller of start().
                emitter.onNext(FileMd5.getFileMd5(mFile));
                emitter.onComplete();
            }
        }).compose(RxSchedulers.<String>io_main()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                mFileMd5Disposable = d;
            }

            @Override
            public void onNext(String MD5) {
                StoryFileUpload.this.fileMD5 = MD5;

                LogUtils.i(TAG, "File MD5 = " + StoryFileUpload.this.fileMD5);

                // Covers go straight to the start action; clips first need a clip id from the
                // server.
                if (isUploadCover) {
                    startAction();

                } else {
                    createUploadClip();

                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                callbackError(t);
                mCurStatus = STATUS_ERROR;
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 创建上传记录
     */
    private void createUploadClip() {
        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        // Concatenating with an empty string turns a null text into the string "null".
        RequestBody createClipBody = builder
                .put("story_upid", mStoryUpid)
                .put("text", "" + mUpStoryClip.getText())
                .build();

        HttpServiceFactory.getApiInstance()
                .createStoryClip(createClipBody)
                .compose(RxSchedulers.<CreateStoryClipBean>io_main())
                .subscribe(new BaseObserver<CreateStoryClipBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mUploadStartDisposable = d;
                    }

                    @Override
                    public void onSuccess(CreateStoryClipBean data) {
                        mStoryClipUpid = data.getClip_upid();
                        LogUtils.i(TAG, "mStoryClipUpid=" + mStoryClipUpid);

                        // The server clip id is stored on the local record before any bytes are
                        // uploaded, so the record keeps it even if a later step fails.
                        mUpStoryClip.setClip_upid(mStoryClipUpid);
                        UpStoryClipDaoManager.update(mUpStoryClip);

                        // mStoryClipUpid is set above before this call, so defaultJSON() can add
                        // it as clip_upid for every later action.
                        startAction();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        callbackFail(code, msg);
                        mCurStatus = STATUS_ERROR;
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callbackError(e);
                        mCurStatus = STATUS_ERROR;
                    }

                });
    }

    /**
     * 开始上传队列
     */
    private void startAction() {
        //获取上传文件参数
        final Map<String, RequestBody> requestBodyMap = getStartParams();

        // The start action carries no file bytes; only its success matters, and its response body
        // is ignored before chunking begins.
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
                    public void onSuccess(UploadStatusModel o) {
                        cutFileUpload();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        callbackFail(code, msg);
                        mCurStatus = STATUS_ERROR;
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callbackError(e);
                        mCurStatus = STATUS_ERROR;
                    }

                });
    }


    /**
     * 上传过程中分片传输文件
     */
    private void cutFileUpload() {
        try {
            // Opens the file and reads the first chunk, up to UNIT_CHUNK_SIZE bytes from offset 0;
            // detail.length is the number of bytes actually read.
            FileAccessI fileAccessI = new FileAccessI(mFile.getAbsolutePath(), 0);
            FileAccessI.Detail detail = fileAccessI.getContent(0, UNIT_CHUNK_SIZE);

            //记录本次读取的字节数
            int nRead = detail.length;
            // Resets the shared offset so that progress and the next read count from the start of
            // the file; after this it equals the size of chunk 0.
            nStart = 0;
            nStart += nRead;

            // Exceptions from opening or reading the first chunk land in the catch below; later
            // reads happen inside uploadAction callbacks, outside this try.
            uploadAction(fileAccessI, 0, detail.b, detail.length);

        } catch (Exception e) {
            e.printStackTrace();
            callbackError(e);
            mCurStatus = STATUS_ERROR;
        }
    }


    /**
     * Offset of the next byte to read, which equals the number of bytes read so far; it is shared
     * by every callback of the chunk chain and drives the progress value.
     */
    private long nStart;


    /**
     * 上传分片文件
     *
     * @param fileAccessI 随机读取文件流
     * @param curCount    当前上传第几片
     * @param b           分片数据
     * @param length      分片长度
     */
    private void uploadAction(final FileAccessI fileAccessI, final int curCount, byte[] b, int length) {
        //获取上传文件参数
        final Map<String, RequestBody> requestBodyMap = getUploadParams(curCount, b, length);

        // Each chunk is sent only after the previous one succeeded, so chunks go one at a time and
        // in order, and nStart never moves while a request is in flight.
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
                    public void onSuccess(UploadStatusModel o) {
                        //进度
                        int progress = fileSize == 0 ? 100 : (int) (nStart * 100 / fileSize);
                        // Progress counts bytes read, not bytes confirmed: with 2621440 bytes,
                        // after chunk 0 nStart is 1048576 and 104857600 / 2621440 = 40, then 80,
                        // then 100. An empty file reports 100.
                        callbackProgress(progress);

                        // Chunk numbers are zero-based, so index chunkCount - 1 is the last chunk,
                        // and the "end" action follows it. An empty file ends after chunk 0.
                        if (curCount >= chunkCount - 1) {
                            endAction();

                        } else {
                            // Reads the next chunk at nStart and advances the offset before
                            // sending it, so by the time that chunk's request succeeds the offset
                            // already counts it.
                            FileAccessI.Detail detail = fileAccessI.getContent(nStart, UNIT_CHUNK_SIZE);

                            //记录本次读取的字节数
                            int nRead = detail.length;
                            nStart += nRead;

                            LogUtils.i(TAG, "uploadAction nRead=" + nRead + " nStart=" + nStart + " curCount=" + curCount);

                            if (nStart <= fileSize) {
                                uploadAction(fileAccessI, curCount + 1, detail.b, detail.length);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        LogUtils.e(TAG, "onFailure uploadAction " + msg);
                        callbackFail(code, msg);
                        mCurStatus = STATUS_ERROR;
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callbackError(e);
                        mCurStatus = STATUS_ERROR;
                    }

                });
    }


    /**
     * 结束上传队列
     */
    private void endAction() {
        //获取上传文件参数
        Map<String, RequestBody> requestBodyMap = getEndParams();

        // The end action sends the MD5 computed after start(); its success only means the request
        // was accepted, and the final state is learned by polling.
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
                    public void onSuccess(UploadStatusModel o) {
                        if (o != null) {
                            LogUtils.i(TAG, "onSuccess endAction " + o.getFileStatus());
                        }

                        loopUploadStatus();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        LogUtils.i(TAG, "onFailure endAction  subMsg=" + msg);
                        callbackFail(code, msg);
                        mCurStatus = STATUS_ERROR;
                    }

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callbackError(e);
                        mCurStatus = STATUS_ERROR;
                    }

                });
    }

    /**
     * 轮询整个队列上传成功状态
     */
    private void loopUploadStatus() {

        if (isUploadCover) {
            // Cover polls omit clip_upid; clip polls include the id returned by createStoryClip.
            mFileUploadLooper = new StoryFileUploadStatusLooper(mUploadType, mStoryUpid);

        } else {
            mFileUploadLooper = new StoryFileUploadStatusLooper(mUploadType, mStoryUpid, mStoryClipUpid);

        }

        mFileUploadLooper.setOnUploadLoopListener(new StoryFileUploadStatusLooper.OnUploadLoopListener() {
            @Override
            public void onUploadLoopSuccess() {
                // Only clip uploads have a local record to mark done; it is marked before
                // mCurStatus becomes STATUS_COMPLETE and before the listener is told.
                if (!isUploadCover) {
                    mUpStoryClip.setIsOk(true);
                    UpStoryClipDaoManager.update(mUpStoryClip);
                }

                LogUtils.i(TAG, "onUploadLoopSuccess");
                mCurStatus = STATUS_COMPLETE;
                callbackSuccess();
            }

            @Override
            public void onUploadLoopFail(String code, String msg) {
                LogUtils.i(TAG, "onUploadLoopFail " + code + " " + msg + "mStoryUpid=" + mStoryUpid);
                callbackFail(code, msg);
                mCurStatus = STATUS_ERROR;
            }

            @Override
            public void onUploadLoopError(Throwable e) {
                LogUtils.i(TAG, "onUploadLoopError");
                callbackError(e);
                mCurStatus = STATUS_ERROR;
            }
        });

        // Sends the first status request; the looper repeats it until it reports one of the three
        // outcomes below.
        mFileUploadLooper.loop();
    }


    /**
     * 创建上传文件所需参数
     */
    private Map<String, RequestBody> getStartParams() {
        // Start action: announces the file name, size and chunk count before any bytes are sent.
        Map<String, RequestBody> requestBodyMap = new HashMap<>();

        RequestBody action = addParams("start");
        requestBodyMap.put("action", action);//分片动作参数

        RequestBody filename = addParams(mFile.getName());
        requestBodyMap.put("filename", filename);//文件名

        RequestBody file_size = addParams(fileSize);
        requestBodyMap.put("file_size", file_size);//文件大小

        RequestBody chunk_count = addParams(chunkCount);
        requestBodyMap.put("chunk_count", chunk_count);//分片总数

        RequestBody value = addParams(defaultJSON());
        requestBodyMap.put("value", value);//自定义参数

        return requestBodyMap;
    }

    /**
     * 分片上传文件方法
     */
    private Map<String, RequestBody> getUploadParams(int curCount, byte[] buffer, int bufferLength) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();

        RequestBody action = addParams("upload");
        requestBodyMap.put("action", action);//分片动作参数

        RequestBody filename = addParams(fileName);
        requestBodyMap.put("filename", filename);//文件名

        RequestBody file_size = addParams(fileSize);
        requestBodyMap.put("file_size", file_size);//文件大小

        RequestBody chunk_count = addParams(chunkCount);
        requestBodyMap.put("chunk_count", chunk_count);//分片总数

        //当前上传分片所在分片数
        RequestBody chunk_num = addParams(curCount);
        requestBodyMap.put("chunk_num", chunk_num);

        //当前上传文件片段长度
        RequestBody chunk_size = addParams(bufferLength);
        requestBodyMap.put("chunk_size", chunk_size);

        //文件分片实体以字节形式上传（必传)
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), Arrays.copyOf(buffer, bufferLength));

        // The key closes the quoted part name and appends a filename attribute holding the current
        // time in milliseconds, so when it is written into a form-data part header this part is
        // marked as a file.
        requestBodyMap.put("file\"; filename=\"" + System.currentTimeMillis(), fileRequestBody);

        RequestBody value = addParams(defaultJSON());
        requestBodyMap.put("value", value);//自定义参数

        return requestBodyMap;
    }

    /**
     * 结束分片文件方法
     */
    private Map<String, RequestBody> getEndParams() {
        // The end action is the only one that carries file_md5.
        Map<String, RequestBody> requestBodyMap = new HashMap<>();

        RequestBody action = addParams("end");
        requestBodyMap.put("action", action);//分片动作参数

        RequestBody filename = addParams(fileName);
        requestBodyMap.put("filename", filename);//文件名

        RequestBody file_size = addParams(fileSize);
        requestBodyMap.put("file_size", file_size);//文件大小

        RequestBody chunk_count = addParams(chunkCount);
        requestBodyMap.put("chunk_count", chunk_count);//分片总数

        RequestBody file_md5 = addParams(fileMD5);
        requestBodyMap.put("file_md5", file_md5);//文件的MD5值

        RequestBody value = addParams(defaultJSON());
        requestBodyMap.put("value", value);//自定义参数

        return requestBodyMap;
    }


    /**
     * Built anew for every request, so it picks up mStoryClipUpid once createStoryClip has set it,
     * and reads the current access token each time.
     */
    private String defaultJSON() {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject content = new JSONObject();
            content.put("type", mUploadType);//"clip_video"视频片段，"clip_image"图片，"story_cover"封面
            content.put("story_upid", mStoryUpid);

            if (!TextUtils.equals(mUploadType, UPLOAD_TYPE_COVER)) {
                content.put("clip_upid", mStoryClipUpid);

            }

            jsonObject.put("access_token", UserSp.getUserAccessToken());  //授权码
            jsonObject.put("udid", AYOUApplication.getUUID());  //唯一设备id（必传
            jsonObject.put("version", "2.20");  //API版本
            jsonObject.put("app_version", "2.2.3");  //App版本
            jsonObject.put("platform", "Android");  //操作系统
            jsonObject.put("content", content); //上传内容信息

        } catch (JSONException e) {
            // On a JSONException the fields put so far are kept, and the partial JSON is still
            // returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Each parameter is sent as a text/plain body holding the value's decimal string.
     */
    private RequestBody addParams(long value) {
        return addParams(String.valueOf(value));
    }

    private RequestBody addParams(int value) {
        return addParams(String.valueOf(value));
    }

    private RequestBody addParams(String str) {
        return RequestBody.create(MediaType.parse("text/plain"), str);
    }



    /**
     * Marks the upload as cancelled, then disposes the in-flight request of each step and the
     * polling request; no listener callback is made here.
     */
    public void cancel() {
        mCurStatus = STATUS_CANCEL;
        cancelAllMission();
    }


    private void cancelAllMission() {
        dispose(mFileMd5Disposable);
        dispose(mUploadStartDisposable);
        dispose(mActionStartDisposable);
        dispose(mActionUploadDisposable);
        dispose(mActionEndDisposable);

        if (mFileUploadLooper != null) {
            mFileUploadLooper.cancel();
        }
    }

    /**
     * Skips null fields, which belong to steps that never started, and subscriptions that are
     * already disposed.
     */
    private void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    private void callbackSuccess() {
        if (mOnFileUploadListener != null) {
            mOnFileUploadListener.onUploadSuccess();
        }
    }

    private void callbackFail(String code, String msg) {
        if (mOnFileUploadListener != null) {
            mOnFileUploadListener.onUploadFail(code, msg);
        }
    }

    private void callbackError(Throwable e) {
        if (mOnFileUploadListener != null) {
            mOnFileUploadListener.onUploadError(e);
        }
    }

    private void callbackProgress(int progress) {
        if (mOnFileUploadListener != null) {
            mOnFileUploadListener.onUploadProgress(curItem, totalCount, progress);
        }
    }

    public int getCurStatus() {
        return mCurStatus;
    }

    public boolean isUploading() {
        return mCurStatus == STATUS_UPLOADING;
    }

}
