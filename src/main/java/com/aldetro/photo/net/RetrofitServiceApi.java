/*
 * Generic request service: @Url gives each call its own path or full URL, @QueryMap adds each map
 * entry as a query parameter, and @Body sends the given request body.
 */
package com.aldetro.photo.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface RetrofitServiceApi {

    @GET
    Call<ResponseBody> reqGet(@Url String url, @QueryMap Map<String, String> maps) ;

    @GET
    Call<ResponseBody> reqGet(@Url String url) ;

    @POST
    Call<ResponseBody> reqPost(@Url String url, @Body RequestBody body) ;

}
