/*
 * Reacts to firmware uploader callbacks by showing messages on the settings activity. Only
 * onSuccess starts the OTA, through AppConfig, while onStart, onError and onConnectionLost do
 * nothing.
 */
package app.media;

import com.aldetro.activity.AFISettingActivity;

public final class OtaCallback implements FirmwareUploader.UploadCallback {

    public final AFISettingActivity activity;

    public OtaCallback(AFISettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress() {
        int i = AFISettingActivity.zero;
        AFISettingActivity a = activity;
        a.showMessage("OTA initFailure");
    }

    @Override
    public final void onSuccess() {
        int i = AFISettingActivity.zero;
        AFISettingActivity a = activity;
        a.showMessage("OTA initSuccess startOTA...");
        // Called after the message, so the start text is shown before OTA begins.
        AppConfig.getInstance().startOta();
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onConnectionLost() {
    }
}
