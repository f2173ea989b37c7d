package com.aldetro.activity.camera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.aldetro.photo.album.AlbumMediaActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActionType;
import app.media.AppConfig;
import app.media.CameraAIXCallback;
import app.media.CameraAIXCallback2;
import app.media.CameraViewController;
import app.media.DeviceMessageEvent;
import app.media.EventBusSubscribe;
import app.media.ImageUtils2;
import app.media.MovingTimelapseSender;
import app.media.CallbackDispatcher;
import app.media.PanoramaCapture;
import app.media.ViewCallbackAdapter;

/**
 * The camera screen of the AIX app (DispatchTask opens it for com.aldetro.photo.aix): the shared
 * camera with the AIX callbacks, and the gimbal's keys (shutter, video, zoom, camera switch,
 * album) handled as the other brand screens do.
 */
public class CameraAIXActivity extends CameraActivity {
    public static final int DEFAULT_MODE = 0;
    public final MovingTimelapseSender viewBinder = new MovingTimelapseSender(new CallbackDispatcher(this, 3));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        initCameraPreferences(this);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!preferences.contains("done_first_time")) {
            preferences.edit()
                    .putString("preference_save_location", ImageUtils2.getSanitizedAppName(getApplicationContext()))
                    .commit();
        }
        setContentView(R.layout.activity_camera);
        super.onCreate(savedInstanceState);
        cameraUi = new CameraViewController(this);
        setupOverlayButton();
        cameraUi.resetListener = new ViewCallbackAdapter(this, 2);
        cameraUi.cameraCallback = new CameraAIXCallback(this);
        cameraUi.shootListener = new CameraAIXCallback2(this);
        cameraUi.setupViews();
        setupLiveViewListener();
    }

    @Override
    public final void onResume() {
        super.onResume();
        startCameraSetup();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppConfig.getInstance().checkAndStopScan();
    }

    /** The panorama controller is made once, on the background handler. */
    @Override
    public final void setupOverlayButton() {
        super.setupOverlayButton();
        if (bleController == null) {
            bleController = new PanoramaCapture(cameraController, getBackgroundHandler());
            bleController.listener = panoramaListener;
        }
        viewBinder.configure(cameraCallback, uiHandler);
    }

    /** The camera function key: switch between the cameras. */
    public final void handleCameraAction() {
        cameraUi.switchCameraAndReconnect();
    }

    /** The shutter (CameraAIXCallback.onShutter), as the other brands' callbacks press it. */
    public final void restoreRecordingState() {
        handleShutter(true);
    }

    public final void stopCaptureTimers() {
        cancelPendingTasks();
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent event) {
        if (event.action == null || !AppConfig.getInstance().scanFlag || cameraCallback == null) {
            return;
        }
        ActionType action = event.action;
        if (action == ActionType.TakePicture) {
            onCaptureClick();
        } else if (action == ActionType.TakeVideo || action == ActionType.TakePictureOrTakeVideo) {
            if (!bleController.isRecording) {
                handleShutter(true);
            }
        } else if (action == ActionType.ZoomIn2 || action == ActionType.ZoomOut2) {
            applyZoom(event.values == null ? 0 : event.values[0], action == ActionType.ZoomIn2, false);
        } else if (action == ActionType.StopZoom) {
            applyZoom(0, true, true);
        } else if (action == ActionType.SwitchCamera) {
            if (!cameraController.session.isBusy()) {
                handleCameraAction();
            }
        } else if (action == ActionType.OpenAlbum) {
            if (!MyApplication.debugMode) {
                startActivity(new Intent(this, AlbumMediaActivity.class));
            }
        }
    }
}
