/*
 * Drives the whole upload of one stored story as a chain of asynchronous steps, each started from
 * the success callback of the step before it. createStory sends the title and labels and gets back
 * a story upid. Then the story-level file is uploaded and the "story" submit is sent. Next the
 * clips are uploaded one at a time from a queue, and finally the "publish" submit lists every clip
 * upid. All steps share mStoryInfo and mStoryUpId, and the database upload status moves to 1, 2, 4
 * and 5 along the way.
 */
package com.pelvetor.ayouvideo.data.upload;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;
import android.util.Log;

import com.pelvetor.ayouui.greendao.dao.UpStoryClip;
import com.pelvetor.ayouui.greendao.dao.UpStoryInfo;
import com.pelvetor.ayouui.greendao.manager.UpStoryDaoManager;
import com.pelvetor.ayouvideo.data.eventbus.UploadFailEvent;
import com.pelvetor.ayouvideo.data.upload.model.CreateStoryBean;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传故事
 */

public class StoryUpLoader {
    private static final String TAG = "StoryUpLoader";
    /**
     * The stored story record. Its title, labels and clips feed every request, and it is written
     * back through UpStoryDaoManager once the story is created.
     */
    private UpStoryInfo mStoryInfo;
    /**
     * Pending clip uploads, filled by startUploadClip and drained in order by upload(). It stays
     * null until the "story" submit succeeds.
     */
    private Queue<StoryFileUpload> mUploadQueue;
    /**
     * Server id of the story. It is seeded from the stored record, then replaced by the id that
     * createStory returns, and that id is used for every later request and status update.
     */
    private String mStoryUpId;
    private OnCreateStoryListener mOnCreateStoryListener;
    private OnUploadStoryListener mOnUploadStoryListener;

    public StoryUpLoader(UpStoryInfo storyInfo) {
        this.mStoryInfo = storyInfo;
        mStoryUpId= mStoryInfo.getStory_upid();
    }

    /**
     * 开始上传
     */
    public void startUpload() {
        // Starting an upload always creates the story on the server first, so any upid already
        // held is overwritten once that call succeeds.
        createStory();
    }

    public void setOnCreateStoryListener(OnCreateStoryListener onCreateStoryListener) {
        this.mOnCreateStoryListener = onCreateStoryListener;
    }

    public void setOnUploadStoryListener(OnUploadStoryListener onUploadStoryListener) {
        this.mOnUploadStoryListener = onUploadStoryListener;
    }

    private void createStory() {
        // Labels are stored as one ";"-separated string, and empty pieces are dropped, so "a;;b;"
        // becomes the items list [a, b].
        String labelList = mStoryInfo.getLabelList();
        String[] split = labelList.split(";");
        List list = new ArrayList();
        for (String str : split) {
            if (!TextUtils.isEmpty(str)) {
                list.add(str);
            }
        }

        RequestBodyGenerater.Builder builder = new RequestBodyGenerater.Builder();
        builder.put("title", mStoryInfo.getTitle());
        builder.put("items", list);
        Log.i("Hello__emoji", mStoryInfo.getTitle());
        RequestBody body = builder.build();

        HttpServiceFactory.getApiInstance().createStory(body)
                .compose(RxSchedulers.<CreateStoryBean>io_main())
                .subscribe(new BaseObserver<CreateStoryBean>() {
                    @Override
                    public void onSuccess(CreateStoryBean response) {
                        //创建故事成功，开始故事上传流程
                        mStoryUpId = response.getStory_upid();
                        // The returned upid is saved to the record with status 1 before the next
                        // step runs, since StoryFileUpload and every status update key on
                        // mStoryUpId.
                        mStoryInfo.setStory_upid(mStoryUpId);
                        mStoryInfo.setUpload_status(1);
                        UpStoryDaoManager.update(mStoryInfo);
                        createStoryClipUpLoad(mStoryInfo);
                        if (mOnCreateStoryListener != null)
                            mOnCreateStoryListener.onCreateStorySuccess(mStoryUpId);

                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        EventBus.getDefault().postSticky(new UploadFailEvent(mStoryInfo));
                        // The failure code and message are joined into one NetworkErrorException
                        // so the base observer's error handling also sees it.
                        super.onError(new NetworkErrorException(code + "  " + msg));
                        if (mOnCreateStoryListener != null)
                            mOnCreateStoryListener.onCreateStoryFail();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (mOnCreateStoryListener != null)
                            mOnCreateStoryListener.onCreateStoryFail();


                    }
                });
    }

    /**
     * Throws IllegalStateException when the story has no clips, before any upload begins. The
     * clips are checked on the argument, but the upload is built from mStoryInfo. createStory
     * passes mStoryInfo, so the two are the same object there.
     */
    public void createStoryClipUpLoad(UpStoryInfo storyInfo) {
        List<UpStoryClip> clips = storyInfo.getClips();
        if (clips != null && !clips.isEmpty()) {
        } else throw new IllegalStateException("故事无片段");


        // The two-argument StoryFileUpload works on the story record itself rather than on a clip,
        // and its log messages call it the cover upload.
        StoryFileUpload storyFileUpload = new StoryFileUpload(mStoryInfo, mStoryUpId);
        storyFileUpload.setOnFileUploadListener(new StoryFileUpload.OnFileUploadListener() {
            @Override
            public void onUploadStart() {
                LogUtils.i(TAG, "onUploadStart 上传封面开始");
            }

            @Override
            public void onUploadProgress(int index, int total, int progress) {
                LogUtils.i(TAG, "onUploadProgress 上传封面进度 " + progress);
            }

            @Override
            public void onUploadSuccess() {
                // Status 2 is written only after this upload succeeds, and only then does the
                // "story" submit follow.
                UpStoryDaoManager.updateByUpId(mStoryUpId, 2);
                LogUtils.i(TAG, "onUploadSuccess 上传封面成功");
                submitStory();
            }

            @Override
            public void onUploadFail(String code, String msg) {
                LogUtils.i(TAG, "onUploadFail 上传封面失败 " + code + " " + msg);
                EventBus.getDefault().postSticky(new UploadFailEvent(mStoryInfo));
            }

            @Override
            public void onUploadError(Throwable e) {
                e.printStackTrace();
                LogUtils.i(TAG, "onUploadFail 上传封面错误 ");
            }
        });
        storyFileUpload.start();
    }

    public void submitStory() {
        FileUploadSubmit fileUploadSubmit = new FileUploadSubmit("story", mStoryUpId);
        fileUploadSubmit.setOnUploadSubmitListener(new FileUploadSubmit.OnUploadSubmitListener() {
            @Override
            public void onSubmitSuccess() {
                LogUtils.i(TAG, "提交封面成功");
                startUploadClip();

            }


            @Override
            public void onSubmitFail(String code, String msg) {
                LogUtils.i(TAG, "submit onSubmitFail code=" + code + " msg=" + msg);
                LogUtils.i(TAG, "提交封面失败");
                EventBus.getDefault().postSticky(new UploadFailEvent(mStoryInfo));
            }

            @Override
            public void onSubmitError(Throwable e) {
                e.printStackTrace();
                LogUtils.i(TAG, "提交封面报错");
            }
        });
        fileUploadSubmit.submit();
    }

    public void startUploadClip() {
        // A new queue is built on every call, with one StoryFileUpload per clip that carries its
        // index and the clip count so progress can be scaled across all clips.
        mUploadQueue = new LinkedList<>();
        List<UpStoryClip> clips = mStoryInfo.getClips();
        int size = clips.size();
        for (int i = 0; i < size; i++) {
            UpStoryClip clipInfo = clips.get(i);
            StoryFileUpload storyFileUpload = new StoryFileUpload(i, size, clipInfo, mStoryUpId);
            mUploadQueue.add(storyFileUpload);
        }
        // Status 4 is written once every clip upload is queued, before the first one starts.
        UpStoryDaoManager.updateByUpId(mStoryUpId, 4);
        upload();


    }

    private void upload() {
        // Clips are uploaded one after another: each success callback calls upload() again, which
        // takes the next entry. An empty queue means every clip succeeded, so status 5 is written
        // and the publish submit is sent.
        StoryFileUpload storyFileUpload = mUploadQueue.poll();
        if (storyFileUpload == null) {
            UpStoryDaoManager.updateByUpId(mStoryUpId, 5);
            submitPublish();
            return;
        }

        storyFileUpload.setOnFileUploadListener(new StoryFileUpload.OnFileUploadListener() {
            @Override
            public void onUploadStart() {
                LogUtils.i(TAG, "onUploadStart 上传分段开始");
            }

            @Override
            public void onUploadProgress(int index, int total, int progress) {
                if (mOnUploadStoryListener != null) {
                    // Maps one clip's progress onto the whole story. Each finished clip counts
                    // 100/total, and the current clip adds progress/total. With index 1, total 4
                    // and progress 50, p = 25 + 12.5, truncated to 37.
                    int p = (int) (index * 100f / total + 1f / total * progress);
                    LogUtils.i(TAG, "onUploadProgress 当前分段：" + index + " 总分段数：" + total + " 上传分段进度：" + progress + " 总进度：" + p);
                    mOnUploadStoryListener.onUploadStoryProgress(p);
                }
            }

            @Override
            public void onUploadSuccess() {
                LogUtils.i(TAG, "onUploadSuccess 上传分段成功");
                upload();
            }

            @Override
            public void onUploadFail(String code, String msg) {
                LogUtils.i(TAG, "onUploadFail 上传分段失败 " + code + " " + msg);
                EventBus.getDefault().postSticky(new UploadFailEvent(mStoryInfo));
            }

            @Override
            public void onUploadError(Throwable e) {
                LogUtils.i(TAG, "onUploadFail 上传分段错误 ");
            }

        });
        storyFileUpload.start();
    }

    public void submitPublish() {
        List<UpStoryClip> clips = mStoryInfo.getClips();
        // The publish request lists clip upids in the same order as the stored clips, reading each
        // one after all clip uploads have succeeded.
        List<String> itemsList = new ArrayList<>(clips.size());
        for (int i = 0; i < clips.size(); i++) {
            itemsList.add(clips.get(i).getClip_upid());
        }
        FileUploadSubmit fileUploadSubmit = new FileUploadSubmit("publish", mStoryUpId, itemsList);
        fileUploadSubmit.setOnUploadSubmitListener(new FileUploadSubmit.OnUploadSubmitListener() {
            @Override
            public void onSubmitSuccess() {
                if (mOnUploadStoryListener != null) {
                    mOnUploadStoryListener.onUploadStorySuccess();
                }
            }


            @Override
            public void onSubmitFail(String code, String msg) {
                LogUtils.i(TAG, "提交故事失败 code=" + code + " msg=" + msg);
                EventBus.getDefault().postSticky(new UploadFailEvent(mStoryInfo));
            }

            @Override
            public void onSubmitError(Throwable e) {
                e.printStackTrace();
                LogUtils.i(TAG, "提交故事错误");
            }
        });
        fileUploadSubmit.submit();
    }

    /**
     * Optional callbacks for the create step. onCreateStorySuccess receives the new upid.
     */
    public interface OnCreateStoryListener {
        void onCreateStorySuccess(String upId);

        void onCreateStoryFail();
    }

    /**
     * Optional callbacks for clip progress, given as 0 to 100 across all clips, and for success
     * after the publish submit.
     */
    public interface OnUploadStoryListener {
        void onUploadStoryProgress(int progress);

        void onUploadStorySuccess();
    }
}
