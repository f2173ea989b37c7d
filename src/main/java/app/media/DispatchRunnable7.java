/*
 * A single Runnable carries many small deferred actions, chosen by the integer task type fixed at
 * construction and applied to the stored target. Each run() case casts the target to the type that
 * case expects, so the code and the target must match or a ClassCastException is thrown. The cases
 * cover dialogs, camera preview and pose timers, gimbal Bluetooth messages, panorama stop
 * commands, text-to-speech setup, preview frame delivery and playback callbacks. Codes 17 to 20
 * and 25, and any other unlisted value, fall through to the default session-cancel branch.
 */
package app.media;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.view.View;


import com.android.camera.panorama.Panorama2Activity;
import com.android.camera.panorama.PanoramaActivity;
import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.SvPlaybackCallBack;
import com.clj.fastble.data.BleDevice;
import com.aldetro.activity.GimbalControlMTActivity.TimerRunnable;
import com.aldetro.activity.camera.CameraACPlayActivity;
import com.aldetro.activity.camera.CameraAFIPlayActivity;
import com.aldetro.activity.camera.CameraAIXActivity;
import com.aldetro.activity.camera.CameraASUSActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraActivity.CameraRecoveryTask;
import com.aldetro.activity.camera.CameraActivity.CameraStartTask;
import com.aldetro.activity.camera.CameraEmkCamActivity;
import com.aldetro.activity.camera.CameraNEEWERHubActivity;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.view.CAPLPBleDialogView;
import com.aldetro.photo.view.FilterEffectView;
import com.aldetro.photo.view.story.CameraStoryView;

import java.util.LinkedList;

public final class DispatchRunnable7 implements Runnable {

    public final int taskType;

    /**
     * Object acted on; its runtime type must be the one the chosen case casts to.
     */
    public final Object target;

    public DispatchRunnable7(Object obj, int taskType) {
        this.taskType = taskType;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = taskType;
        switch (i) {
            case 0:
                BaseActivity baseActivity = (BaseActivity) target;
                AlertDialogBuilder dialog = baseActivity.gpsDialog;
                // The dialog is shown again only when it exists and is already showing. A null or
                // hidden dialog is left alone.
                boolean showing = dialog != null && dialog.isShowing();
                if (showing) {
                    AlertDialogBuilder current = baseActivity.gpsDialog;
                    current.show();
                }
                break;
            case 1:
                CAPLPBleDialogView.dismissDialog((CAPLPBleDialogView) target);
                break;
            case 2:
                // The target is a listener wrapper, and its activity is what the static
                // preview-timer starter receives.
                CameraACPlayActivity.startPreviewTimer(((CameraActivityListener2) target).activity);
                break;
            case 3: {
                CameraActivity activity = (CameraAFIPlayActivity) target;
                // Ask the gimbal to take a panorama shot when connected in panorama mode
                if (AppConfig.getInstance().scanFlag && activity.bleController.isRecording) {
                    EventBus bus = EventBus.getInstance();
                    ActionType action = ActionType.PanoramaTakePicture;
                    bus.post(new DeviceMessageEvent(action));
                }
                break;
            }
            case 4:
                CameraAFIPlayActivity.startPoseRefresh(((CameraCallbacks) target).activity);
                break;
            case 5:
                ((CameraAIXActivity) target).cameraUi.updateRotatedLayouts();
                break;
            case 6: {
                // Same panorama check as case 3, here for the ASUS activity; case 12 repeats it
                // for the hub activity.
                CameraActivity activity = (CameraASUSActivity) target;
                if (AppConfig.getInstance().scanFlag && activity.bleController.isRecording) {
                    EventBus bus = EventBus.getInstance();
                    ActionType action = ActionType.PanoramaTakePicture;
                    bus.post(new DeviceMessageEvent(action));
                }
                break;
            }
            // When connected, the gimbal state is sent again; otherwise a scan starts. Case 10 does the
            // same for the EMK activity.
            case 7: {
                CameraASUSActivity activity = ((CameraRefreshTask) target).activity;
                if (AppConfig.getInstance().scanFlag) {
                    activity.bluetoothHelper.sendStateOn();
                } else {
                    activity.startBleScan();
                }
                break;
            }
            case 8: {
                CameraRecoveryTask recoveryTask = (CameraRecoveryTask) target;
                // The state-off message is sent while holding the activity's cameraLock, so it
                // cannot interleave with other code synchronized on that lock. The follow-up
                // runnable is posted outside the lock.
                synchronized (recoveryTask.activity.cameraLock) {
                    recoveryTask.activity.bluetoothHelper.sendStateOff();
                }
                CameraActivity outerActivity = recoveryTask.activity;
                // Type 6 of CameraActionRunnable2 runs on the UI handler 100 ms after the
                // state-off message.
                outerActivity.uiHandler.postDelayed(new CameraActionRunnable2(outerActivity, 6), 100L);
                break;
            }
            case 9: {
                CameraStartTask task = (CameraStartTask) target;
                CameraActivity outerActivity = task.activity;
                CameraControls controller = outerActivity.cameraUi;
                // Popups are hidden before the loading dialog appears.
                controller.hideAllPopups();
                outerActivity.showLoadingDialog();
                break;
            }
            case 10: {
                CameraEmkCamActivity activity = ((CameraTimerTask) target).activity;
                if (AppConfig.getInstance().scanFlag) {
                    activity.bluetoothHelper.sendStateOn();
                } else {
                    activity.startBleScan();
                }
                break;
            }
            case 11: {
                AppComponents components = (AppComponents) target;
                // The init listener gets the same components object, and the new engine replaces
                // whatever components.tts held before.
                TtsInitListener initListener = new TtsInitListener(components);
                Activity activity = components.activity;
                components.tts = new TextToSpeech(activity, initListener);
                break;
            }
            case 12: {
                CameraActivity activity = (CameraNEEWERHubActivity) target;
                if (AppConfig.getInstance().scanFlag && activity.bleController.isRecording) {
                    EventBus bus = EventBus.getInstance();
                    ActionType action = ActionType.PanoramaTakePicture;
                    bus.post(new DeviceMessageEvent(action));
                }
                break;
            }
            case 13:
                CameraNEEWERHubActivity.startTimerTask(((CameraHubCallbacks) target).activity);
                break;
            case 14:
                ((AldetroTarget) target).activity.bluetoothHelper.sendModeRequest();
                break;
            case 15:
                CameraStoryView.runStickerInit((CameraStoryView) target);
                break;
            case 16: {
                AudioRecorder recorder = (AudioRecorder) target;
                recorder.start();
                recorder.release();
                break;
            }
            case 21:
                FilterEffectView.extractLutAssets((FilterEffectView) target);
                break;
            case 22:
                PreviewFrameCapture previewFrameCapture = (PreviewFrameCapture) target;
                // Each non-empty list is delivered under its own lock, pending callbacks first and
                // then the queue. The emptiness checks run before locking, so items added after a
                // check wait for a later run.
                boolean callbacksEmpty = previewFrameCapture.pendingCallbacks.isEmpty();
                LinkedList lock;
                if (!callbacksEmpty) {
                    lock = previewFrameCapture.pendingCallbacks;
                    synchronized (lock) {
                        previewFrameCapture.deliverBitmap(previewFrameCapture.pendingCallbacks);
                    }
                }

                boolean queueEmpty = previewFrameCapture.queue.isEmpty();
                if (!queueEmpty) {
                    lock = previewFrameCapture.queue;
                    synchronized (lock) {
                        previewFrameCapture.deliverBitmap(previewFrameCapture.queue);
                    }
                }

                // capturing is cleared whether or not anything was delivered.
                previewFrameCapture.capturing = false;
                break;
            case 23:
                View longClickView = ((TimerRunnable) target).activity.inReturnText;
                // Fires the long-click listener of the activity's inReturnText view as if the user
                // had long-pressed it.
                longClickView.performLongClick();
                break;
            case 24:
                BleDevice bleDevice = ((GimbalModeListener) target).activity.pendingDeviceInfo.bleDevice;
                // Connects to the device kept in the activity's pending device info.
                AppConfig.getInstance().connect(bleDevice);
                break;
            case 26:
                ((Panorama2Activity) target).commandSender.broadcastData(DeviceProtocol.encodeMessage(CameraCommands.take_photo_360_stop));
                break;
            case 27:
                ((PanoramaActivity) target).commandSender.broadcastData(CameraCommands.take_photo_360_stop);
                break;
            case 28:
                PlayerContext pc = ((PlayerContext.GLHandler) target).playerContext;
                // The callback sits behind a reference that may be absent or return null from
                // get(), so both checks come before notifying it.
                if (pc.mPlayCallBackRef != null) {
                    SvPlaybackCallBack playbackCallback = pc.mPlayCallBackRef.get();
                    if (playbackCallback != null) {
                        playbackCallback.onPlaybackStopped();
                    }
                }
                break;
            default:
                CameraSession session = (CameraSession) target;
                CameraSession.Pending activePending = session.pending;
                // Cancels the pending operation if there is one and clears the field, so a second
                // run does nothing.
                if (activePending != null) {
                    session.cancelPending(activePending);
                    session.pending = null;
                }
                break;
        }
    }
}
