package com.aldetro.photo.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import app.media.zw1;

public interface IFileDownloadService {
    //动态api文件下载
    @GET
    Call<zw1> downloadFileWithDynamicUrlSync(@Url String fileUrl);

}
