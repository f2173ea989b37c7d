/*
 * Receives the camera controls' callbacks and forwards each to the CameraVelronorActivity it
 * holds, mostly one call per event. Some events carry extra steps: tracking toggles choose between
 * start and stop calls, object start first sets a burst flag from preferences, and the live
 * settings click branches on the streaming state. Two callbacks, the switch change and the option
 * toggle, have empty bodies.
 */
package app.media;

import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.photo.view.LiveView;

/**
 * 相机预览控制器的回调实现类
 */
public final class CameraUiListener implements CameraControls.CameraCallback {
    public final CameraVelronorActivity activity;

    public CameraUiListener(CameraVelronorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShutter() {
        // The shutter is always handled with true here.
        activity.handleShutter(true);
    }

    @Override
    public final void onPreviewRefresh() {
        // Refreshes the preview first, then hides the left menu.
        activity.refreshPreview();
        activity.cameraUi.setLeftMenuVisible(false);
    }

    @Override
    public final void onLiveSettingsClicked() {
        // While streaming, only the feature panel is shown. Otherwise the live view is shown, but
        // only when it exists and raw mode is off.
        if (activity.cameraController.session.isStreaming()) {
            activity.cameraFeatures.show();
        } else {
            LiveView lv = activity.cameraUi.liveView;
            if (lv != null && !CameraParams.rawEnabled) {
                lv.show();
            }
        }
    }

    /**
     * Switch changes are ignored, so toggling it has no effect here.
     */
    @Override
    public final void onSwitchChanged(boolean on) {
    }

    @Override
    public final void onCameraAction() {
        activity.toggleCameraMode();
    }

    @Override
    public final void onProjectionAudioChanged(boolean on) {
        activity.setProjectionAudioEnabled(on);
    }

    @Override
    public final void onConnect() {
        // Connects with true, then refreshes the preview UI once the connection check has been
        // started.
        activity.checkBluetoothAndConnect(true);
        activity.updatePreviewUi();
        if (activity.cameraController.keyState != null) {
            activity.cameraController.keyState.getClass();
        }
    }

    @Override
    public final void onFilterSelected(String classify, ExposureUi.CameraSizeInfo info) {
        activity.setFilter(classify, info);
    }

    @Override
    public final void onStampText(String text) {
        activity.showStampText(text);
    }

    @Override
    public final void onBodyTrackingChanged(boolean on) {
        if (on) {
            activity.startBodyTracking();
        } else {
            // Turning body tracking off stops object tracking with false, the same call
            // onBleInactive makes.
            activity.stopObjectTracking(false);
        }
    }

    @Override
    public final void onBluetoothOff() {
        // Unlike onConnect, this passes false and does not refresh the preview UI.
        activity.checkBluetoothAndConnect(false);
    }

    @Override
    public final void onFaceTrackingChanged(boolean on, boolean trackingOption) {
        if (on) {
            activity.startFaceTracking(trackingOption);
        } else {
            activity.stopFaceTracking();
        }
    }

    @Override
    public final void onGestureChanged(boolean on) {
        activity.setGestureControl(on);
    }

    @Override
    public final void onBleInactive() {
        // Losing BLE activity stops object tracking, just as switching body tracking off does.
        activity.stopObjectTracking(false);
    }

    @Override
    public final void onBeautifyRatiosChanged(int whitening, int smoothness, int skinTone) {
        activity.setBeautifyRatios(whitening, smoothness, skinTone);
    }

    @Override
    public final void onObjectStart() {
        // The burst count comes from the stored face photo setting. flagHolder.valid is true only
        // for a positive count, so 3 gives true and 0 gives false. Both are set before
        // startObjectTracking is called.
        activity.burstCount = AppPreferences.getFacePhotoTime(activity.getApplicationContext());
        CropInfo flagHolder = activity.flagHolder;
        if (activity.burstCount > 0) {
            flagHolder.valid = true;
        } else {
            flagHolder.valid = false;
        }
        activity.startObjectTracking();
    }

    @Override
    public final void onBeautyFilterSelected(int sensorType) {
        // sensorType is not used; any selection just turns the beauty filter on.
        activity.applyBeautyFilter(true);
    }

    @Override
    public final void onBeautyFilterOff() {
        activity.applyBeautyFilter(false);
    }

    @Override
    public final void onTrackingStopped() {
        // Clears the burst flag before stopping face tracking, undoing what onObjectStart set.
        activity.flagHolder.valid = false;
        activity.stopFaceTracking();
    }

    @Override
    public final void onOptionToggled(boolean enabled) {
    }
}
