/*
 * Relays camera-controller callback events to the CameraNEEWERHubActivity it was built with. Each
 * handled event becomes calls on that activity, its camera controller, its tracking controller,
 * its features panel or its camera UI. Events that carry a flag choose between a start call and a
 * stop call on the activity.
 */
package app.media;

import com.aldetro.activity.camera.CameraNEEWERHubActivity;

/**
 * 相机控制器回调
 */
public final class CameraNeewerHubListener implements CameraControls.CameraCallback {

    /**
     * Set once in the constructor; every forwarded event reads the activity's state or calls its
     * methods through this reference.
     */
    public final CameraNEEWERHubActivity hubActivity;

    public CameraNeewerHubListener(CameraNEEWERHubActivity hubActivity) {
        this.hubActivity = hubActivity;
    }

    @Override
    public void onConnect() {
        // Connect passes true to checkBluetoothAndConnect, while onBluetoothOff passes false to
        // the same method; the preview UI is refreshed after the check.
        hubActivity.checkBluetoothAndConnect(true);
        hubActivity.updatePreviewUi();
        KeyState keyState = hubActivity.cameraController.keyState;
        if (null != keyState) {
            keyState.getClass();
        }
    }

    @Override
    public void onObjectStart() {
        hubActivity.startObjectTracking();
    }

    @Override
    public void onGestureChanged(boolean open) {
        hubActivity.setGestureControl(open);
    }

    @Override
    public void onBeautyFilterOff() {

    }

    @Override
    public void onShutter() {
        hubActivity.handleShutter(true);
    }

    @Override
    public void onLiveSettingsClicked() {
        // The features panel only opens while streaming; otherwise the tap opens
        // the RTMP settings.
        if (hubActivity.cameraController.session.isStreaming()) {
            hubActivity.cameraFeatures.show();
        } else {
            hubActivity.showRtmpSettings();
        }
    }

    @Override
    public void onBluetoothOff() {
        hubActivity.checkBluetoothAndConnect(false);
    }

    @Override
    public void onFaceTrackingChanged(boolean isOpenEye, boolean isBeautify) {
        // isBeautify is only forwarded when face tracking starts; the stop path ignores it.
        if (isOpenEye) {
            hubActivity.startFaceTracking(isBeautify);
        } else {
            hubActivity.stopFaceTracking();
        }
    }

    @Override
    public void onBleInactive() {
        // Inactive BLE turns tracking off on the tracking controller as a whole, instead of
        // stopping one kind of tracking.
        hubActivity.trackingController.setTrackingEnabled(false);
    }

    @Override
    public void onBeautyFilterSelected(int position) {

    }

    @Override
    public void onCameraAction() {
        hubActivity.toggleCameraMode();
    }

    @Override
    public void onSwitchChanged(boolean followFlag) {

    }

    @Override
    public void onTrackingStopped() {
        hubActivity.stopFaceTracking();
    }

    @Override
    public void onOptionToggled(boolean isMute) {

    }

    @Override
    public void onBodyTrackingChanged(boolean isTrack) {
        if (isTrack) {
            hubActivity.startBodyTracking();
        } else {
            // Switching body tracking off goes through stopObjectTracking(false), not a
            // body-specific stop call.
            hubActivity.stopObjectTracking(false);
        }
    }

    @Override
    public void onFilterSelected(String s, ExposureUi.CameraSizeInfo filterInfo) {
        hubActivity.setFilter(s, filterInfo);
    }

    @Override
    public void onPreviewRefresh() {
        hubActivity.refreshPreview();
        // The left menu is hidden after every preview refresh.
        hubActivity.cameraUi.setLeftMenuVisible(false);
    }

    @Override
    public void onStampText(String stampText) {
        hubActivity.showStampText(stampText);
    }

    @Override
    public void onProjectionAudioChanged(boolean enabled) {
        hubActivity.setProjectionAudioEnabled(enabled);
    }

    @Override
    public void onBeautifyRatiosChanged(int index, int level, int configIndex) {
        hubActivity.setBeautifyRatios(index, level, configIndex);
    }
}
