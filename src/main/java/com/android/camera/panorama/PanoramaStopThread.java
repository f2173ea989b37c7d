package com.android.camera.panorama;

/**
 * After a capture stops: builds the low-resolution mosaic to learn whether enough was captured.
 * Message 1 then starts PanoramaSaveThread for the full one; message 3 shows the failure dialog.
 */
public final class PanoramaStopThread extends Thread {
    public final PanoramaActivity activity;

    public PanoramaStopThread(PanoramaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PanoramaActivity.MosaicResult result = activity.buildResult(false);
        activity.handler.sendEmptyMessage(result != null && result.valid ? 1 : 3);
    }
}
