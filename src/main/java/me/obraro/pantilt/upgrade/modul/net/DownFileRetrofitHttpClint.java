/*
 * Builds a Retrofit instance whose OkHttp client wraps every response body in FileResponseBody, so
 * downloaded bytes pass through its counting source. Each createRetrofit call builds a new client
 * and Retrofit, stores it in mRetrofit and returns it. Only the 3-second connect timeout is
 * applied to the builder.
 */
package me.obraro.pantilt.upgrade.modul.net;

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

        // Wraps every response body so the download can be tracked while it is read
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The request must go down the chain first, because FileResponseBody takes its
                // content type, length and source from the original response.
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new FileResponseBody(originalResponse))
                        .build();
            }
        });
        return builder.build();
    }

    /**
     * No converter or call adapter is added, so services made from it use Retrofit's built-in
     * types such as Call<ResponseBody>, as IFileDownloadService does.
     */
    public Retrofit createRetrofit(String url){
        mRetrofit = new Retrofit
                .Builder()
                .client(initOkHttpClient())
                .baseUrl(url)
                .build();
        return mRetrofit;
    }
}
