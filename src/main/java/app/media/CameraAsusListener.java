/*
 * Forwards camera control callbacks from CameraControls to a CameraASUSActivity, which it holds
 * and calls through its CameraActivity type. Each callback makes one or two calls on the activity.
 * Connecting and Bluetooth loss switch the ASUS pro state on or off. Tracking callbacks start or
 * stop face, body or object tracking. The live-settings callback picks the feature panel or the
 * RTMP settings by whether the session is streaming. Callbacks with empty bodies leave those
 * events unhandled by this listener.
 */
package app.media;

import com.aldetro.activity.camera.CameraASUSActivity;
import com.aldetro.activity.camera.CameraActivity;

public final class CameraAsusListener implements CameraControls.CameraCallback {

    public final CameraASUSActivity activity;

    public CameraAsusListener(CameraASUSActivity cameraASUSActivity) {
        this.activity = cameraASUSActivity;
    }

    @Override
    public final void onConnect() {
        CameraActivity cameraActivity = this.activity;
        // Pro state is switched on for the ASUS device before the pro controls are refreshed, so
        // updateProControls sees the new state; onBluetoothOff later switches the same state off.
        cameraActivity.applyProState(DeviceType.ASUS, true);
        cameraActivity.updateProControls();
        KeyState keyState = cameraActivity.cameraController.keyState;
        if (keyState != null) {
            keyState.getClass();
        }
    }

    @Override
    public final void onObjectStart() {
        CameraActivity cameraActivity = activity;
        cameraActivity.startObjectTracking();
    }

    /**
     * No-op: switch changes are ignored by this listener, as are the other empty callbacks below.
     */
    @Override
    public final void onSwitchChanged(boolean enabled) {

    }

    @Override
    public final void onBeautyFilterOff() {

    }

    @Override
    public final void onShutter() {
        activity.handleShutter(true);
    }

    @Override
    public final void onLiveSettingsClicked() {
        CameraActivity cameraActivity = activity;
        // While the session is streaming, the feature panel is shown instead of the RTMP settings,
        // since those settings apply before a stream starts.
        boolean streaming = cameraActivity.cameraController.session.isStreaming();
        CameraFeatures cameraFeatures = cameraActivity.cameraFeatures;
        if (streaming) {
            cameraFeatures.show();
        } else {
            cameraActivity.showRtmpSettings();
        }
    }

    @Override
    public final void onBluetoothOff() {
        activity.applyProState(DeviceType.ASUS, false);
    }

    @Override
    public final void onFaceTrackingChanged(boolean enabled, boolean fixedMode) {
        CameraActivity cameraActivity = activity;
        // fixedMode is only used when starting face tracking.
        if (enabled) {
            cameraActivity.startFaceTracking(fixedMode);
        } else {
            cameraActivity.stopFaceTracking();
        }
    }

    @Override
    public final void onBleInactive() {
        // The false argument is also what onBodyTrackingChanged passes when body tracking is
        // turned off, so both paths stop tracking the same way.
        activity.stopObjectTracking(false);
    }

    @Override
    public final void onBeautyFilterSelected(int level) {

    }

    @Override
    public final void onCameraAction() {
        activity.resetView();
    }

    @Override
    public final void onGestureChanged(boolean active) {

    }

    @Override
    public final void onTrackingStopped() {
        // Calls the same stop as onFaceTrackingChanged with enabled false.
        activity.stopFaceTracking();
    }

    @Override
    public final void onOptionToggled(boolean enabled) {

    }

    @Override
    public final void onBodyTrackingChanged(boolean enabled) {
        CameraActivity cameraActivity = activity;
        if (enabled) {
            cameraActivity.startBodyTracking();
        } else {
            // Body tracking has no stop of its own here; turning it off goes through
            // stopObjectTracking(false).
            cameraActivity.stopObjectTracking(false);
        }
    }

    @Override
    public final void onFilterSelected(String name, ExposureUi.CameraSizeInfo filter) {
        activity.setFilter(name, filter);
    }

    @Override
    public final void onPreviewRefresh() {
        CameraActivity cameraActivity = activity;
        cameraActivity.refreshPreview();
        // After the preview is refreshed, the left menu is hidden.
        cameraActivity.cameraUi.setLeftMenuVisible(false);
    }

    @Override
    public final void onStampText(String text) {
        activity.showStampText(text);
    }

    @Override
    public final void onProjectionAudioChanged(boolean enabled) {
        activity.setProjectionAudioEnabled(enabled);
    }

    @Override
    public final void onBeautifyRatiosChanged(int whitening, int smoothness, int skinTone) {

    }
}
