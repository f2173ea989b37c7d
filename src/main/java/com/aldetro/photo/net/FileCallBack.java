/*
 * Callbacks for a download's start, completion, failure and byte progress; subclasses implement
 * all four.
 */
package com.aldetro.photo.net;

public abstract class FileCallBack {

    /**
     * 下载开始
     */
    public abstract void onStart();

    /**
     * 下载完成
     */
    public abstract void onCompleted();

    /**
     * 下载失败
     */
    public abstract void onError( );


    /**
     * 下载进度
     */
    public abstract void  progress(long progress,long total);



}
