/*
 * Declares a GET that downloads from a full URL supplied with each call.
 */
package com.aldetro.photo.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface IFileDownloadService {
    //动态api文件下载
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);

}
