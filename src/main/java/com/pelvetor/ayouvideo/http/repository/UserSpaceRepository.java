package com.pelvetor.ayouvideo.http.repository;

import com.pelvetor.ayouvideo.bean.account.MyCenterBean;
import com.pelvetor.ayouvideo.http.response.BaseResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calls about another user's space.
 */
public interface UserSpaceRepository {

    //用户空间计数与关系
    @POST("user/user_center")
    Observable<BaseResponse<MyCenterBean>> getUserCenter(@Body RequestBody request);
}
