/*
 * Forwards camera control events to a CameraAIXActivity, turning each callback into one or more
 * calls on that activity. Several handlers reach state through the CameraActivity supertype, such
 * as the controller's streaming session and key state, to choose which activity method to call.
 * Two callbacks, onSwitchChanged and onOptionToggled, do nothing.
 */
package app.media;

import com.aldetro.activity.camera.CameraAIXActivity;
import com.aldetro.activity.camera.CameraActivity;

public final class CameraAIXCallback implements CameraControls.CameraCallback {
    /**
     * Activity that receives every forwarded call; it is set once in the constructor.
     */
    public final CameraAIXActivity activity;

    public CameraAIXCallback(CameraAIXActivity cameraAIXActivity) {
        this.activity = cameraAIXActivity;
    }

    @Override
    public final void onObjectStart() {
        this.activity.startObjectTracking();
    }

    @Override
    public final void onGestureChanged(boolean enabled) {
        this.activity.setGestureControl(enabled);
    }

    @Override
    public final void onBeautyFilterOff() {
        this.activity.applyBeautyFilter(false);
    }

    @Override
    public final void onShutter() {
        this.activity.restoreRecordingState();
    }

    @Override
    public final void onBluetoothOff() {
        // Passes false to the same check-and-connect method that onConnect calls with true.
        this.activity.checkBluetoothAndConnect(false);
    }

    @Override
    public final void onFaceTrackingChanged(boolean enabled, boolean flag) {
        CameraActivity cameraActivity = this.activity;
        // When enabled, face tracking starts with the second flag passed through; when disabled,
        // tracking stops and the flag is ignored.
        if (enabled) {
            cameraActivity.startFaceTracking(flag);
        } else {
            cameraActivity.stopFaceTracking();
        }
    }

    @Override
    public final void onLiveSettingsClicked() {
        CameraActivity cameraActivity = this.activity;
        // While streaming, ask before stopping; otherwise open the RTMP settings
        if (cameraActivity.cameraController.session.isStreaming()) {
            cameraActivity.stopStreamDialog.show();
        } else {
            cameraActivity.showRtmpSettings();
        }
    }

    @Override
    public final void onBleInactive() {
        this.activity.stopObjectTracking(false);
    }

    @Override
    public final void onConnect() {
        CameraActivity cameraActivity = this.activity;
        // The connect check runs before the BLE state refresh, and the key state is read from the
        // controller only after both.
        cameraActivity.checkBluetoothAndConnect(true);
        cameraActivity.refreshBleState();
        KeyState keyState = cameraActivity.cameraController.keyState;
        if (keyState != null) {
            keyState.getClass();
        }
    }

    @Override
    public final void onSwitchChanged(boolean enabled) {
    }

    @Override
    public final void onProjectionAudioChanged(boolean enabled) {
        this.activity.setProjectionAudioEnabled(enabled);
    }

    @Override
    public final void onCameraAction() {
        this.activity.handleCameraAction();
    }

    @Override
    public final void onTrackingStopped() {
        this.activity.stopFaceTracking();
    }

    @Override
    public final void onBeautyFilterSelected(int index) {
        // The index is not used, so any selection turns the beauty filter on; onBeautyFilterOff is
        // the matching call that turns it off.
        this.activity.applyBeautyFilter(true);
    }

    @Override
    public final void onFilterSelected(String filterName, ExposureUi.CameraSizeInfo cameraSizeInfo) {
        this.activity.setFilter(filterName, cameraSizeInfo);
    }

    @Override
    public final void onBodyTrackingChanged(boolean enabled) {
        CameraActivity cameraActivity = this.activity;
        // Disabling body tracking passes false to stopBodyTracking, as onBleInactive does for
        // object tracking.
        if (enabled) {
            cameraActivity.startBodyTracking();
        } else {
            cameraActivity.stopBodyTracking(false);
        }
    }

    @Override
    public final void onBeautifyRatiosChanged(int first, int second, int third) {
        this.activity.setBeautifyRatios(first, second, third);
    }

    @Override
    public final void onStampText(String text) {
        this.activity.showStampText(text);
    }

    @Override
    public final void onPreviewRefresh() {
        CameraActivity cameraActivity = this.activity;
        cameraActivity.refreshPreview();
        // Every preview refresh also hides the left menu.
        cameraActivity.cameraUi.setLeftMenuVisible(false);
    }

    @Override
    public final void onOptionToggled(boolean enabled) {
    }
}
