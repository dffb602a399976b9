package com.pelvetor.ayouvideo.http.repository;

import com.pelvetor.ayouvideo.bean.account.MyCenterBean;
import com.pelvetor.ayouvideo.http.response.BaseResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calls about the logged-in account.
 */
public interface AccountRepository {

    //个人中心计数
    @POST("account/my_center")
    Observable<BaseResponse<MyCenterBean>> getMyCenter(@Body RequestBody request);
}
