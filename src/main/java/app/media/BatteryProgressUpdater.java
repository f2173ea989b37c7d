package app.media;

import android.view.View;
import android.widget.ImageView;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class BatteryProgressUpdater implements Runnable {
    public final CameraActivity.BatteryVolumeReceiver receiver;
    public final float level;

    /**
     * level is a battery fraction from 0 to 1.
     */
    public BatteryProgressUpdater(CameraActivity.BatteryVolumeReceiver batteryVolumeReceiver, float f) {
        this.receiver = batteryVolumeReceiver;
        this.level = f;
    }

    @Override
    public final void run() {
        CameraControls cameraPreviewController = this.receiver.activity.cameraUi;
        if (cameraPreviewController != null) {
            float f = this.level;
            View view = cameraPreviewController.battery1Layout;
            // The text updates only when both the row and the box are visible.
            if (view != null && view.getVisibility() == View.VISIBLE && cameraPreviewController.phoneBattery1Layout != null && cameraPreviewController.phoneBattery1Layout.getVisibility() == View.VISIBLE) {
                // Truncates rather than rounds, so 0.876 shows "87%".
                cameraPreviewController.phoneBatteryText.setText(String.valueOf((int) (f * 100.0f)) + "%");
            }
            View view2 = cameraPreviewController.battery2Layout;
            if (view2 != null && view2.getVisibility() == View.VISIBLE && cameraPreviewController.phoneBattery2Layout != null && cameraPreviewController.phoneBattery2Layout.getVisibility() == View.VISIBLE && cameraPreviewController.phoneBatteryIcon != null) {
                // The icon is chosen by band. Below 0.1 is empty, then 10 and 20, then 0.3 to 0.5
                // shows 40, 0.5 to 0.7 shows 60, 0.7 to 0.9 shows 80, and 0.9 up shows full.
                cameraPreviewController.phoneBatteryIcon.setImageResource(f < 0.1f ? R.drawable.ic_battery_phone_0 : f < 0.2f ? R.drawable.ic_battery_phone_10 : f < 0.3f ? R.drawable.ic_battery_phone_20 : f < 0.5f ? R.drawable.ic_battery_phone_40 : f < 0.7f ? R.drawable.ic_battery_phone_60 : f < 0.9f ? R.drawable.ic_battery_phone_80 : R.drawable.ic_battery_phone_100);
            }
        }
    }
}
