package app.media;

import com.aldetro.activity.camera.CameraAldetroActivity;

/**
 * CameraAldetroActivity's panorama step: pro types 2 and 9 turn the gimbal to the preset for
 * index, any other device gets the panorama start. DeferredAction 23 takes the shot 3000 ms later
 * for the first index, 2500 ms for the later ones.
 */
public final class DeferredPreviewRunnable implements Runnable {
    public final CameraAldetroActivity activity;
    public final boolean isBasicPro;
    public final boolean isMinimal;
    public final int index;

    public DeferredPreviewRunnable(CameraAldetroActivity activity, boolean isBasicPro, boolean isMinimal, int index) {
        this.activity = activity;
        this.isBasicPro = isBasicPro;
        this.isMinimal = isMinimal;
        this.index = index;
    }

    @Override
    public final void run() {
        if (isBasicPro || isMinimal) {
            activity.bluetoothHelper.sendPresetAt(index);
        } else {
            activity.bluetoothHelper.sendPanoStart();
        }
        activity.uiHandler.postDelayed(new DeferredAction(activity, 23), index > 0 ? 2500L : 3000L);
    }
}
