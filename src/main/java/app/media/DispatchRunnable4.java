/*
 * Runs one deferred action picked by an integer code, casting the stored target to the type that
 * code expects: UI updates, camera and tracking start or stop, gimbal Bluetooth commands, a
 * device-connect report, or recording and playback steps. Several codes post a DispatchRunnable7
 * follow-up after 30, 100 or 1000 ms, so one run starts a short timed chain. Codes 18, 22 and any
 * outside 0 to 28 fall out of the switch and do nothing.
 */
package app.media;

import android.os.Handler;

import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.PlayerContext.GLHandler;
import com.aldetro.svkit.edit.SvPlaybackCallBack;


import com.android.camera.panorama.Panorama2Activity;
import com.android.camera.panorama.PanoramaActivity;
import com.clj.fastble.data.BleDevice;
import com.aldetro.activity.AFISettingActivity.SettingsTextUpdater;
import com.aldetro.activity.GimbalControlMTActivity;
import com.aldetro.activity.GimbalControlMTActivity.TimerRunnable;
import com.aldetro.activity.camera.CameraAFIPlayActivity;
import com.aldetro.activity.camera.CameraASUSActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraActivity.GestureCallback;
import com.aldetro.activity.camera.CameraActivity.CameraRecoveryTask;
import com.aldetro.activity.camera.CameraActivity.CameraActivityHost;
import com.aldetro.activity.camera.CameraActivity.TimeLapseCallback;
import com.aldetro.activity.camera.CameraActivity.ScoAudioReceiver;
import com.aldetro.activity.camera.CameraEmkCamActivity;
import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.activity.camera.CameraNEEWERHubActivity;
import com.aldetro.photo.base.BaseFragment;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CAPLPBleDialogView;
import com.aldetro.photo.view.CameraTimeLapseNewView;
import com.aldetro.photo.view.CameraTimeLapseView;
import com.aldetro.photo.view.FilterEffectView;
import com.aldetro.svplayer.music.MusicFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/** Runs one of several deferred actions on {@code target}, chosen by {@code type}. */
public final class DispatchRunnable4 implements Runnable {
    /**
     * Its runtime class must match what the chosen case casts it to, or run throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Fixed at construction and read once per run, by the switch.
     */
    public final int type;

    public DispatchRunnable4(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // The text comes from String.valueOf, so the offset appears in Java's default string
            // form for its type.
            case 0:
                ((SettingsTextUpdater) this.target).activity.trimText.setText(String.valueOf(AppConfig2.getInstance().attitude.pitchOffset));
                return;
            case 1:
                ((BaseFragment) this.target).applyImmersion();
                return;
            case 2:
                CAPLPBleDialogView.handlePendingUpdate((CAPLPBleDialogView) this.target);
                return;
            // Connects only while AppConfig reports no connection, using OooO0O0() of the list's
            // first BleDevice; an empty list throws IndexOutOfBoundsException, and later entries
            // are ignored.
            case 3:
                if (!AppConfig.getInstance().isConnected()) {
                    AppConfig.getInstance().connectByMac(((BleDevice) ((List) this.target).get(0)).OooO0O0());
                    return;
                }
                return;
            case 4:
                CameraActivityListener2 cameraCallback = (CameraActivityListener2) this.target;
                CameraActivity cameraActivity = cameraCallback.activity;
                cameraActivity.bluetoothHelper.sendStateOff();
                // The helper is stopped first, then a DispatchRunnable7 of type 2 is posted on the UI
                // handler 100 ms later.
                cameraActivity.uiHandler.postDelayed(new DispatchRunnable7(cameraCallback, 2), 100L);
                return;
            case 5:
                CameraAFIPlayActivity.startPoseRefresh(((CameraCallbacks) this.target).activity);
                return;
            // Acts only while AppConfig.scanFlag is set: the Timer and CameraRefreshTask are
            // created on first use and then reused, a mode request is sent, the task is scheduled
            // at once and every 500 ms, and timerCancelHelper is started with 0.
            case 6:
                CameraCallbackAdapter cameraCallbacks = (CameraCallbackAdapter) this.target;
                // getClass() serves only to throw NullPointerException if the callback is null,
                // before any state changes.
                cameraCallbacks.getClass();
                int defaultMode = CameraASUSActivity.defaultMode;
                CameraASUSActivity cameraASUSActivity = cameraCallbacks.activity;
                cameraASUSActivity.getClass();
                if (AppConfig.getInstance().scanFlag) {
                    cameraASUSActivity.onCameraIdle();
                    if (cameraASUSActivity.timer == null) {
                        cameraASUSActivity.timer = new Timer();
                    }
                    if (cameraASUSActivity.timerTask == null) {
                        cameraASUSActivity.timerTask = new CameraRefreshTask(cameraASUSActivity);
                    }
                    cameraASUSActivity.bluetoothHelper.sendModeRequest();
                    cameraASUSActivity.timer.schedule(cameraASUSActivity.timerTask, 0L, 500L);
                    cameraASUSActivity.timerCancelHelper.start(0);
                    return;
                }
                return;
            // In pose mode, capture starts if cropToRect is set and otherwise stops with the
            // follow icon reset; the objectMode check below is separate, so one run can act on
            // both modes.
            case 7:
                CameraActivity cameraActivity2 = ((GestureCallback) this.target).activity;
                TrackingController trackingController = cameraActivity2.trackingController;
                if (trackingController.poseMode) {
                    if (trackingController.cropToRect) {
                        cameraActivity2.startCaptureIfReady();
                    } else {
                        cameraActivity2.stopCapture();
                        cameraActivity2.cameraUi.resetFollowIcon();
                    }
                }
                if (cameraActivity2.trackingController.objectMode) {
                    cameraActivity2.stopObjectTracking(true);
                    return;
                }
                return;
            // The mode command goes out while holding cameraLock; the type-8 follow-up is posted
            // only after the lock is released and runs 100 ms later.
            case 8:
                CameraRecoveryTask cameraRecoveryTask = (CameraRecoveryTask) this.target;
                synchronized (cameraRecoveryTask.activity.cameraLock) {
                    cameraRecoveryTask.activity.bluetoothHelper.sendMode2();
                }
                cameraRecoveryTask.activity.uiHandler.postDelayed(new DispatchRunnable7(cameraRecoveryTask, 8), 100L);
                return;
            // Uses the same cameraLock as case 8, so this send cannot interleave with that one.
            case 9:
                CameraActivityHost cameraActivityHost = (CameraActivityHost) this.target;
                synchronized (cameraActivityHost.activity.cameraLock) {
                    cameraActivityHost.activity.bluetoothHelper.sendSetAllFlags(true);
                }
                return;
            case 10:
                CameraActivity cameraActivity3 = ((CameraActivity.CameraCallbackAdapter) this.target).activity;
                DisplayMode lapseType = cameraActivity3.cameraUi.timeLapseNewView.getTimeLapseType();
                // Custom mode attaches a small-frame listener to the texture view and returns
                // without touching the stored points; the loading dialog is dismissed only when
                // cameraCallback is non-null with pro type 2, 4 or 9.
                if (lapseType == DisplayMode.Custom) {
                    CameraSession cameraSession = cameraActivity3.cameraController.session;
                    CameraBitmapListener cameraBitmapListener = new CameraBitmapListener(cameraActivity3);
                    cameraSession.textureView.addSmallFrameCallback(cameraBitmapListener);
                    DeviceType deviceType = cameraActivity3.cameraCallback;
                    if (deviceType != null && (deviceType.getProType() == 2 || cameraActivity3.cameraCallback.getProType() == 4 || cameraActivity3.cameraCallback.getProType() == 9)) {
                        cameraActivity3.loadingDialog.dismiss();
                        return;
                    }
                    return;
                }
                // Other modes act only when eventBus holds exactly one point: its first two shorts
                // are kept and the list is replaced by a two-point sweep whose third value is 60
                // then -60 for Leftright, or -60 then 60 for Rightleft. Example: a point starting
                // 5, 12 under Leftright becomes {5, 12, 60} then {5, 12, -60}. Any other mode
                // leaves the list empty.
                CalibrationSampler calibrationSampler = cameraActivity3.eventBus;
                if (calibrationSampler.points.size() == 1) {
                    ArrayList arrayList = calibrationSampler.points;
                    Short[] firstPoint = (Short[]) arrayList.get(0);
                    short s = firstPoint[0];
                    short s2 = firstPoint[1];
                    arrayList.clear();
                    Short minus = (short) -60;
                    Short plus = (short) 60;
                    if (lapseType == DisplayMode.Leftright) {
                        arrayList.add(new Short[]{s, s2, plus});
                        arrayList.add(new Short[]{s, s2, minus});
                    } else if (lapseType == DisplayMode.Rightleft) {
                        arrayList.add(new Short[]{s, s2, minus});
                        arrayList.add(new Short[]{s, s2, plus});
                    }
                    // Time-lapse resumes next; if the time-lapse UI is showing, both view kinds
                    // are dismissed, each only when non-null.
                    cameraActivity3.cameraUi.resumeTimeLapse();
                    CameraViewController cameraViewController = cameraActivity3.cameraUi;
                    if (cameraViewController.isTimeLapseShowing()) {
                        CameraTimeLapseView cameraTimeLapseView = cameraViewController.timeLapseView;
                        if (cameraTimeLapseView != null) {
                            cameraTimeLapseView.dismiss();
                        }
                        CameraTimeLapseNewView cameraTimeLapseNewView = cameraViewController.timeLapseNewView;
                        if (cameraTimeLapseNewView != null) {
                            cameraTimeLapseNewView.dismiss();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 11:
                ((ScoAudioReceiver) this.target).activity.toggleRecording(true);
                return;
            // Same sequence as case 6 for the EmkCam activity, using pollTask and poseProcessor in
            // place of timerTask and timerCancelHelper.
            case 12:
                EmkCamCallback emkCamCallback = (EmkCamCallback) this.target;
                emkCamCallback.getClass();
                int defaultZero = CameraEmkCamActivity.DEFAULT_ZERO;
                CameraEmkCamActivity cameraEmkCamActivity = emkCamCallback.activity;
                cameraEmkCamActivity.getClass();
                if (AppConfig.getInstance().scanFlag) {
                    cameraEmkCamActivity.onCameraIdle();
                    if (cameraEmkCamActivity.timer == null) {
                        cameraEmkCamActivity.timer = new Timer();
                    }
                    if (cameraEmkCamActivity.pollTask == null) {
                        cameraEmkCamActivity.pollTask = new CameraTimerTask(cameraEmkCamActivity);
                    }
                    cameraEmkCamActivity.bluetoothHelper.sendModeRequest();
                    cameraEmkCamActivity.timer.schedule(cameraEmkCamActivity.pollTask, 0L, 500L);
                    cameraEmkCamActivity.poseProcessor.start(0);
                    return;
                }
                return;
            // The dialog is shown and given the video-saving message only if not already showing,
            // so a repeated post does not reset it.
            case 13:
                int defaultFlag = CameraVelronorActivity.DEFAULT_FLAG;
                CameraVelronorActivity cameraVelronorActivity = (CameraVelronorActivity) this.target;
                if (!cameraVelronorActivity.loadingDialog.isShowing()) {
                    cameraVelronorActivity.loadingDialog.show();
                    cameraVelronorActivity.loadingDialog.setMessage(cameraVelronorActivity.getString(R.string.content_video_saving));
                    return;
                }
                return;
            // Refreshes only when not disposed and isActive() is true; session.getClass() throws
            // NullPointerException first if session is null.
            case 14:
                AppComponents appComponents = (AppComponents) this.target;
                if (!appComponents.disposed) {
                    appComponents.session.getClass();
                    if (appComponents.isActive()) {
                        appComponents.refresh(true);
                        return;
                    }
                    return;
                }
                return;
            case 15:
                CameraNEEWERHubActivity.startTimerTask(((CameraHubCallbacks) this.target).activity);
                return;
            // Same as case 4 plus an eventBus reset, with a type-14 follow-up posted 100 ms later.
            case 16:
                AldetroTarget cameraEvent = (AldetroTarget) this.target;
                CameraActivity cameraActivity4 = cameraEvent.activity;
                cameraActivity4.bluetoothHelper.sendStateOff();
                cameraActivity4.eventBus.reset();
                cameraActivity4.uiHandler.postDelayed(new DispatchRunnable7(cameraEvent, 14), 100L);
                return;
            case 17:
                ((AudioRecorder) this.target).stop();
                return;
            case 19:
                FilterEffectView.scrollListToTop((FilterEffectView) this.target);
                return;
            case 20:
                TimerRunnable timerRunnable = (TimerRunnable) this.target;
                GimbalControlMTActivity gimbalControlMTActivity = timerRunnable.activity;
                // isCamera is cleared before posting, so a repeated run does nothing. The
                // follow-up of type 23 runs 1000 ms later.
                if (gimbalControlMTActivity.isCamera) {
                    gimbalControlMTActivity.isCamera = false;
                    gimbalControlMTActivity.setTimelapseMode(false);
                    gimbalControlMTActivity.myHanler.postDelayed(new DispatchRunnable7(timerRunnable, 23), 1000L);
                    return;
                }
                return;
            case 21:
                ChessScreenCapture chessScreenCapture = (ChessScreenCapture) this.target;
                chessScreenCapture.engine.loadModel();
                return;
            // Acts only while recording is set, finishing at the current position read from
            // SettingsRegistry's settings.
            case 23:
                MusicFragment musicFragment = (MusicFragment) this.target;
                if (musicFragment.recording) {
                    musicFragment.finishRecording(SettingsRegistry.getSettings().getCurrentPosition());
                    return;
                }
                return;
            case 24:
                // Uses device when present, else secondaryDevice, which must then be non-null or
                // this throws NullPointerException.
                AppConfig bleManager = ((ListenerHolder) this.target).source;
                BleDevice device = bleManager.device;
                String deviceName;
                BleDevice connectedDevice;
                if (device != null) {
                    deviceName = device.OooO0o0();
                    connectedDevice = bleManager.device;
                } else {
                    deviceName = bleManager.secondaryDevice.OooO0o0();
                    connectedDevice = bleManager.secondaryDevice;
                }
                String deviceMac = connectedDevice.OooO0O0();
                // The connect event is reported only when both deviceName and deviceMac are
                // non-null.
                if (deviceName != null && deviceMac != null) {
                    AnalyticsEvents.reportDeviceConnect(bleManager.context, deviceName, deviceMac);
                    return;
                }
                return;
            // Cases 25 and 26 each broadcast move_stop, encoded through DeviceProtocol here but
            // sent as is in case 26, then post a DispatchRunnable7 of type 26 or 27 after 30 ms.
            case 25:
                Panorama2Activity panorama2Activity = (Panorama2Activity) this.target;
                panorama2Activity.commandSender.broadcastData(DeviceProtocol.encodeMessage(CameraCommands.move_stop));
                // new Handler() binds to the calling thread's Looper, so this code must run on a
                // thread that has one.
                new Handler().postDelayed(new DispatchRunnable7(panorama2Activity, 26), 30L);
                return;
            case 26:
                PanoramaActivity panoramaActivity = (PanoramaActivity) this.target;
                panoramaActivity.commandSender.broadcastData(CameraCommands.move_stop);
                new Handler().postDelayed(new DispatchRunnable7(panoramaActivity, 27), 30L);
                return;
            case 27:
                PlayerContext.releaseLambda((PlayerContext) this.target);
                return;
            // Preloading completion is reported only when mPlayCallBackRef is non-null and its
            // get() still returns a callback; otherwise nothing happens.
            case 28:
                SvPlaybackCallBack svPlaybackCallBack;
                PlayerContext playerContext = ((GLHandler) this.target).playerContext;
                if (playerContext.mPlayCallBackRef != null && (svPlaybackCallBack = playerContext.mPlayCallBackRef.get()) != null) {
                    svPlaybackCallBack.onPlaybackPreloadingCompletion();
                    return;
                }
                return;
        }
    }
}
