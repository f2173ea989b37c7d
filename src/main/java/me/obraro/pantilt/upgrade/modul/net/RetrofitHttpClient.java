/*
 * Holds one lazily created instance that builds Retrofit with Gson conversion, RxJava2 call
 * adapting and 2-second read and write plus 3-second connect timeouts, against the base URL
 * MyApplication.hostUrl returns for BASE_URL. getInstance loads SingletonHolder on first use, and
 * the JVM creates INSTANCE once during that class initialisation. getRetrofit rebuilds the client
 * and Retrofit on every call, so callers get separate instances.
 */
package me.obraro.pantilt.upgrade.modul.net;

import com.aldetro.photo.base.MyApplication;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

public class RetrofitHttpClient {
    public static final String BASE_URL = "https://www.update-host.example";

    private Retrofit mRetrofit = null;
    private static final int READ_TIMEOUT = 2;
    private static final int WRITE_TIMEOUT = 2;
    private static final int CONNECT_TIMEOUT = 3;

    private RetrofitHttpClient()
    {
        createRetrofit();
    }

    private void createRetrofit()
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        OkHttpClient client  = builder.build();

        mRetrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(MyApplication.hostUrl(BASE_URL))
                .build();
    }

    public static class SingletonHolder {
        private static final RetrofitHttpClient INSTANCE = new RetrofitHttpClient();

        private SingletonHolder() {
        }
    }

    public static RetrofitHttpClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Retrofit getRetrofit()
    {
        // Replaces mRetrofit each time, so an instance returned earlier is not the one held
        // afterwards.
        createRetrofit();//分别获取
        return mRetrofit;
    }

}
