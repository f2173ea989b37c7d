/*
 * Receives the progress bar's mode change callback for a held Panorama2Activity; the handler reads
 * that activity's state field.
 */
package com.android.camera.panorama;

public final class Panorama2ProgressListener implements PanoProgressBar.ModeListener {

    public final Panorama2Activity activity;

    @Override
    public final void onModeChanged() {
        int state = this.activity.state;
    }

    public Panorama2ProgressListener(Panorama2Activity activity) {
        this.activity = activity;
    }
}
