/*
 * Receives the progress bar's mode change callback for a held PanoramaActivity; the handler reads
 * that activity's state field.
 */
package com.android.camera.panorama;

public final class PanoramaProgressListener implements PanoProgressBar.ModeListener {

    public final PanoramaActivity activity;

    @Override
    public final void onModeChanged() {
        int state = this.activity.state;
    }

    public PanoramaProgressListener(PanoramaActivity activity) {
        this.activity = activity;
    }
}
