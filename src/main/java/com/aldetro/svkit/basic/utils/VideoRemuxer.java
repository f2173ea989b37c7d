/*
 * Wraps a native remuxer handle and passes it to native remux along with the source path, the
 * output path and the stored speed, which defaults to 1; release hands the same handle to the
 * native release.
 */
package com.aldetro.svkit.basic.utils;

import androidx.annotation.Keep;

import app.media.BufferWriter;

/**
 * VideoRemuxer : remuxes a video file through native code at a given speed.
 */
@Keep
public class VideoRemuxer {

    private static final String TAG = "VideoRemuxer";


    private  float speed = 1;

    /**
     * Created during construction, after the static block has loaded the native library; each call
     * below passes this handle back.
     */
    private long addr = nativeCreate();


    private native long nativeCreate();

    private native int release(long addr);

    private native int remux(long addr, String source, String output, float speed);


    static {
        BufferWriter.loadNative();
    }



    public VideoRemuxer() {
    }



    public VideoRemuxer(float speed) {
        this();
        this.speed = speed;
    }




    public int release(){

        return this.release(this.addr);

    }

    public int remux(String source,String output){

        return  this.remux(this.addr,source,output,this.speed);

    }




}
