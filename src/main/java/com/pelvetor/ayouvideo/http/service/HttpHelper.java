package com.pelvetor.ayouvideo.http.service;

import com.pelvetor.ayouvideo.http.api.AyouApi;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit. The base URL is the system property "ayou.api" (read on each call, so a
 * changed property builds a new Retrofit), else AyouApi.BASE_URL.
 */
public class HttpHelper {
    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    public static synchronized Retrofit get() {
        String baseUrl = System.getProperty("ayou.api", AyouApi.BASE_URL);
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient.Builder().build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sBaseUrl = baseUrl;
        }
        return sRetrofit;
    }
}
