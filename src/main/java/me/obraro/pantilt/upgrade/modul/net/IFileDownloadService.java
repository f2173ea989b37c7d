/*
 * Retrofit service that fetches a raw response body from a full URL passed on each call.
 */
package me.obraro.pantilt.upgrade.modul.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface IFileDownloadService {
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
}
