/*
 * Base for fragments that show one story clip. The factories pick the photo subclass for image
 * items and the video subclass for video items. On lazy load the base fetches the clip's full
 * detail by clip_id and reports the outcome through three abstract hooks. onLoadStart runs first,
 * then at most one of onLoadDetailSuccess or onLoadDetailFail per request. mStoryItemBean is
 * shared with subclasses: it must hold an item with a clip id before loadData runs, and a
 * successful fetch replaces it.
 */
package com.pelvetor.ayouvideo.feature.play;

import com.pelvetor.ayouvideo.base.BaseLazyFragment;
import com.pelvetor.ayouvideo.bean.story.StoryItemBean;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.pelvetor.ayouvideo.util.CommonUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import okhttp3.RequestBody;

public abstract class BaseStoryItemFragment extends BaseLazyFragment {
    /**
     * Stored by setOnProgressListener in the public listener field; nothing in this class calls
     * it, so only subclasses or holders report through it.
     */
    public interface OnProgressListener {
        void onProgress(int isVideo, long total, long current);

        void onLoading(int isVideo);
    }

    protected int mPosition;

    protected StoryItemBean mStoryItemBean;

    protected String mStoryId;

    public OnProgressListener listener;

    /**
     * Image items get a photo fragment carrying the item's text, and video items get a video
     * fragment. An item that is neither returns null, so callers must handle null.
     */
    public static BaseStoryItemFragment newInstance(int position, StoryItemBean bean) {
        BaseStoryItemFragment fragment = null;
        String url = bean.getPreview_url();

        if (bean.isImage()) {
            fragment = CommonUtils.isNullOrEmpty(url) ? StoryItemPhotoFragment.newInstance(position, bean, bean.getText()) : StoryItemPhotoFragment.newInstance(position, bean, bean.getText());
        } else if (bean.isVideo()) {
            fragment = StoryItemVideoFragment.newInstance(position, bean);
        }

        return fragment;
    }

    /**
     * Same dispatch as the two-argument factory, but it also passes the story id into the
     * subclass.
     */
    public static BaseStoryItemFragment newInstance(String storyId, int position, StoryItemBean bean) {
        BaseStoryItemFragment fragment = null;
        String url = bean.getPreview_url();

        if (bean.isImage()) {
            fragment = CommonUtils.isNullOrEmpty(url) ? StoryItemPhotoFragment.newInstance(position, storyId, bean, bean.getText()) : StoryItemPhotoFragment.newInstance(position, storyId, bean, bean.getText());
        } else if (bean.isVideo()) {
            fragment = StoryItemVideoFragment.newInstance(position, storyId, bean);
        }
        return fragment;
    }

    @Override
    public void loadData() {
        getClipDetail();
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    private void getClipDetail() {
        // Runs before the request is built, so a subclass can show its loading state even if the
        // request fails at once.
        onLoadStart();
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("clip_id", mStoryItemBean.getClip_id())
                .build();
        HttpServiceFactory.getApiInstance()
                .getStoryClipDetail(body)
                .compose(RxSchedulers.io_main())
                .compose(this.<StoryItemBean>bindUntilEvent(FragmentEvent.PAUSE))
                .subscribe(new BaseObserver<StoryItemBean>() {
                    @Override
                    public void onSuccess(StoryItemBean storyClipDetail) {
                        // The whole bean is replaced, so subclasses must read fields from
                        // mStoryItemBean inside onLoadDetailSuccess rather than from a copy taken
                        // earlier.
                        mStoryItemBean = storyClipDetail;
                        onLoadDetailSuccess();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        onLoadDetailFail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors also end in onLoadDetailFail, after the base observer's
                        // own error handling has run.
                        super.onError(e);
                        onLoadDetailFail();
                    }
                });
    }

    /**
     * Called on the main thread before the detail request is sent.
     */
    protected abstract void onLoadStart();

    /**
     * Called after mStoryItemBean has been replaced with the fetched detail.
     */
    protected abstract void onLoadDetailSuccess();

    /**
     * Called for both server-reported failures and transport errors; mStoryItemBean keeps its
     * previous value.
     */
    protected abstract void onLoadDetailFail();

}
