/*
 * Reacts to the pano view's callback by storing the chosen capture mode in shared CameraParams
 * state, refreshing the pano icon, then switching the activity's shoot mode.
 */
package app.media;

import com.aldetro.photo.view.PanoView;

public final class PanoImageListener implements PanoView.DialogClickListener {
    public final CameraViewController owner;

    public PanoImageListener(CameraViewController owner) {
        this.owner = owner;
    }

    @Override
    public void onImageReady(CaptureMode mode) {
        CameraParams.exposureHelper = mode;
        owner.updatePanoIcon();
        owner.activityRef.get().switchShootMode(mode, null);
    }
}
