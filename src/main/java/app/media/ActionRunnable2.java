/*
 * Runs one of several deferred actions chosen by an integer code, casting the stored target to the
 * type that code expects. Codes 0 and 1 send the wide-panorama start command and then start
 * panorama capture. Code 2 applies a pending camera request, 3 clicks a product screen's connect
 * button, and 5 and 6 hand the target list to SvVideoClip or SvVideoTrack static helpers. Any
 * other code runs a one-time firmware-upgrade Bluetooth setup. A target of the wrong type for its
 * code fails with ClassCastException when run.
 */
package app.media;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.widget.TextView;

import com.android.camera.panorama.Panorama2Activity;
import com.android.camera.panorama.PanoramaActivity;
import com.clj.fastble.data.BleDevice;
import com.velronor.miniGimbal.ProductActivity;
import com.velronor.miniGimbal.UpgradeActivity;
import com.aldetro.svkit.edit.SvVideoClip;
import com.aldetro.svkit.edit.SvVideoTrack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * Both fields are final, so the same runnable can be posted many times and repeats the same action
 * each time.
 */
public final class ActionRunnable2 implements Runnable {
    public final int actionType;
    public final Object target;

    public ActionRunnable2(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (actionType) {
            case 0: {
                Panorama2Activity activity = (Panorama2Activity) target;
                // Panorama2Activity sends the command encoded through
                // DeviceProtocol.encodeMessage, while case 1 sends the raw CameraCommands value;
                // in both cases the command goes out before capture starts.
                activity.commandSender.broadcastData(DeviceProtocol.encodeMessage(CameraCommands.panorama_wide_go));
                activity.startPanorama();
                break;
            }
            case 1: {
                PanoramaActivity activity = (PanoramaActivity) target;
                activity.commandSender.broadcastData(CameraCommands.panorama_wide_go);
                activity.startPanorama();
                break;
            }
            case 2: {
                CameraSession.PendingRequest request;
                // The target is the session callback, and its outer CameraSession holds at most
                // one pending request.
                CameraSession capture = ((CameraSession.SessionCallback) target).outer;
                request = capture.pendingRequest;
                if (request != null) {
                    capture.applyRequest(request);
                    // Clearing after applying means a later run with no new request does nothing.
                    capture.pendingRequest = null;
                }
                break;
            }
            case 3: {
                ProductActivity activity = (ProductActivity) target;
                activity.connectButton.performClick();
                break;
            }
            case 6: {
                SvVideoTrack.applyReleaseTransitions((ArrayList) target);
                break;
            }
            case 5: {
                SvVideoClip.dispatchReleaseFxList((LinkedList) (List) target);
                break;
            }
            // Reached for every code other than 0, 1, 2, 3, 5 and 6, including 4.
            default: {
                UpgradeActivity activity = (UpgradeActivity) target;
                // Setup runs only while versionInfo is null and the product-code check holds;
                // versionInfo is assigned just below, so later runs on the same activity skip all
                // of this.
                if (activity.versionInfo == null && DeviceModel.getProductCode() == "PRO4") {
                    // Placeholder version with every number -1 and both flags false, stored before
                    // any Bluetooth work.
                    FirmwareVersion versionInfo = new FirmwareVersion();
                    versionInfo.major = -1;
                    versionInfo.minor = -1;
                    versionInfo.patch = -1;
                    versionInfo.enabled = false;
                    versionInfo.forced = false;
                    activity.versionInfo = versionInfo;

                    AppConfig bleManager = AppConfig.getInstance();
                    OtaPresenter presenter = new OtaPresenter(activity);
                    // A non-null shared OTA handler in AppConfig means the link was already built,
                    // so only the delayed task is posted.
                    if (bleManager.otaHandler == null) {
                        UUID service = BleConnector.SERVICE_UUID;
                        Context context = bleManager.context;
                        AppConfig.BleHandler handler = bleManager.handler;
                        BleDevice bleDevice = bleManager.device;
                        BluetoothGatt bluetoothGatt = bleManager.gatt;

                        // The connector copies context, handler, device and GATT from the
                        // AppConfig singleton; characteristic starts null and stays null if no TX
                        // characteristic is found.
                        BleConnector bleUtil = new BleConnector();
                        bleUtil.characteristic = null;
                        bleUtil.context = context;
                        bleUtil.handler = handler;
                        bleUtil.bleDevice = bleDevice;
                        bleUtil.bluetoothGatt = bluetoothGatt;
                        // The OTA manager and connector reference each other: the manager becomes
                        // the connector's GATT callback, and its otaParams wraps the same
                        // connector.
                        BluetoothOtaManager manager = new BluetoothOtaManager(context, bleUtil);
                        bleUtil.gattCallback = manager;
                        manager.otaParams = new ProviderWrapper(bleUtil);

                        // Every characteristic of every discovered service is checked, so
                        // bleUtil.characteristics ends holding the last service's list and a later
                        // TX match overwrites an earlier one.
                        for (BluetoothGattService service1 : bluetoothGatt.getServices()) {
                            bleUtil.characteristics = service1.getCharacteristics();
                            for (BluetoothGattCharacteristic characteristic : bleUtil.characteristics) {
                                if (characteristic.getUuid().equals(BleConnector.TX_CHARACTERISTIC_UUID)) {
                                    bleUtil.characteristic = characteristic;
                                } else if (characteristic.getUuid().equals(BleConnector.RX_CHARACTERISTIC_UUID)) {
                                    // For the RX characteristic, notifications are enabled through
                                    // the BleHub singleton, with incoming data going to a
                                    // ByteChannelSink bound to this connector.
                                    BleHub.Holder.INSTANCE.enableNotify(
                                            bleUtil.bleDevice,
                                            BleConnector.SERVICE_UUID.toString(),
                                            BleConnector.RX_CHARACTERISTIC_UUID.toString(),
                                            new ByteChannelSink(bleUtil));
                                }
                            }
                        }
                        // Registering the connector sends later runs to the else branch; the
                        // presenter becomes its listener only after the scan.
                        bleManager.otaHandler = bleUtil;
                        bleUtil.listener = presenter;
                    } else {
                        TextView textView = UpgradeActivity.codeText;
                        // Posts a DelayedUpgradeTask to the activity's messageHandler after 1000
                        // ms.
                        activity.messageHandler.postDelayed(new DelayedUpgradeTask(), 1000L);
                    }
                }
                break;
            }
        }
    }
}
