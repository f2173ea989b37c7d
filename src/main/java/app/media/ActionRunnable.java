/*
 * A single Runnable that dispatches on an integer type code to one of many small UI, camera,
 * Bluetooth and OTA actions. Each case casts the stored target to the class that code expects, so
 * a mismatched target and type throw ClassCastException when run. Several camera cases share one
 * pattern. They send the Bluetooth state-off command, reset the activity's calibration sampler,
 * and then post a follow-up runnable to the activity's UI handler 100 ms later. Both fields are
 * final, so an instance performs the same action each time it runs.
 */
package app.media;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.clj.fastble.data.BleDevice;
import com.google.mediapipe.components.MicrophoneHelper;
import com.velronor.miniGimbal.CalibAttActivity;
import com.jieli.jl_bt_ota.impl.RcspAuth;
import com.aldetro.activity.AFIControlActivity;
import com.aldetro.activity.AFISettingActivity;
import com.aldetro.activity.camera.CameraACPlayActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraAldetroActivity;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.BaseFragment;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.net.DownloadUpdateFileMgr;
import com.aldetro.photo.view.CAPLPBleDialogView;
import com.aldetro.photo.view.FilterEffectView;
import com.aldetro.photo.view.OtherSettingView;
import com.aldetro.screendetector.MyService;

import java.io.File;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the case in run(). Any value without its own case, including negatives and values
     * above 28, goes to the default branch.
     */
    public final int type;

    /**
     * The receiver of the action. Its runtime class must match the cast made by the case that type
     * selects.
     */
    public final Object target;

    public ActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Kinds 3, 21 and 22 were androidx's own lambdas (AppCompatDelegate, ComponentDialog,
     * ContentLoadingProgressBar); the library runs its own, and nothing here posts them.
     */
    @Override
    public final void run() {
        switch(type) {
            case 0: {
                AFIControlActivity.RefreshTask task = (AFIControlActivity.RefreshTask) target;
                // Simulates a long press on the return text view, which fires whatever long-click
                // listener that view carries.
                task.activity.returnText.performLongClick();
                return;
            }
            case 1: {
                FirmwareUpdateChecker checker = ((AFISettingActivity.UpdateCheckListener) target).activity.updateManager;
                String fileUrl_gimbal = checker.versionInfo.getFileUrl_gimbal();
                // The file name is the last slash-separated segment of the gimbal firmware URL.
                // For example, .../fw/gimbal_v2.bin gives gimbal_v2.bin. Because split drops
                // trailing empty strings, a URL ending in "/" yields the segment before it.
                String[] parts = fileUrl_gimbal.split("/");
                String fileName = parts[parts.length - 1];
                String absolutePath = checker.context.getFilesDir().getAbsolutePath();
                String separator = File.separator;
                // Firmware lives under filesDir/gimbal/firmware, so the example above resolves to
                // filesDir/gimbal/firmware/gimbal_v2.bin.
                String dirPath = absolutePath + separator + "gimbal" + separator + "firmware";
                // The full path is also stored on the checker, so the downloaded branch and the
                // size check below both use the same location.
                String filePath = checker.firmwarePath = CommonHelpers.concat3(dirPath, separator, fileName);
                // Once downloaded is set, the path goes straight to the listener's onError and the
                // disk is not checked again.
                if (checker.downloaded) {
                    checker.listener.onError(filePath);
                } else {
                    File file = new File(checker.firmwarePath);
                    if (file.exists() && file.isFile()) {
                        // a file larger than 20 KB counts as an already downloaded firmware
                        if (file.length() / 1024.0 > 20.0) {
                            checker.downloaded = true;
                            checker.listener.onError(checker.firmwarePath);
                            return;
                        }
                        // A file at or below the threshold is deleted before a fresh download
                        // starts, and the result of delete is not checked.
                        file.delete();
                    }
                    // The download writes fileName into dirPath, and the checker is handed to
                    // FileDownloadCallback to handle the outcome.
                    new DownloadUpdateFileMgr(fileUrl_gimbal, fileName, dirPath).downLoadFromUrl(new FileDownloadCallback(checker));
                }
                return;
            }
            case 2: {
                AFISettingActivity.ReadyWaitThread thread = (AFISettingActivity.ReadyWaitThread) target;
                AFISettingActivity activity = thread.activity;
                // The visible rocker layout decides which seek bar pair is reset. The first pair
                // goes to each bar's minimum, and the second pair goes to fixed values of 25 and
                // 40.
                if (activity.rockerLayout1.getVisibility() == View.VISIBLE) {
                    activity.rockerPitchSeekBar.setProgress(activity.rockerPitchSeekBar.getMin());
                    activity.rockerYawSeekBar.setProgress(activity.rockerYawSeekBar.getMin());
                } else {
                    activity.rockerPitch2SeekBar.setProgress(25.0F);
                    activity.rockerYaw2SeekBar.setProgress(40.0F);
                }

                // Both rocker toggles are switched off in their flags and icons, and sendCtlParams
                // runs last, after all the resets.
                activity.rockerPitchOn = false;
                activity.rockerYawOn = false;
                activity.rockerPitchToggle.setImageResource(R.drawable.btn_off);
                activity.rockerYawToggle.setImageResource(R.drawable.btn_off);
                activity.sendCtlParams();
                return;
            }
            case 4: {
                // Connects through the AppConfig singleton to the BleDevice held in the activity's
                // pending device info. A null pendingDeviceInfo throws NullPointerException.
                BleDevice bleDevice = ((BaseActivity) target).pendingDeviceInfo.bleDevice;
                AppConfig.getInstance().connect(bleDevice);
                return;
            }
            case 5:
                ((BaseFragment) target).applyImmersion();
                return;
            case 6:
                CAPLPBleDialogView.runDelayedTask((CAPLPBleDialogView) target);
                return;
            case 7: {
                CalibAttActivity activity = (CalibAttActivity) target;
                // The AppConfig scanFlag serves as the connection state here and chooses between
                // the connected and disconnected Bluetooth icons.
                boolean connected = AppConfig.getInstance().scanFlag;
                activity.stateImage.setImageResource(connected ? R.drawable.ble_connect : R.drawable.ble_noconnect);
                return;
            }
            case 8: {
                CameraActivityListener2 callback = (CameraActivityListener2) target;
                CameraActivity activity = callback.activity;
                // This is the shared camera teardown: state-off over Bluetooth, a sampler reset,
                // then a follow-up posted 100 ms later. Cases 10, 11, 15, 16 and 17 repeat it,
                // each with its own follow-up runnable and code.
                activity.bluetoothHelper.sendStateOff();
                activity.eventBus.reset();
                activity.uiHandler.postDelayed(new DeferredAction(callback, 11), 100L);
                return;
            }
            case 9: {
                CameraACPlayActivity activity = ((ActivityRefreshTask) target).activity;
                // When scanFlag is set, the state-on command is sent; otherwise the activity falls
                // back to onCameraIdle. Case 18 does the same for CameraAldetroActivity.
                if (AppConfig.getInstance().scanFlag) {
                    activity.bluetoothHelper.sendStateOn();
                } else {
                    activity.onCameraIdle();
                }
                return;
            }
            case 10: {
                CameraCallbacks callback = (CameraCallbacks) target;
                CameraActivity activity = callback.activity;
                activity.bluetoothHelper.sendStateOff();
                activity.eventBus.reset();
                activity.uiHandler.postDelayed(new DispatchRunnable4(callback, 5), 100L);
                return;
            }
            case 11: {
                CameraCallbackAdapter callback = (CameraCallbackAdapter) target;
                CameraActivity activity = callback.activity;
                activity.bluetoothHelper.sendStateOff();
                activity.eventBus.reset();
                activity.uiHandler.postDelayed(new DispatchRunnable4(callback, 6), 100L);
                return;
            }
            case 12: {
                CameraActivity activity = ((CameraActivity.GestureCallback) target).activity;
                // Stops the preview first, then requests a single redraw of the render view.
                activity.stopPreview();
                activity.cameraController.renderView.requestRender();
                return;
            }
            case 13: {
                CameraActivity.CameraRecoveryTask task = (CameraActivity.CameraRecoveryTask) target;
                CameraActivity activity = task.activity;
                DeviceType deviceType = activity.cameraCallback;
                // The follow-up is posted only for a non-null device type whose pro type is 2 or
                // that equals Gimbal_Play. The null check guards the getProType call.
                if (deviceType != null && (deviceType.getProType() == 2 || activity.cameraCallback.equals(DeviceType.Gimbal_Play))) {
                    activity.uiHandler.postDelayed(new DispatchRunnable4(task, 8), 100L);
                }
                // The sampler's flags and sample count are cleared field by field whatever the
                // device type, and onShutterPressed2 runs after the clearing.
                CalibrationSampler sampler = activity.eventBus;
                sampler.collecting = false;
                sampler.calibrating = false;
                sampler.sampleCount = 0;
                sampler.waiting = false;
                activity.onShutterPressed2();
                return;
            }
            case 14: {
                CameraActivity.CameraCallbackAdapter adapter = (CameraActivity.CameraCallbackAdapter) target;
                // Message 11 is delayed only while a camera callback exists and scanFlag is set.
                // The delay is 6000 ms when the stored pro type is 2 and 30000 ms otherwise, and
                // the sampler is activated. In every other case message 11 is sent at once.
                if (adapter.activity.cameraCallback != null && AppConfig.getInstance().scanFlag) {
                    adapter.activity.uiHandler.sendEmptyMessageDelayed(11,
                            MyApplication.instance.dataStore.getProType() == 2 ? 6000L : 30000L);
                    adapter.activity.eventBus.setActive(true);
                } else {
                    adapter.activity.uiHandler.sendEmptyMessage(11);
                }
                return;
            }
            case 15: {
                EmkCamCallback callback = (EmkCamCallback) target;
                CameraActivity activity = callback.activity;
                activity.bluetoothHelper.sendStateOff();
                activity.eventBus.reset();
                activity.uiHandler.postDelayed(new DispatchRunnable4(callback, 12), 100L);
                return;
            }
            case 16: {
                CameraHubCallbacks callback = (CameraHubCallbacks) target;
                CameraActivity activity = callback.activity;
                activity.bluetoothHelper.sendStateOff();
                activity.eventBus.reset();
                activity.uiHandler.postDelayed(new DispatchRunnable4(callback, 15), 100L);
                return;
            }
            case 17: {
                AldetroTarget callback = (AldetroTarget) target;
                CameraActivity activity = callback.activity;
                activity.bluetoothHelper.sendStateOff();
                activity.eventBus.reset();
                activity.uiHandler.postDelayed(new DeferredAction(callback, 24), 100L);
                return;
            }
            case 18: {
                CameraAldetroActivity activity = ((UiTickTask) target).activity;
                if (AppConfig.getInstance().scanFlag) {
                    activity.bluetoothHelper.sendStateOn();
                } else {
                    activity.onCameraIdle();
                }
                return;
            }
            case 19:
                // The restart uses the application context rather than the holder's own context.
                AppIdProvider.restartApp(((AppContextHolder) target).context.getApplicationContext());
                return;
            case 20:
                ((ComponentActivity) target).invalidateMenu();
                return;
            case 23:
                FilterEffectView.finishLoadingLut((FilterEffectView) target);
                return;
            case 24: {
                ByteChannelSink sink = (ByteChannelSink) target;
                BleConnector connector = sink.owner;
                BluetoothOtaManager otaManager = connector.gattCallback;
                BluetoothDevice device = connector.bleDevice.device;
                BluetoothOtaManager.BleOtaImpl ota = otaManager.bleOta;
                // Connection listeners are notified through the OTA main handler. The remaining
                // steps of this case run on the current thread without waiting for that
                // notification.
                ota.mainHandler.post(new ListenerNotifier3(ota, device));
                BluetoothConnectionWatcher watcher = ota.connectionWatcher;
                // Scanning is stopped only while the watcher's handler still holds a pending
                // message whose what is 37974.
                if (watcher.handler.hasMessages(37974)) {
                    watcher.stopScanning();
                }
                // A device that has not passed auth has any earlier auth stopped and a new one
                // started, and a false return from startAuth reports status 2 for it. A device
                // that has passed auth goes to reconnect handling if it is reconnecting, and to
                // handleAuthPassed otherwise.
                if (!ota.isAuthPassed(device)) {
                    RcspAuth auth = ota.rcspAuth;
                    auth.stopAuth(device, false);
                    if (!auth.startAuth(device)) {
                        BluetoothUtils.describeDevice(device);
                        ota.notifyConnectionStatus(device, 2);
                    }
                } else if (ota.isReconnecting(device)) {
                    ota.handleReconnect(device);
                } else {
                    ota.handleAuthPassed(device);
                }

                // A registered listener is cast to OtaPresenter, and a DelayedUpgradeTask is
                // posted to its activity's handler one second later. A listener of any other class
                // throws ClassCastException.
                BleConnector.BleCallback callback = sink.owner.listener;
                if (callback != null) {
                    OtaPresenter presenter = (OtaPresenter) callback;
                    presenter.activity.messageHandler.postDelayed(new DelayedUpgradeTask(), 1000L);
                }
                return;
            }
            case 25:
                MicrophoneHelper.OooO00o((MicrophoneHelper) target);
                return;
            case 26:
                ((MyApplication) target).appInfoLoader.scheduleDelayed(108000L);
                return;
            case 27: {
                AppConfig manager = ((ListenerHolder) target).source;
                // Reports a device-connect analytics event using the connection manager's context
                // and the current device's name and MAC.
                AnalyticsEvents.reportDeviceConnect(manager.context, manager.device.getName(), manager.device.getMac());
                return;
            }
            case 28:
                ((MyService) target).floatingView.hide();
                return;
            default:
                // Reached for every type without its own case. It treats the target as
                // OtherSettingView and restarts the app from that view's context.
                AppIdProvider.restartApp(((OtherSettingView) target).getContext());
                return;
        }
    }
}
