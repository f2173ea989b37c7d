/*
 * Starts the held activity's panorama on every click of the view it is attached to.
 */
package app.media;

import android.view.View;

import com.android.camera.panorama.PanoramaActivity;

public final class PanoramaClickListener implements View.OnClickListener {
    public final PanoramaActivity activity;

    /**
     * Holds the activity reference for as long as the listener lives.
     */
    public PanoramaClickListener(PanoramaActivity panoramaActivity) {
        this.activity = panoramaActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startPanorama();
    }
}
