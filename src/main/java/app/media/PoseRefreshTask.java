package app.media;

import com.aldetro.activity.camera.CameraAFIPlayActivity;

import java.util.TimerTask;

/**
 * The AFI screen's pose poll: each tick asks the linked gimbal again (its mode/pose request) on
 * the UI thread, and stops the poll once the link is gone.
 */
public final class PoseRefreshTask extends TimerTask {
    public final CameraAFIPlayActivity activity;

    public PoseRefreshTask(CameraAFIPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(() -> {
            if (AppConfig.getInstance().scanFlag) {
                activity.bluetoothHelper.sendModeRequest();
            } else {
                activity.onCameraIdle();
            }
        });
    }
}
