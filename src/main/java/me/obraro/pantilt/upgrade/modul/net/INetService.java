/*
 * Retrofit service that loads version information as an RxJava Observable of UpdateVersionBean.
 */
package me.obraro.pantilt.upgrade.modul.net;

import retrofit2.http.GET;

import io.reactivex.Observable;

public interface INetService {

    @GET("marSoar/updateVersion.json")
    Observable<UpdateVersionBean> loadVersionInfo();

}
