/*
 * Caches one AyouApi proxy and rebuilds it whenever HttpHelper hands back a different Retrofit.
 */
package com.pelvetor.ayouvideo.http.service;

import com.pelvetor.ayouvideo.http.api.AyouApi;

import retrofit2.Retrofit;

/**
 * Hands out the AyouApi service of HttpHelper's current Retrofit.
 */
public class HttpServiceFactory {
    private static AyouApi sApi;
    private static Retrofit sRetrofit;

    public static synchronized AyouApi getApiInstance() {
        Retrofit retrofit = HttpHelper.get();
        // An identity check: a changed base URL yields a new Retrofit, so the old proxy is
        // dropped.
        if (sApi == null || retrofit != sRetrofit) {
            sApi = retrofit.create(AyouApi.class);
            sRetrofit = retrofit;
        }
        return sApi;
    }
}
