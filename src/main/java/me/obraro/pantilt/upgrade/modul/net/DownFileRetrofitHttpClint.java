package me.obraro.pantilt.upgrade.modul.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import app.media.HttpClient2;
import app.media.Interceptor;
import app.media.Response2;

public class DownFileRetrofitHttpClint {

    private Retrofit mRetrofit = null;
    private static final int READ_TIMEOUT = 2;
    private static final int WRITE_TIMEOUT = 2;
    private static final int CONNECT_TIMEOUT = 3;

    private HttpClient2 initOkHttpClient() {
        HttpClient2.Builder builder = new HttpClient2.Builder();
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);

        // Wraps every response body so the download can be tracked while it is read
        builder.interceptors.add(new Interceptor() {
            @Override
            public Response2 intercept(Chain chain) throws IOException {
                Response2 originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new FileResponseBody(originalResponse))
                        .build();
            }
        });
        return new HttpClient2(builder);
    }

    public Retrofit createRetrofit(String url){
        mRetrofit = new Retrofit
                .Builder()
                .client(initOkHttpClient())
                .baseUrl(url)
                .build();
        return mRetrofit;
    }
}
