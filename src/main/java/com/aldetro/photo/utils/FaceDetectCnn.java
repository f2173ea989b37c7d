/*
 * Wraps a native face detector behind a lazily created shared instance. initialize loads the model
 * once with a fixed 320x240 input, two CPU cores and GPU enabled. detectFaces then empties results
 * and passes the OpenCV Mat's native address to detect, whose native side reports each box back
 * through result or result2, which append to results. The native state is freed in finalize.
 */
package com.aldetro.photo.utils;

import android.content.Context;
import android.graphics.RectF;

import androidx.annotation.Keep;

import java.util.LinkedList;

import org.opencv.core.Mat;

import app.media.DetectionResult2;

public class FaceDetectCnn {
    public static FaceDetectCnn instance;
    public boolean initialized;
    public volatile LinkedList<DetectionResult2> results = new LinkedList<>();

    public static FaceDetectCnn getInstance() {
        if (instance == null) {
            synchronized (FaceDetectCnn.class) {
                if (instance == null) {
                    instance = new FaceDetectCnn();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so one detection run and the callbacks filling results cannot overlap another
     * run. Returns 0 without calling native code when mat is null or initialize has not succeeded,
     * which leaves results empty.
     */
    public final synchronized int detectFaces(Mat mat, float f) {
        results.clear();
        if (mat != null) {
            if (initialized) {
                return detect(mat.getNativeObjAddr(), f);
            }
            return 0;
        }
        return 0;
    }

    @Keep
    private void result2(int index, float x1, float y1, float x2, float y2, float confidence) {
        RectF rect = new RectF(x1, y1, x2, y2);
        if (results.size() > 0) {
            for (DetectionResult2 result : results) {
                if (rect.intersect(result.rect.getRectF())) {
                    return;
                }
            }
        }
        results.add(new DetectionResult2(index, (int) (confidence * 100), rect));
    }

    @Keep
    private void result(int index, float x, float y, float width, float height, float confidence) {
        results.add(new DetectionResult2(index, (int) (confidence * 100), new RectF(x, y, x + width, y + height)));
    }

    private native int detect(long j, float f);

    private static native void release();

    private native static boolean initFaceDetect(Context context, String model_paramPath, int width, int height, int cpuCores, boolean hasGPU);

    public final boolean initialize(Context context, String model_paramPath) {
        if (initialized) {
            return true;
        }
        initialized = initFaceDetect(context, model_paramPath, 320, 240, 2, true);
        if (!initialized) {
            return false;
        }
        return true;
    }

    @Override
    public final void finalize() throws Throwable {
        release();
        super.finalize();
    }
}
