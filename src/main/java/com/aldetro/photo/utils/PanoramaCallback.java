/*
 * Receives error, progress and success reports from the native Tools.process call.
 */
package com.aldetro.photo.utils;

public interface PanoramaCallback {
    void onError(int errorCode, int angleMode);

    void onProcess(int index, int progress);

    void onSuccess(int index, int progress);
}
