/*
 * Forwards each camera control callback to the camera play activity it was built with, mostly as
 * one call to a matching activity method. A few callbacks branch instead: face and body tracking
 * start or stop according to the enabled flag. The live-settings click opens the camera features
 * panel while the controller session is busy, and otherwise opens the RTMP settings. Two
 * callbacks, onSwitchChanged and onOptionToggled, do nothing.
 */
package app.media;

import com.aldetro.activity.camera.CameraAFIPlayActivity;
import com.aldetro.activity.camera.CameraActivity;

/**
 * In-place callback adapter.
 */
public final class CameraActivityListener3 implements CameraControls.CameraCallback {
    /**
     * Host activity that every callback delegates to; it is set once, in the constructor.
     */
    public final CameraAFIPlayActivity activity;

    public CameraActivityListener3(CameraAFIPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreviewRefresh() {
        CameraActivity host = this.activity;
        host.refreshPreview();
        host.cameraUi.setLeftMenuVisible(false);
    }

    @Override
    public final void onBluetoothOff() {
        // Passes false to the Bluetooth check, while onConnect passes true to the same method.
        this.activity.checkBluetoothAndConnect(false);
    }

    @Override
    public final void onCameraAction() {
        this.activity.handlePreviewTap();
    }

    @Override
    public final void onBleInactive() {
        // Object tracking stops, the pose tracker with it.
        this.activity.stopObjectTracking(false);
    }

    @Override
    public final void onGestureChanged(boolean enabled) {
        this.activity.setGestureControl(enabled);
    }

    @Override
    public final void onConnect() {
        CameraActivity host = this.activity;
        // Reconnects with true first, then refreshes the Bluetooth state the host shows.
        host.checkBluetoothAndConnect(true);
        host.updateBluetoothState();
        KeyState keyState = host.cameraController.keyState;
        if (keyState != null) {
            keyState.getClass();
        }
    }

    @Override
    public final void onSwitchChanged(boolean enabled) {
        // intentionally empty
    }

    @Override
    public final void onObjectStart() {
        this.activity.startObjectTracking();
    }

    @Override
    public final void onStampText(String text) {
        this.activity.showStampText(text);
    }

    @Override
    public final void onShutter() {
        this.activity.handleShutter(true);
    }

    @Override
    public final void onFilterSelected(String path, ExposureUi.CameraSizeInfo size) {
        this.activity.setFilter(path, size);
    }

    @Override
    public final void onBeautyFilterSelected(int value) {
        this.activity.applyBeautyFilter(true);
    }

    @Override
    public final void onBeautifyRatiosChanged(int whitening, int smoothness, int skinTone) {
        this.activity.setBeautifyRatios(whitening, smoothness, skinTone);
    }

    @Override
    public final void onFaceTrackingChanged(boolean enabled, boolean isFixedMode) {
        CameraActivity host = this.activity;
        if (enabled) {
            // isFixedMode matters only when starting, because stopping face tracking takes no
            // mode.
            host.startFaceTracking(isFixedMode);
        } else {
            host.stopFaceTracking();
        }
    }

    @Override
    public final void onBodyTrackingChanged(boolean enabled) {
        CameraActivity host = this.activity;
        if (enabled) {
            host.startBodyTracking();
        } else {
            // Turning body tracking off goes through the shared object-tracking stop, the same
            // call that onBleInactive makes.
            host.stopObjectTracking(false);
        }
    }

    @Override
    public final void onBeautyFilterOff() {
        this.activity.applyBeautyFilter(false);
    }

    @Override
    public final void onProjectionAudioChanged(boolean enabled) {
        this.activity.setProjectionAudioEnabled(enabled);
    }

    @Override
    public final void onLiveSettingsClicked() {
        CameraActivity host = this.activity;
        // A busy controller session selects the camera features panel, and an idle one selects the
        // RTMP settings instead.
        if (host.cameraController.session.isBusy()) {
            host.cameraFeatures.show();
        } else {
            host.showRtmpSettings();
        }
    }

    @Override
    public final void onTrackingStopped() {
        // Stops face tracking only; object and body tracking are left running.
        this.activity.stopFaceTracking();
    }

    @Override
    public final void onOptionToggled(boolean enabled) {
        // intentionally empty
    }
}
