package com.aldetro.photo.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import app.media.cw1;
import app.media.zw1;

public interface RetrofitServiceApi {

    @GET
    Call<zw1> reqGet(@Url String url, @QueryMap Map<String, String> maps) ;

    @GET
    Call<zw1> reqGet(@Url String url) ;

    @POST
    Call<zw1> reqPost(@Url String url, @Body cw1 body) ;

}
