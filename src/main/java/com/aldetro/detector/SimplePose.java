/*
 * Static holder for a native pose model: loadModel initializes it on the CPU without saving JPEGs,
 * records the outcome in initialized and starts a CameraTask2 thread, while detect and release are
 * native.
 */
package com.aldetro.detector;

import android.content.Context;

import app.media.CameraTask2;

import java.util.ArrayList;

public class SimplePose {

    public static boolean initialized;
    public static boolean running;

    public static volatile ArrayList results = new ArrayList<>();

    /**
     * 初始化
     * @param context
     * @param modelType 模型编号
     * @param useGPU 是否使用gpu
     */
    public static native boolean init(Context context, String modelType, boolean useGPU, boolean isSaveJpeg);

    public static synchronized boolean loadModel(Context context, String modelType) {
        running = false;
        initialized = init(context, modelType, false, false);
        // The thread starts whether or not init succeeded; only the returned flag tells callers
        // the outcome.
        Thread cameraTask = new Thread   (new CameraTask2(context, modelType));
        cameraTask.start();
        return initialized;
    }
    //停止
    public static native void release();
    //检测
    public static native KeyPoint[] detect(long omage, boolean bln);

}
