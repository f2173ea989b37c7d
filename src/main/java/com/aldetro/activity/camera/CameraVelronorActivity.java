/*
 * Runs the gimbal camera screen: onCreate writes fixed preferences, builds a CameraUiController
 * and wires its views and listeners, and onDeviceMessageEvent turns EventBus messages from the
 * linked device into shots, zooms, mode switches and moving time-lapse runs. Recording pairs the
 * camera's video with a separate AAC audio recorder. startOrStopRecording clears both stored paths
 * and starts the recorder, onMediaSaved and onRecordingPathReady store each finished file, and
 * once both are present a background TaskRunnable receives the session's output path.
 * isRecordAllowed gates this pairing, and bleController.isRecording and the session's busy flag
 * make many device commands return early during a capture.
 */
package com.aldetro.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.android.camera.panorama.PanoramaActivity;
import com.aldetro.photo.album.AlbumMediaActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActionType;
import app.media.AppComponents;
import app.media.AppConfig;
import app.media.AppIdProvider;
import app.media.AppPreferences;
import app.media.AppSettings;
import app.media.AudioRecorder;
import app.media.AudioRecorder2;
import app.media.Base;
import app.media.ButtonClickListener;
import app.media.CallbackAdapter;
import app.media.CameraActivityListener;
import app.media.CameraCommands;
import app.media.CameraDialogClickBinder;
import app.media.CameraFaceListener;
import app.media.CameraControlCallbacks;
import app.media.CameraParamListener;
import app.media.CameraParams;
import app.media.CameraSession;
import app.media.CameraUiController;
import app.media.CameraViewListener;
import app.media.CaptureConfig;
import app.media.CaptureMode;
import app.media.ClearLogClickListener;
import app.media.ClickDispatcher;
import app.media.ConnectionManager;
import app.media.ConnectionState;
import app.media.DeviceMessageEvent;
import app.media.DeviceType;
import app.media.DispatchRunnable4;
import app.media.EditHolder;
import app.media.EventBusSubscribe;
import app.media.GalleryClickListener;
import app.media.ImageUtils2;
import app.media.LiveStreamer;
import app.media.LongClickListener;
import app.media.Marker4;
import app.media.MarkerInterface2;
import app.media.MediaStorage;
import app.media.MicSettingsChooseListener;
import app.media.MicToggleListener;
import app.media.MovingTimelapseSender;
import app.media.PanoramaCapture;
import app.media.PanoramaMode;
import app.media.RecordState;
import app.media.RecorderParams;
import app.media.TaskRunnable;
import app.media.TimelapseError;
import app.media.TintToggleListener;
import app.media.ViewCallbackAdapter;
import app.media.ZoomFocusListener;

public class CameraVelronorActivity extends CameraActivity {

    /**
     * Paths of the finished video and AAC audio of one recording; both are cleared when a
     * recording starts and both must be set before onRecordingPathReady hands off the pair.
     */
    public String recordedVideoPath;
    public String recordedAudioPath;
    /**
     * The recorder started for the current recording, taken from audioRecordManager's filter.
     */
    public AudioRecorder audioRecorder;
    /**
     * AAC settings built on the first allowed recording and reused afterwards, with a new file
     * name on each start.
     */
    public CaptureConfig audioConfig;
    /**
     * Null until the first allowed recording; from then on it holds the one AudioRecorder2 that
     * every later recording reuses.
     */
    public EditHolder audioRecordManager = null;

    public static final int DEFAULT_FLAG = 0;

    /**
     * Reconfigured with the current device and UI handler on each setupOverlayButton call.
     */
    public final MovingTimelapseSender bindingHelper = new MovingTimelapseSender(new ViewCallbackAdapter(this, 4));
    public final app.media.CropInfo flagHolder = new app.media.CropInfo();

    /**
     * Opens this screen from another activity, with no extras in the intent.
     */
    public static void startFrom(Activity activity) {
        Intent intent = new Intent(activity, CameraVelronorActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public final void onMediaSaved(String path, boolean isVideo) {
        super.onMediaSaved(path, isVideo);
        // Only a video saved while paired audio recording applies (record allowed and slow motion
        // off) enters the pairing; photos and other videos stop after the base handling.
        if (isVideo && isRecordAllowed() && !CameraParams.slowMotionEnabled) {
            onRecordingPathReady(path, true);
        }
    }

    @Override
    public final void onStateChanged(PanoramaMode panoramaMode) {
        // With scanning off or no known device, only a link prompt is shown and no panorama
        // starts.
        if (!AppConfig.getInstance().scanFlag || cameraCallback == null) {
            showTip(R.string.toast_please_link);
            return;
        }
        DeviceType panoramaType = cameraCallback;
        Base protocol = panoramaType.getProtocol();
        PanoramaMode mode = panoramaMode;
        // Angle180 and Angle3X3 skip the remapping; every mode other than AngleWide reaches the
        // launch unchanged.
        if (!mode.equals(PanoramaMode.Angle180) && !mode.equals(PanoramaMode.Angle3X3)) {
            // Wide-angle panoramas are shot as a 180 degree sweep
            if (mode.equals(PanoramaMode.AngleWide)) {
                mode = PanoramaMode.Angle180;
            } else if (mode.equals(PanoramaMode.Angle360)) {
                mode = PanoramaMode.Angle360;
            }
        }
        // A device without a protocol still gets a CameraCommands bridge, so the panorama screen
        // receives one in every case.
        Base bridge = protocol;
        if (bridge == null)
            bridge = new CameraCommands();

        try {
            AppSettings appSettings = cameraController.settings;
            Date date = new Date();
            MediaStorage storage = appSettings.mediaStorage;
            // The output is a new jpg in the image folder; if creating it throws IOException, the
            // trace is printed and no panorama screen opens.
            PanoramaActivity.launch(this, mode,
                    storage.createOutputMediaFile(storage.getImageFolderPath(), 1, "", "jpg", date), bridge);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCameraReady() {
        // Marks the guide as shown for the installed version code, then prepares and displays the
        // current capture mode.
        Context context = getApplicationContext();
        AppPreferences.setGuideShown(AppIdProvider.getVersionCode(getApplicationContext()), context);
        prepareMode(captureMode);
        updateModeUi(captureMode);
    }

    /**
     * Set as the AAC config's listener and copied onto the recorder at each start, so finished
     * audio reports here.
     */
    public final AudioCaptureListener captureListener = new AudioCaptureListener(this);

    /** The AAC recorder's listener: the file it writes, its backup, and the screen they go back to. */
    public static final class AudioCaptureListener implements Marker4 {
        public final CameraVelronorActivity activity;
        public File outputFile;
        public File backupFile;

        AudioCaptureListener(CameraVelronorActivity activity) {
            this.activity = activity;
        }
    }

    /** The mic panel's switches: the external mic in use, and the phone's mic opened. */
    public boolean activateMic;
    public boolean openPhoneMic;

    /** The mic panel's listener; the panel writes its switches back to the screen through it. */
    public static final class MicSettingsListener implements MicSettingsChooseListener {
        public final CameraVelronorActivity activity;

        MicSettingsListener(CameraVelronorActivity activity) {
            this.activity = activity;
        }
    }

    /** What CameraControls.onSensorUpdate receives; that hook is empty and nothing reads this yet. */
    public static final class SensorState {
    }

    /**
     * Whether audio is wanted: copied into the session on each toggle and, in slow motion, picks
     * volume 1.0 or 0.0 for mixer channel 0.
     */
    public boolean audioEnabled2 = false;

    @Override
    public final void startOrStopRecording() {
        // Chooses one of three paths from isRecordAllowed and the slow-motion flag, then calls
        // toggleRecording(false) after any of them. Not allowed: the camera records its own audio,
        // the recording state is cleared and channel 0 goes to full volume. Allowed without slow
        // motion: the separate AAC recorder starts and camera audio is turned off. Allowed in slow
        // motion: camera audio is on and the volume follows audioEnabled2.
        CameraSession session = cameraController.session;
        session.recordAllowed = isRecordAllowed();
        session.audioRecordEnabled = this.audioEnabled2;
        if (isRecordAllowed() == false) {
            setRecordAudio(true);
            cameraController.session.setRecordingState(false);
            LiveStreamer session3 = cameraController.session.streamer;
            if (session3 != null) {
                session3.audioMixer.setVolume(0, 1.0f);
            }
        } else if (CameraParams.slowMotionEnabled == false) {
            try {
                CaptureConfig config;
                // The recorder chain is built once; later toggles reuse the same config and
                // recorder.
                if (this.audioRecordManager == null) {
                    config = new CaptureConfig();
                    config.codec = "aac";
                    config.listener = this.captureListener;
                    this.audioConfig = config;
                    AudioRecorder audioRecorder = new AudioRecorder2();
                    EditHolder editHolder = new EditHolder();
                    editHolder.filter = audioRecorder;
                    editHolder.name = "aac";
                    editHolder.context = getApplicationContext();
                    this.audioRecordManager = editHolder;
                }
                // Clearing both paths keeps a file from an earlier recording from completing the
                // new pair.
                this.recordedVideoPath = null;
                this.recordedAudioPath = null;
                config = this.audioConfig;
                // Each start gets a fresh name; for example a clock reading of 1234 gives
                // 1234_arAAC.
                config.fileName = String.valueOf(System.currentTimeMillis()) + "_arAAC";
                EditHolder editHolder = this.audioRecordManager;
                config.codec = editHolder.name;
                AudioRecorder audioRecorder = editHolder.filter;
                audioRecorder.config = config;
                audioRecorder.listener = config.listener;
                audioRecorder.context = editHolder.context;
                this.audioRecorder = audioRecorder;
                // The recorder is put in PREPARE and stopped, then a DispatchRunnable4 for it goes
                // to its executor; any exception on the way is printed and camera audio is still
                // turned off below.
                audioRecorder.setState(RecordState.PREPARE);
                audioRecorder.stopRecording();
                DispatchRunnable4 runnable = new DispatchRunnable4(audioRecorder, 17);
                audioRecorder.executor.submit(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The AAC recorder supplies the sound in this branch, so the camera records without
            // audio.
            setRecordAudio(false);
        } else {
            // isRecordAllowed is true in this branch, because the not-allowed case was handled
            // first.
            setRecordAudio(true);
            cameraController.session.setRecordingState(isRecordAllowed());
            float volume = audioEnabled2 ? 1.0f : 0.0f;
            LiveStreamer streamer = cameraController.session.streamer;
            if (streamer != null) {
                streamer.audioMixer.setVolume(0, volume);
            }
        }
        toggleRecording(false);
    }

    @Override
    public final void onShutterPressed2() {
        isRecordAllowed();
        super.onShutterPressed2();
    }

    @Override
    public final void initCameraMode() {
        // After the base setup, a session that was recording and is now idle brings the screen
        // back to RecordVideo mode unless it is already there.
        super.initCameraMode();
        CameraSession session = cameraController.session;
        if (session != null) {
            boolean wasRecording = session.wasRecording;
            if (!session.isBusy() && wasRecording) {
                CaptureMode mode = this.captureMode;
                if (!mode.equals(CaptureMode.RecordVideo)) {
                    applyShootMode(CaptureMode.RecordVideo, false);
                }
            }
        }
    }

    public final boolean isRecordAllowed() {
        // True only outside SlowMotion, TimeLapse and TimeLapseMove, with isLinked set and the
        // ConnectionManager state CONNECT; for example a linked, connected device in TimeLapse
        // mode gives false.
        return captureMode != CaptureMode.SlowMotion
                && captureMode != CaptureMode.TimeLapse
                && captureMode != CaptureMode.TimeLapseMove
                && isLinked
                && ConnectionManager.getInstance().state == ConnectionState.CONNECT;
    }

    public final void onRecordingPathReady(String path, boolean isVideo) {
        // Stores a finished file as the video or audio half of the current recording. A path whose
        // file does not exist is ignored. The lock makes storing a path and the both-present check
        // one step for calls from different threads. When ready, the session's file extension
        // picks the output path, a DispatchRunnable4 runs on the UI thread and a new thread runs
        // TaskRunnable with that path.
        boolean ready = false;
        synchronized (this) {
            File recordedPathFile = new File(path);
            if (recordedPathFile.exists()) {
                if (isVideo) {
                    this.recordedVideoPath = path;
                } else {
                    this.recordedAudioPath = path;
                }
                if (this.recordedVideoPath != null && this.recordedAudioPath != null) {
                    ready = true;
                }
            }
            // ready is true only when this call's own file exists, so a missing file never
            // triggers the hand-off even if both paths were already set.
            if (ready) {
                RecorderParams parms = cameraController.session.createRecorderParams();
                String fileExtension = parms.fileExtension;
                String targetPath = cameraController.session.resolveOutput(fileExtension).path;
                runOnUiThread(new DispatchRunnable4(this, 13));
                new Thread(new TaskRunnable(2, this, targetPath)).start();
            }
        }
    }

    @Override
    public final void setupOverlayButton() {
        // Builds the PanoramaCapture only on the first call and points its listener at
        // panoramaListener; every call, including those from onCreate and onNewIntent,
        // reconfigures bindingHelper.
        super.setupOverlayButton();
        if (bleController == null) {
            AppComponents components = cameraController;
            getPreviewState();
            Handler handler = getBackgroundHandler();
            PanoramaCapture panoramaCapture = new PanoramaCapture(components, handler);
            this.bleController = panoramaCapture;
            this.bleController.listener = panoramaListener;
        }
        DeviceType device = cameraCallback;
        CameraActivity.CameraHandler handler = uiHandler;
        bindingHelper.configure(device, handler);
    }

    @Override
    public final void onCreate(Bundle bundle) {
            // Preferences are committed synchronously before setContentView and super.onCreate, so
            // they are already stored when the base setup runs.
            initCameraPreferences(this);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("preference_quality", "100");
            editor.putBoolean("preference_show_take_photo", false);
            // Keys in this block are written only while done_first_time is absent; every other key
            // here is overwritten on each create.
            if (!sharedPreferences.contains("done_first_time")) {
                // Initial gimbal zoom speed depends on the camera API in use
                boolean useCamera2 = sharedPreferences.getBoolean("preference_use_camera2", false);
                int editorVal = useCamera2 ? 68 : 20;
                editor.putInt("preference_zoom_speed_time3", editorVal);
                String appName = ImageUtils2.getSanitizedAppName(getApplicationContext());
                editor.putString("preference_save_location", appName);
                editor.putBoolean("preference_SuperFaceTrack", true);
                editor.putBoolean("preference_max_brightness", false);
            }
            editor.putString("preference_preview_size", "preference_preview_size_wysiwyg");
            editor.putBoolean("is_video", true);
            editor.putBoolean("preference_show_time", false);
            editor.putBoolean("preference_free_memory", false);
            editor.putBoolean("preference_show_battery", false);
            editor.putBoolean("preference_show_toasts", false);
            editor.putBoolean("preference_show_iso", false);
            editor.putBoolean("preference_face_detection", false);
            editor.putBoolean("preference_thumbnail_animation", false);
            editor.putBoolean("preference_pause_preview", false);
            editor.putBoolean("preference_show_when_locked", false);
            editor.putBoolean("sp_show_camera_ic", false);
            editor.putString("preference_stamp_dateformat", "preference_stamp_dateformat_none");
            editor.putString("preference_stamp_timeformat", "preference_stamp_timeformat_none");
            editor.putBoolean("preference_show_video_max_amp", true);
            editor.putString("preference_volume_keys", "volume_really_nothing");
            editor.putString("preference_record_audio_src", "audio_src_mic");
            editor.putBoolean("preference_camera2_photo_video_recording", false);
            editor.commit();
            // The layout must be set before the controller below looks up its views.
            setContentView(R.layout.activity_camera_velronor);
            super.onCreate(bundle);
            CameraUiController controller = new CameraUiController(this);
            app.media.CameraHandler zoomHandler = new app.media.CameraHandler(controller);
            Reference activityRef = controller.activityRef;
            controller.cameraParameterView = ((CameraActivity) activityRef.get()).findViewById(R.id.velronorCameraParameterView);
            controller.sabinetekView = ((CameraActivity) activityRef.get()).findViewById(R.id.iv_sabinetek);
            controller.micView = ((CameraActivity) activityRef.get()).findViewById(R.id.micView);
            // The sabinetek and mic views are wired only in the Velronor gimbal build and only
            // when the layout has them; the sabinetek view starts disconnected.
            if (MyApplication.instance.isVelronorGimbal()) {
                if (controller.sabinetekView != null) {
                    ConnectionManager.getInstance();
                    controller.setConnectedState(false);
                }
                if (controller.micView != null) {
                    controller.micView.setOnViewClick(new TintToggleListener(controller));
                    controller.micView.initButtonPressListener();
                    controller.setMicListener(new MicSettingsListener(this));
                }
            }
            // The zoom/focus layout and the face, video and clear-log views are used without null
            // checks, so the layout must contain them.
            controller.zoomFocusLayout = ((CameraActivity) activityRef.get()).findViewById(R.id.layout_settings_zf);
            controller.verticalSeekBar = controller.zoomFocusLayout.getmSeekBarFocus();
            controller.verticalSeekBarSecond = controller.zoomFocusLayout.getmSeekBarZoom();
            controller.zoomFocusLayout.setHandler(zoomHandler);
            controller.faceView = ((CameraActivity) activityRef.get()).findViewById(R.id.view_camera_face);
            controller.videoView = ((CameraActivity) activityRef.get()).findViewById(R.id.view_camera_video);
            controller.clearLogButton = ((CameraActivity) activityRef.get()).findViewById(R.id.but_clear_log);
            controller.faceView.setOnDialogClick(new CameraFaceListener(controller));
            controller.videoView.setOnDialogClick(new CameraViewListener(controller));
            // Settings and gallery icons are optional, while the take icon is used unchecked.
            if (controller.settingsIcon != null)
                controller.settingsIcon.setOnClickListener(new ClickDispatcher(controller, 4));
            if (controller.galleryIcon != null)
                controller.galleryIcon.setOnClickListener(new GalleryClickListener(0));
            controller.takeIcon.setOnClickListener(new ButtonClickListener(controller, 3));
            controller.clearLogButton.setOnClickListener(new ClearLogClickListener(controller, 4));
            if (controller.sabinetekView != null) {
                controller.sabinetekView.setOnClickListener(new MicToggleListener(controller));
                controller.sabinetekView.setOnLongClickListener(new LongClickListener());
            }
            controller.zoomFocusLayout.setSettingsZFViewListener(new ZoomFocusListener(controller));
            controller.cameraParameterView.setOnValueChange(new CameraParamListener(controller));
            controller.cameraParameterView.setOnDialogClick(new CameraDialogClickBinder(controller));
            // cameraUi and velronorMode must be set before setupOverlayButton and the listener wiring
            // below.
            cameraUi = controller;
            AppConfig.velronorMode = true;
            setupOverlayButton();
            // The remaining callbacks are attached after setupOverlayButton, then the views are
            // set up and the live-view listener comes last.
            cameraUi.resetListener = new CallbackAdapter(this, 2);
            cameraUi.cameraCallback = new CameraControlCallbacks(this);
            cameraUi.shootListener = new CameraActivityListener(this);
            cameraUi.setupViews();
            cameraUi.setMarkerListener(new MarkerInterface2() {});
            setupLiveViewListener();
        }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Lets AppConfig stop any scan still running, after the base teardown.
        AppConfig.getInstance().checkAndStopScan();
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent event) {
        // Null actions are dropped, and every message is dropped unless scanning or bonded
        // reconnect is on. TakeVideo, combined shoot, zoom-in and zoom-out, ISO, mode, camera and
        // flash commands return early while bleController.isRecording is set; mode toggles, camera
        // switches and flash also return while the session is busy. Confirm, panorama and
        // config-write messages are ignored.
        if (event.action == null) {
            return;
        }
        if (!AppConfig.getInstance().scanFlag && !AppConfig.getInstance().bondedReconnect) {
            ConnectionManager.getInstance();
            return;
        }
        ActionType action = event.action;
        if (action == ActionType.ActionConfirm) {
            return;
        }
        // QuitPanorama and PoseReset both call bluetoothHelper.resetPtz.
        if (action == ActionType.QuitPanorama) {
            bluetoothHelper.resetPtz();
        } else if (action.equals(ActionType.TakePicture)) {
            onCaptureClick();
        } else if (action.equals(ActionType.TakeVideo)) {
            if (bleController.isRecording) {
                return;
            }
            onShutterPressed();
        } else if (action.equals(ActionType.TakePictureOrTakeVideo)) {
            if (bleController.isRecording) {
                return;
            }
            cameraUi.shoot();
        } else if (action.equals(ActionType.ToggleMode)) {
            if (cameraController.session.isBusy())
                return;
            if (bleController.isRecording)
                return;
            startCapture();
        } else if (action.equals(ActionType.ZoomIn2)) {
            if (bleController.isRecording) {
                return;
            }
            // The zoom amount is the event's first value, or 0 when it has none; the third
            // argument is autoFocusEnabled here and its negation for ZoomOut2.
            applyZoom((event.values != null) ? event.values[0] : 0, autoFocusEnabled, autoFocusEnabled, false);
        } else if (action.equals(ActionType.ZoomOut2)) {
            if (bleController.isRecording) {
                return;
            }
            applyZoom((event.values != null) ? event.values[0] : 0, autoFocusEnabled, !autoFocusEnabled, false);
        } else if (action.equals(ActionType.StopZoom)) {
            // Stops zoom with amount 0 and true for the last two arguments, whatever the recording
            // state.
            applyZoom(0L, autoFocusEnabled, true, true);
        } else if (action.equals(ActionType.FaceTraceToggle)) {
            cameraUi.toggleFaceTracking();
        } else if (action.equals(ActionType.SwitchCamera)) {
            if (cameraController.session.isBusy()) {
                return;
            }

            if (bleController.isRecording) {
                return;
            }
            cameraUi.switchCameraAndReconnect();
        } else if (action.equals(ActionType.SwitchISO)) {
            if (bleController.isRecording) {
                return;
            }
            cameraUi.toggleExposureMode();
        } else if (action.equals(ActionType.SwitchFlashLight)) {
            if (cameraController.session.isBusy()) {
                return;
            }

            if (bleController.isRecording) {
                return;
            }
            toggleFlashLight();
        } else if (action.equals(ActionType.FollowModeChange)) {
            changeFollowMode();
        } else if (action.equals(ActionType.OpenAlbum)) {
            // The album opens only outside debug mode.
            if (!MyApplication.debugMode) {
                Intent intent = new Intent(activity, AlbumMediaActivity.class);
                startActivity(intent);
            }
        } else if (action.equals(ActionType.PanoramaStart) || action.equals(ActionType.PanoramaTakePicture)
                || action.equals(ActionType.PanoramaError) || action.equals(ActionType.PanoramaFinish)) {
            return;
        } else if (action.equals(ActionType.MoveTimelapseStart)) {
            // Needs positive lapse and elapsed times and a known device; lapseMillis is cast to
            // int, encoded by the device protocol and broadcast through bluetoothHelper.
            if (lapseMillis <= 0 || elapsedMillis <= 0) {
                return;
            }
            if (cameraCallback == null) {
                return;
            }
            int progress = (int) lapseMillis;
            byte[] movingTimelapseTime = cameraCallback.getProtocol().getMovingTimelapseTime(cameraCallback, progress);
            bluetoothHelper.broadcastData(movingTimelapseTime);
            if (elapsedMillis > 0) {
                captureMode = CaptureMode.TimeLapseMove;
                CameraParams.autoFocus = captureMode;
            }
            // collecting marks a moving time-lapse as started, so MoveTimelapseEnd stops only a
            // run begun here; the last argument is true for MGS and MGS2 devices.
            eventBus.collecting = true;
            startMovingTimelapse(elapsedMillis, lapseMillis, cameraCallback.equals(DeviceType.MGS) || cameraCallback.equals(DeviceType.MGS2));
        } else if (action.equals(ActionType.MoveTimelapseEnd)) {
            if (!eventBus.collecting) {
                return;
            }
            onShutterPressed3();
        } else if (action.equals(ActionType.MoveTimelapseError)) {
            // A busy session is stopped first, then one of four known errors is shown as stamp
            // text; any other error value shows nothing.
            if (cameraController.session.isBusy()) {
                onShutterPressed3();
            }

            TimelapseError error = event.error;
            if (error.equals(TimelapseError.ERR_SAME_POINT)) {
                showStampText(getString(R.string.delay_move_video_ERR_SAME_POINT));
            } else if (error.equals(TimelapseError.NOT_SUPPORT)) {
                showStampText(getString(R.string.delay_move_video_NOT_SUPPORT));
            } else if (error.equals(TimelapseError.ERR_IMU)) {
                showStampText(getString(R.string.delay_move_video_ERR_IMU));
            } else if (error.equals(TimelapseError.ERR_LIMIT)) {
                showStampText(getString(R.string.delay_move_video_ERR_LIMIT));
            }
        } else if (action.equals(ActionType.WriteConfigSucceed)) {
            return;
        } else if (action.equals(ActionType.PoseReset)) {
            bluetoothHelper.resetPtz();
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ConnectionState connectionState) {
        ((CameraUiController) cameraUi).setConnectedState(connectionState == ConnectionState.CONNECT);
        if (connectionState == ConnectionState.CONNECT) {
            ConnectionManager.getInstance();
            getApplicationContext();
        }
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        // Keeps the new intent for getIntent and rewires the overlay so bindingHelper uses the
        // current device.
        super.onNewIntent(newIntent);
        setIntent(newIntent);
        setupOverlayButton();
    }

    /**
     * Must be true, along with a CONNECT state, for isRecordAllowed to pass.
     */
    public boolean isLinked;

    @Override
    public final void onResume() {
        // Each resume restarts camera setup and shows disconnected until a CONNECT event arrives
        // through onGetMessage.
        super.onResume();
        startCameraSetup();
        ConnectionManager.getInstance();
        ((CameraUiController) cameraUi).setConnectedState(false);
    }

    @Override
    public final void startBodyTracking() {
        // Any capture is stopped and the follow icon reset before the base starts body tracking.
        stopCapture();
        cameraUi.resetFollowIcon();
        super.startBodyTracking();
    }
}
