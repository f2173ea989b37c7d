/*
 * Builds Retrofit instances for file downloads. Each one runs on an OkHttp client with a
 * three-second connect timeout, and an interceptor on that client swaps every response body for a
 * FileResponseBody. Each createRetrofit call makes a new client and Retrofit, stores the latest
 * one in mRetrofit and returns it. No converter is added, so services can return only Retrofit's
 * built-in types such as ResponseBody.
 */
package com.aldetro.photo.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class DownFileRetrofitHttpClint {
    private Retrofit mRetrofit = null;
    private static final int READ_TIMEOUT = 2;
    private static final int WRITE_TIMEOUT = 2;
    private static final int CONNECT_TIMEOUT = 3;

    private OkHttpClient initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        // This application interceptor fetches the original response first and then rebuilds it
        // with the wrapping body, so callers read the bytes through FileResponseBody.
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                Response.Builder builder=response.newBuilder();
                builder.body(new FileResponseBody(response));
                return builder.build();
            }
        });



        return builder.build();
    }
    /**
     * 创建Retrofit
     */
    public Retrofit createRetrofit(String baseUrl){
        mRetrofit = new Retrofit.Builder()
                .client(initOkHttpClient())
                .baseUrl(baseUrl)
                .build();
        return mRetrofit;
    }
}
