package app.media;

import android.content.Context;

import com.velronor.miniGimbal.UpgradeActivity;

/**
 * Ties the PRO4 BLE module's OTA (the connector's listener) to the upgrade screen that started it:
 * the OTA events show their results on that screen.
 */
public final class OtaPresenter implements BleConnector.BleCallback {
    public final UpgradeActivity activity;
    public final Context context;

    public OtaPresenter(UpgradeActivity activity) {
        this.activity = activity;
        this.context = activity;
    }
}
