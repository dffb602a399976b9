/*
 * Sends the collect-story call with an action that reverses the current state. The caller's
 * observer receives the reply after the project's scheduler transform.
 */
package com.pelvetor.ayouvideo.http.common;

import com.pelvetor.ayouvideo.http.repository.StoryRepository;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpHelper;

import okhttp3.RequestBody;

/**
 * Collects a story, or un-collects it when isCollect says it is collected now.
 */
public class CollectRequest {

    /**
     * The observer is a raw type, hence the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    public static void collectStory(boolean isCollect, String storyId, BaseObserver observer) {
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("story_id", storyId)
                .put("action", isCollect ? "cancel" : "add")
                .build();
        // The request is only sent when the observer subscribes here.
        HttpHelper.get().create(StoryRepository.class).collect_story(body)
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }
}
