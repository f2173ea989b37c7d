/*
 * Declares RxJava Observable GETs for four firmware info JSON files. The leading slash makes each
 * path resolve from the base URL's host root.
 */
package com.aldetro.photo.net;

import retrofit2.http.GET;

import io.reactivex.Observable;

public interface IFirmwareInfoService {
    //afiplay, acplay, emkCam, asusGimbal
    @GET("/firmwareInfo-hangjing.json")
    Observable<UpdateVersionBean> afiplay();

    @GET("/firmwareInfo-acplay.json")
    Observable<UpdateVersionBean> acplay();

    @GET("/firmwareInfo-emkCam.json")
    Observable<UpdateVersionBean> emkCam();

    @GET("/firmwareInfo-asusGimbal.json")
    Observable<UpdateVersionBean> asusGimbal();
}
