package com.pelvetor.ayouvideo.http.repository;

import com.pelvetor.ayouvideo.http.response.BaseResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calls that change a story for the logged-in user.
 */
public interface StoryRepository {

    //删除自己的故事
    @POST("story/delete_story")
    Observable<BaseResponse<Object>> delete_story(@Body RequestBody request);

    //收藏/取消收藏
    @POST("collection/collect_story")
    Observable<BaseResponse<Object>> collect_story(@Body RequestBody request);

    //不感兴趣
    @POST("user/uninterest_story")
    Observable<BaseResponse<Object>> uninterest_story(@Body RequestBody request);
}
