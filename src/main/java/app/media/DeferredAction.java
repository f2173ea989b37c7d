/*
 * Runnable that performs one of many small UI and device actions on a stored target, picked by an
 * integer id. run() reaches into the target's activity, dialog or view and calls into it. Several
 * cases first check whether ConnectionManager reports CONNECT, and some post follow-up work on a
 * handler or a Timer. Ids without a case, such as 5, 8 or anything above 25, fall through the
 * switch and do nothing.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;


import com.aldetro.activity.AFIControlActivity;
import com.aldetro.activity.AFISettingActivity;
import com.aldetro.activity.AFI_D3_HardwareSettingActivity;
import com.aldetro.activity.camera.CameraACPlayActivity;
import com.aldetro.activity.camera.CameraAFIPlayActivity;
import com.aldetro.activity.camera.CameraASUSActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraEmkCamActivity;
import com.aldetro.activity.camera.CameraNEEWERHubActivity;
import com.aldetro.activity.camera.CameraAldetroActivity;
import com.aldetro.activity.camera.DelayedPostRunnable;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.BaseFragment;
import com.aldetro.photo.base.OrientationListener;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CAPLPBleDialogView;
import com.aldetro.photo.view.story.CameraStoryView;

import java.util.Timer;

/**
 * Runs one of several deferred actions on its target, chosen by the action id.
 */
public final class DeferredAction implements Runnable {
    /**
     * Selects the switch case in run. It is fixed at construction, so one instance performs the
     * same action on every run.
     */
    public final int action;
    /**
     * Object that the chosen case casts and acts on. The type it must have depends on action.
     */
    public final Object target;

    /**
     * Arguments arrive as target first and then id, the reverse of the field order.
     */
    public DeferredAction(Object obj, int actionId) {
        this.action = actionId;
        this.target = obj;
    }


    @Override
    public final void run() {
        // Each id casts target to one fixed type, and a target of another type throws
        // ClassCastException. Ids 5, 8 and 26 to 28 and the default were androidx/material's own
        // lambdas (ActivityCompat, BottomAppBar, CarouselLayoutManager, ComputableLiveData,
        // ContentLoadingProgressBar, FullyDrawnReporter); the libraries run their own.
        switch (action) {
            // The runnable posted back is target itself, so this same RefreshTask runs again a
            // second later.
            case 0: {
                AFIControlActivity.RefreshTask task = (AFIControlActivity.RefreshTask) target;
                AFIControlActivity activity = task.activity;
                // The open flag is cleared before the panel closes, so each open panel posts the
                // 1000 ms follow-up once.
                if (activity.cameraOpen) {
                    activity.cameraOpen = false;
                    activity.setRecordingMode(false);
                    activity.handler.postDelayed(task, 1000L);
                }
                break;
            }
            // Case 1 only dismisses the progress dialog. Case 2 also sets the completion dialog's
            // text and shows it.
            case 1:
                ((AFISettingActivity) target).progressDialog.dismiss();
                break;
            // Dismissing first means the progress dialog is gone before the calibration-complete
            // dialog appears.
            case 2: {
                AFISettingActivity activity = (AFISettingActivity) target;
                activity.progressDialog.dismiss();
                activity.attCalCompleteDialog.OooO0Oo().setText(R.string.motor_calibration);
                activity.attCalCompleteDialog.show();
                break;
            }
            // The target is the update-check listener, and the progress text comes from the
            // upgrade_downloading_file string of its activity.
            case 3: {
                AFISettingActivity activity = ((AFISettingActivity.UpdateCheckListener) target).activity;
                activity.showProgress(activity.getString(R.string.upgrade_downloading_file));
                break;
            }
            case 4: {
                int flags = AFI_D3_HardwareSettingActivity.DEFAULT_INDEX;
                break;
            }
            // The OrientationListener is created lazily and kept in the field, so later runs reuse
            // it and only call enable again.
            case 6: {
                BaseActivity baseActivity = (BaseActivity) target;
                if (baseActivity.orientationListener == null) {
                    baseActivity.orientationListener = new OrientationListener(baseActivity, baseActivity);
                }
                baseActivity.orientationListener.enable();
                break;
            }
            case 7:
                ((BaseFragment) target).applyImmersion();
                break;
            case 9:
                CAPLPBleDialogView.refreshState((CAPLPBleDialogView) target);
                break;
            case 10: {
                int screenState = CameraACPlayActivity.screenState;
                CameraActivity activity = (CameraACPlayActivity) target;
                // This acts only while connected and while the panorama is recording. PanoPerson
                // mode marks pendingCenter before capturing locally, and other modes post a
                // panorama command instead.
                if (ConnectionManager.getInstance().state == ConnectionState.CONNECT && activity.bleController.isRecording) {
                    // equals is called on captureMode, so a null mode throws NullPointerException
                    // once the connection and recording checks have passed.
                    if (!activity.captureMode.equals(CaptureMode.PanoPerson)) {
                        EventBus.getInstance().post(new DeviceMessageEvent(ActionType.PanoramaTakePicture));
                    } else {
                        activity.bleController.pendingCenter = true;
                        activity.capturePanoramaPerson();
                    }
                }
                break;
            }
            // The listener's activity is handed to CameraACPlayActivity's static
            // startPreviewTimer.
            case 11:
                CameraACPlayActivity.startPreviewTimer(((CameraActivityListener2) target).activity);
                break;
            // Cases 12 and 21 follow one pattern. Each sends the state-off request at once, then
            // 100 ms later runs DispatchRunnable7 with the same callback and a follow-up code: 4
            // here and 13 in case 21.
            case 12: {
                CameraCallbacks callback = (CameraCallbacks) target;
                CameraActivity activity = callback.activity;
                activity.bluetoothHelper.sendStateOff();
                activity.mainHandler.postDelayed(new DispatchRunnable7(callback, 4), 100L);
                break;
            }
            // Cases 13 and 22 share one rule. When connected they send the state-on request, and
            // otherwise they call onCameraIdle, so exactly one of the two runs.
            case 13: {
                CameraAFIPlayActivity activity = ((PoseRefreshTask) target).activity;
                if (ConnectionManager.getInstance().state == ConnectionState.CONNECT) {
                    activity.bluetoothHelper.sendStateOn();
                } else {
                    activity.onCameraIdle();
                }
                break;
            }
            // The enable flag is sent as false with no connection check, unlike the surrounding
            // camera cases.
            case 14: {
                int screenState = CameraASUSActivity.screenState;
                ((CameraASUSActivity) target).bluetoothHelper.sendEnableFlag(false);
                break;
            }
            // Re-applies the activity's current captureMode, passing it back to applyShootMode
            // unchanged.
            case 15: {
                CameraActivity activity = ((CameraActivity.ModeCallback) target).activity;
                activity.applyShootMode(activity.captureMode);
                break;
            }
            // Reaches the shared CaptureTimerHolder through the runnable's listener. It drops the
            // task reference and sets running to false, so later code sees no capture timer in
            // progress.
            case 16: {
                CaptureTimerHolder taskState = ((DelayedPostRunnable) target).listener.cameraActivity.captureTimerHolder;
                taskState.task = null;
                taskState.running = false;
                break;
            }
            case 17:
                ((CameraActivity.PreviewCallback) target).activity.updatePreview();
                break;
            // Setting the preview controller's listener to null detaches it. Any null link in this
            // chain throws NullPointerException.
            case 18:
                ((CameraActivity.ConnectionCallback) target).activity.cameraController.session.previewController.listener = null;
                break;
            // Cases 19 and 23 apply case 10's connected-and-recording check without its PanoPerson
            // branch. When both checks hold, they always post PanoramaTakePicture.
            case 19: {
                int screenState = CameraEmkCamActivity.screenState;
                CameraActivity activity = (CameraEmkCamActivity) target;
                if (ConnectionManager.getInstance().state == ConnectionState.CONNECT && activity.bleController.isRecording) {
                    EventBus.getInstance().post(new DeviceMessageEvent(ActionType.PanoramaTakePicture));
                }
                break;
            }
            // The target must itself be the AlertDialog, and it is shown as is.
            case 20:
                ((AlertDialog) target).show();
                break;
            case 21: {
                CameraHubCallbacks callback = (CameraHubCallbacks) target;
                CameraActivity activity = callback.activity;
                activity.bluetoothHelper.sendStateOff();
                activity.mainHandler.postDelayed(new DispatchRunnable7(callback, 13), 100L);
                break;
            }
            case 22: {
                CameraNEEWERHubActivity activity = ((ActivityTimerTask) target).activity;
                if (ConnectionManager.getInstance().state == ConnectionState.CONNECT) {
                    activity.bluetoothHelper.sendStateOn();
                } else {
                    activity.onCameraIdle();
                }
                break;
            }
            case 23: {
                int screenState = CameraAldetroActivity.screenState;
                CameraActivity activity = (CameraAldetroActivity) target;
                if (ConnectionManager.getInstance().state == ConnectionState.CONNECT && activity.bleController.isRecording) {
                    EventBus.getInstance().post(new DeviceMessageEvent(ActionType.PanoramaTakePicture));
                }
                break;
            }
            // onCameraIdle runs first, and the timer and timerTask are created only when null.
            // Timer.schedule throws IllegalStateException for a task already scheduled or
            // cancelled, or for a cancelled timer, so both must be fresh here.
            case 24: {
                AldetroTarget callback = (AldetroTarget) target;
                int screenState = CameraAldetroActivity.screenState;
                CameraAldetroActivity activity = callback.activity;
                // When not connected nothing happens here: the timer is neither created nor
                // scheduled.
                if (ConnectionManager.getInstance().state == ConnectionState.CONNECT) {
                    activity.onCameraIdle();
                    if (activity.timer == null) {
                        activity.timer = new Timer();
                    }
                    if (activity.timerTask == null) {
                        activity.timerTask = new UiTickTask(activity);
                    }
                    // The mode request goes out before the first tick, which fires at once and then
                    // every 500 ms.
                    activity.bluetoothHelper.sendModeRequest();
                    activity.timer.schedule(activity.timerTask, 0L, 500L);
                    activity.cancelTimerCallback.start(0);
                }
                break;
            }
            // Music setup is delegated to CameraStoryView's static runMusicInit, with the view
            // passed as its argument.
            case 25:
                CameraStoryView.runMusicInit((CameraStoryView) target);
                break;
        }
    }
}
