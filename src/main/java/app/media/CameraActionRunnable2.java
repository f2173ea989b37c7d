/*
 * Runs one of several CameraActivity operations, chosen by an action code fixed at construction,
 * so one Runnable class can be posted for each. Codes 0 to 5 have their own branches, and any
 * other value falls to the shutter handler.
 */
package app.media;

import com.aldetro.activity.camera.CameraActivity;

public final class CameraActionRunnable2 implements Runnable {
    public final int action;
    public final CameraActivity activity;

    public CameraActionRunnable2(CameraActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Dismisses only when the dialog exists and is showing, so posting this twice is
                // harmless.
                if (this.activity.bluetoothHelper2 == null || !this.activity.bluetoothHelper2.isShowing()) {
                    return;
                }
                this.activity.bluetoothHelper2.dismiss();
                return;
            case 1:
                // Sends the disconnect while holding cameraLock, so it cannot interleave with
                // other code that takes the same lock.
                synchronized (this.activity.cameraLock) {
                    this.activity.bluetoothHelper.sendDisconnect();
                    return;
                }
            case 2:
                int i = CameraActivity.defaultQuality;
                this.activity.checkBluetoothAndConnect(false);
                return;
            case 3:
                this.activity.cameraUi.setControlsEnabled(false);
                return;
            case 4:
                int i2 = CameraActivity.defaultQuality;
                this.activity.startOrStopRecording();
                return;
            case 5:
                this.activity.cameraDeviceHost.scheduleUpdate(true);
                return;
            // Any code outside 0 to 5, for example 6 or -1, triggers onShutterPressed3.
            default:
                this.activity.onShutterPressed3();
                return;
        }
    }
}
