/*
 * Holds a lazily created singleton whose Retrofit targets BASE_URL. That Retrofit uses the Gson
 * and RxJava2 adapters over an OkHttp client with a three-second connect timeout and two-second
 * read and write timeouts.
 */
package com.aldetro.photo.net;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

public class RetrofitHttpClient {

    private Retrofit mRetrofit = null;
    private static final int READ_TIMEOUT = 2;
    private static final int WRITE_TIMEOUT = 2;
    private static final int CONNECT_TIMEOUT = 3;
    public static final String BASE_URL = "https://firmware.example";

    private RetrofitHttpClient() {
        createRetrofit();
    }

    private void createRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        OkHttpClient httpClient2 = builder.build();

        mRetrofit = new Retrofit.Builder()
                .client(httpClient2)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)  
                .build();

    }


    public static RetrofitHttpClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Rebuilds the client and Retrofit on every call and replaces mRetrofit, so each caller gets a
     * new instance rather than the one built in the constructor.
     */
    public Retrofit getRetrofit() {
        createRetrofit();
        return mRetrofit;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so INSTANCE is built
     * exactly once without explicit locking.
     */
    public static class SingletonHolder {
        private static final RetrofitHttpClient INSTANCE = new RetrofitHttpClient();

        private SingletonHolder() {
        }
    }
}
