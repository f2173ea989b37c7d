package com.aldetro.photo.net;

import retrofit2.http.GET;

import app.media.fb1;

public interface IFirmwareInfoService {
    //afiplay, acplay, emkCam, asusGimbal
    @GET("/firmwareInfo-hangjing.json")
    fb1<UpdateVersionBean> afiplay();

    @GET("/firmwareInfo-acplay.json")
    fb1<UpdateVersionBean> acplay();

    @GET("/firmwareInfo-emkCam.json")
    fb1<UpdateVersionBean> emkCam();

    @GET("/firmwareInfo-asusGimbal.json")
    fb1<UpdateVersionBean> asusGimbal();
}
