package com.aldetro.photo.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import app.media.hh1;
import app.media.vp0;
import app.media.yw1;

public class DownFileRetrofitHttpClint {
    private Retrofit mRetrofit = null;
    private static final int READ_TIMEOUT = 2;
    private static final int WRITE_TIMEOUT = 2;
    private static final int CONNECT_TIMEOUT = 3;

    private hh1 initOkHttpClient() {
        hh1.OooO0O0 builder = new hh1.OooO0O0();
        builder.OooOo0o = hh1.OooO0O0.OooO00o(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.OooO0o.add(new vp0() {
            @Override
            public yw1 intercept(vp0.OooO00o chain) throws IOException {
                yw1 response = chain.proceed(chain.request());
                yw1.OooO00o builder=response.OooO0Oo();
                builder.OooO0oO = new FileResponseBody(response);
                return builder.OooO00o();
            }
        });



        return new hh1(builder);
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
