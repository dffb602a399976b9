/*
 * Sends the not-interested call for a story, with the clip it was seen at, and delivers the reply
 * to the caller's observer through the project's scheduler transform.
 */
package com.pelvetor.ayouvideo.http.common;

import com.pelvetor.ayouvideo.http.repository.StoryRepository;
import com.pelvetor.ayouvideo.http.request.RequestBodyGenerater;
import com.pelvetor.ayouvideo.http.rx.RxSchedulers;
import com.pelvetor.ayouvideo.http.rx.observers.BaseObserver;
import com.pelvetor.ayouvideo.http.service.HttpHelper;

import okhttp3.RequestBody;

/**
 * Marks a story (seen at the given clip) as not interesting to the logged-in user.
 */
public class DislikeRequest {

    /**
     * The observer is a raw type, hence the unchecked suppression.
     */
    @SuppressWarnings("unchecked")
    public static void dislikeStory(String storyId, String clipId, BaseObserver observer) {
        // Both ids are sent as given; the access token is added by the builder.
        RequestBody body = new RequestBodyGenerater.Builder()
                .put("story_id", storyId)
                .put("clip_id", clipId)
                .build();
        HttpHelper.get().create(StoryRepository.class).uninterest_story(body)
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }
}
