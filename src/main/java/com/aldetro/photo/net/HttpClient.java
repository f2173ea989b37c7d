/*
 * Sends GET and POST requests through Retrofit and passes the response text or an error message to
 * an HttpCallback. One shared HttpClient comes from getInstance. Each request builds its own
 * Retrofit for the given base URL, creates RetrofitServiceApi, and enqueues the call, so the
 * callback runs later rather than on the caller's stack. GET treats any status other than 200 as
 * an error, while POST reads the body whatever the status.
 */
package com.aldetro.photo.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HttpClient {
    private static final String TAG = "HttpClient";
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HttpClient instance;

    private HttpClient() {

    }

    public static HttpClient getInstance() {
        // The first check skips the lock once the instance exists. The second check, made under
        // the lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }

        return instance;
    }

    /**
     * A null map selects the reqGet overload with no query; otherwise each map entry becomes a
     * query parameter. Failures while building the call are caught by the outer try and reported
     * through onError, such as a base URL not ending in "/", which Retrofit rejects.
     */
    public <T> void reqGetHttp(String baseUri, String uri, Map<String, String> map, final HttpCallback callback) {
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUri) // 设置 网络请求 Url
                    .addConverterFactory(GsonConverterFactory.create()) // 设置使用Gson解析对象
                    .build();

            RetrofitServiceApi sv = retrofit.create(RetrofitServiceApi.class);

            Call<ResponseBody> call;
            if (map == null) {
                call = sv.reqGet(uri);
            } else {
                call = sv.reqGet(uri, map);
            }

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        int code = response.code();
                        // Only 200 counts as success; for example, 204 or 404 becomes
                        // onError("Http error code 404").
                        if (code != HttpURLConnection.HTTP_OK) {
                            if (callback != null) {
                                callback.onError("Http error code " + code);
                            }
                            return;
                        }

                        // string() reads the whole body into memory at once. onSuccess sits inside
                        // the try, so an exception it throws is also reported through onError.
                        String result = response.body().string();
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        e.toString();
                        if (callback != null) {
                            callback.onError(e.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.toString();
                        if (callback != null) {
                            callback.onError(e.toString());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.toString();
                    if (callback != null) {
                        callback.onError(t.toString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.toString());
            }
        }
    }

    /**
     * Sends body as JSON with a UTF-8 content type. There is no outer try here, so a failure while
     * building Retrofit propagates to the caller instead of reaching the callback.
     */
    public void reqPostHttp(String baseUri, String uri, String body, final HttpCallback callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUri) // 设置 网络请求 Url
                .addConverterFactory(GsonConverterFactory.create()) // 设置使用Gson解析对象
                .build();

        RetrofitServiceApi sv = retrofit.create(RetrofitServiceApi.class);

        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Call<ResponseBody> call = sv.reqPost(uri, rb);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The status is not checked here. For a non-2xx response Retrofit leaves
                    // body() null, so this line throws and the Exception branch reports it through
                    // onError.
                    String result = response.body().string();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    e.toString();
                    if (callback != null) {
                        callback.onError(e.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.toString();
                    if (callback != null) {
                        callback.onError(e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.toString();
                if (callback != null) {
                    callback.onError(t.toString());
                }
            }
        });
    }
}
