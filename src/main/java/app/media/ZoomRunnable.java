package app.media;

import com.aldetro.activity.camera.CameraACPlayActivity;

/**
 * CameraACPlayActivity's panorama step: pro type 2 turns the gimbal to the preset for index, any
 * other device gets the panorama start. DeferredAction 10 takes the shot 3000 ms later for the
 * first index, 2500 ms for the later ones.
 */
public final class ZoomRunnable implements Runnable {
    public final CameraACPlayActivity activity;
    public final boolean isPro;
    public final int index;

    public ZoomRunnable(CameraACPlayActivity activity, boolean isPro, int index) {
        this.activity = activity;
        this.isPro = isPro;
        this.index = index;
    }

    @Override
    public final void run() {
        if (isPro) {
            activity.bluetoothHelper.sendPresetAt(index);
        } else {
            activity.bluetoothHelper.sendPanoStart();
        }
        activity.uiHandler.postDelayed(new DeferredAction(activity, 10), index > 0 ? 2500L : 3000L);
    }
}
