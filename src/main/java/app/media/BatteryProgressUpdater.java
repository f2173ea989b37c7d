/*
 * Turns a battery level fraction into the camera screen's phone battery readout, as a Runnable
 * that reads activity.cameraUi only when it runs, not when it is built. It does nothing while
 * cameraUi is null. The text and the icon are two independent updates, each gated on its own pair
 * of layouts being visible, so either, both or neither may change. Because it changes Android
 * views, it belongs on the UI thread.
 */
package app.media;

import android.view.View;
import android.widget.ImageView;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class BatteryProgressUpdater implements Runnable {
    public final CameraActivity.BatteryVolumeReceiver receiver;
    public final float level;

    public BatteryProgressUpdater(CameraActivity.BatteryVolumeReceiver batteryVolumeReceiver, float level) {
        this.receiver = batteryVolumeReceiver;
        this.level = level;
    }

    @Override
    public final void run() {
        CameraControls cameraPreviewController = this.receiver.activity.cameraUi;
        if (cameraPreviewController != null) {
            float level = this.level;
            View battery1Layout = cameraPreviewController.battery1Layout;
            // The text updates only when both the row and the box are visible.
            if (battery1Layout != null && battery1Layout.getVisibility() == View.VISIBLE && cameraPreviewController.phoneBattery1Layout != null && cameraPreviewController.phoneBattery1Layout.getVisibility() == View.VISIBLE) {
                // The fraction becomes a truncated percent: level 0.456 gives 45.6, cast to 45,
                // shown as "45%".
                cameraPreviewController.phoneBatteryText.setText(String.valueOf((int) (level * 100.0f)) + "%");
            }
            View battery2Layout = cameraPreviewController.battery2Layout;
            if (battery2Layout != null && battery2Layout.getVisibility() == View.VISIBLE && cameraPreviewController.phoneBattery2Layout != null && cameraPreviewController.phoneBattery2Layout.getVisibility() == View.VISIBLE && cameraPreviewController.phoneBatteryIcon != null) {
                // Picks the highest step at or below the level, with no 30 step: 0.45 fails the
                // 0.1, 0.2 and 0.3 tests, passes the 0.5 test and gets the 40 icon. 0.95 passes no
                // test and gets 100.
                cameraPreviewController.phoneBatteryIcon.setImageResource(level < 0.1f ? R.drawable.ic_battery_phone_0 : level < 0.2f ? R.drawable.ic_battery_phone_10 : level < 0.3f ? R.drawable.ic_battery_phone_20 : level < 0.5f ? R.drawable.ic_battery_phone_40 : level < 0.7f ? R.drawable.ic_battery_phone_60 : level < 0.9f ? R.drawable.ic_battery_phone_80 : R.drawable.ic_battery_phone_100);
            }
        }
    }
}
