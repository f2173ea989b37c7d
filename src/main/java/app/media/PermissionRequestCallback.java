/*
 * Answers CameraFacing permission requests by telling the CameraActivity to save its BLE
 * permission flag.
 */
package app.media;

import com.aldetro.activity.camera.CameraActivity;

public final class PermissionRequestCallback implements CameraFacing.PermissionRequester {

    public final CameraActivity activity;

    public PermissionRequestCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void requestPermission() {
        activity.saveBlePermissionFlag();
    }
}
