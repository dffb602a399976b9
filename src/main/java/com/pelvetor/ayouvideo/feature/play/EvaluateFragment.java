/*
 * The first page of the rating flow. Disliking posts an event that moves the pager to the dislike
 * form. Liking first sends a "like" rating to the server and moves on only after a successful
 * response. Back and skip post type 0, which the host activity treats as close. The story and clip
 * ids come from the arguments that the host activity sets.
 */
package com.pelvetor.ayouvideo.feature.play;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.pelvetor.ayouvideo.R;
import com.pelvetor.ayouvideo.base.BaseLazyFragment;
import com.pelvetor.ayouvideo.bean.story.StoryBean;
import com.pelvetor.ayouvideo.data.eventbus.EvaluateEvent;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpServiceFactory;
import com.trello.rxlifecycle3.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class EvaluateFragment extends BaseLazyFragment {

    private String mStoryId;
    private String mClipId;
    private List<Integer> sugList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate;
    }

    @Override
    protected void init(View view) {

    }

    @Override
    public void loadData() {
        Bundle args = getArguments();
        if (args == null)
            return;

        mStoryId = args.getString("story_id");
        mClipId = args.getString("clip_id");
        // This page never adds entries, so a like is always sent with an empty improvement list.
        sugList = new ArrayList<>();
    }

    @OnClick({R.id.img_negative_evaluate, R.id.img_positive_evaluate, R.id.relative_back_evaluate, R.id.text_skip_evaluate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_negative_evaluate:
                EventBus.getDefault().post(new EvaluateEvent(EvaluateEvent.EVALUATE_NEGATIVE));
                break;
            case R.id.img_positive_evaluate:
                EvaluateEvent event =new EvaluateEvent(EvaluateEvent.EVALUATE_POSITIVE);
                sendComment(event);
                break;
            case R.id.relative_back_evaluate:
            case R.id.text_skip_evaluate:
                EventBus.getDefault().post(new EvaluateEvent(0));
                break;
        }
    }

    /**
     * Posts a like rating with the story id, clip id and improvement list. The event passed in is
     * posted only once the server accepts the rating.
     */
    private void sendComment(final EvaluateEvent event) {
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("story_id", mStoryId)
                .put("clip_id", mClipId)
                .put("rate_type", "like")
                .put("improve_list", sugList)
                .build();
        HttpServiceFactory.getApiInstance()
                .evaluateStory(body)
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The pager moves to the next page only on success. StoryBean.isEvaluate
                        // is a static flag that other screens can read.
                        EventBus.getDefault().post(event);
                        StoryBean.isEvaluate = true;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // On failure the user stays on this page and sees a toast, so they can tap
                        // again.
                        showToast(R.string.evaluate_fail);
                        StoryBean.isEvaluate = false;
                    }
                });
    }
}
