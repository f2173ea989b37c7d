package com.aldetro.photo.utils;

/**
 * Receives progress, success and error reports from Tools.process as pairs of ints.
 */
public interface PanoramaCallback {
    void onError(int i, int i2);

    void onProcess(int i, int i2);

    void onSuccess(int i, int i2);
}
