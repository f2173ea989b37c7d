/*
 * Shows the app's settings screen as two panels in one layout: a main menu and a camera-settings
 * panel, switched by onClick and onBackPressed. onCreate reads the camera's size lists and current
 * indices from the launching intent. It then shows or hides rows for each app edition, fills
 * switches, spinners and the zoom seek bar from stored preferences, and attaches the change
 * listeners. Switch toggles and spinner picks are handled by listener objects built with this
 * activity. On the final back press, chosen indices and an event-supplied save folder go back to
 * the caller as result extras, except the preview size, which is written to preferences instead.
 */
package com.aldetro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.jaygoo.widget.RangeSeekBar;
import com.aldetro.basecambgc32.widget.WellSpinner;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.entity.VideoSizeModel;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.Setting2CheckListener;
import app.media.AppPreferences;
import app.media.Camera2ToggleListener;
import app.media.CallbackDispatcher;
import app.media.CallbackDispatcher2;
import app.media.CameraParams;
import app.media.ActivityBridge;
import app.media.ConnectState;
import app.media.EventBusSubscribe;
import app.media.ImageUtils2;
import app.media.IndexedItem;
import app.media.KeepDisplayOnListener;
import app.media.MultiTargetHandler;
import app.media.PreferenceCheckListener;
import app.media.PrefsHelper;
import app.media.SettingCallbacks;
import app.media.SettingCheckedListener;
import app.media.SettingClickListener3;
import app.media.SettingClickListener4;
import app.media.SettingClickListener5;
import app.media.SettingItemClickListener;
import app.media.SettingsClickListener2;
import app.media.StatusEvent;
import app.media.SuperFaceTrackListener;
import app.media.SwitchToggleListener;
import app.media.TaskRunnable;
import app.media.TextHolder;
import app.media.TrackAnimationListener;
import app.media.ViewCallbackAdapter;
import app.media.AppConfig;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_CODE = 0;

    /**
     * Marks an index as "not chosen": onBackPressed reports a spinner value only when its selected
     * index is above this.
     */
    public static final int DEFAULT_FLAG = -1;

    public TitleBar titleBar;
    public LinearLayout menuLayout;
    public LinearLayout settingLayout;

    // Menu items that get hidden for some editions
    public LinearLayout instructionsLayout;
    public LinearLayout instructionsVideoLayout;
    public LinearLayout userProtocolLayout;
    public LinearLayout privacyPolicyLayout;
    public LinearLayout cameraSettingLayout;
    public LinearLayout gimbalSettingLayout;
    public LinearLayout autoConnectBleLayout;
    public LinearLayout aboutLayout;
    public View instructionsView;
    public View instructionsVideoView;
    public View aboutView;
    public View gimbalSettingView;
    public View autoConnectBleView;

    // Spinners
    public WellSpinner videoSizeSpinner;
    public WellSpinner photoSizeSpinner;
    public WellSpinner cropGuideSpinner;
    public LinearLayout videoSizeLayout;
    public LinearLayout photoSizeLayout;
    public LinearLayout cropGuideLayout;
    public View videoSizeView;
    public View cropGuideView;
    public View saveLocationView;

    // Switches
    public SwitchButton trackAnimationSwitch;
    public SwitchButton keepDisplayOnSwitch;
    public LinearLayout saveLocationLayout;
    public TextView saveLocationText;
    public SwitchButton angleLineSwitch;
    public SwitchButton highPanoSwitch;
    public SwitchButton useCamera2Switch;

    public LinearLayout zoomSpeedLayout;
    public RangeSeekBar zoomSpeedSeekBar;
    /**
     * Boxed so the seek-bar code can test it for null. onCreate always assigns it from the stored
     * zoom speed time.
     */
    public Integer zoomSpeed;

    public LinearLayout pictureStampLayout;
    public WellSpinner previewSizeSpinner;
    public LinearLayout previewSizeLayout;

    public LinearLayout recordAudioSrcLayout;
    public SwitchButton recordAudioSrcSwitch;
    public View recordAudioSrcView;
    public View zoomSpeedView;

    public SwitchButton superFaceTrackSwitch;

    public View showAngleLineView;
    public View trackAnimationView;
    public LinearLayout showAngleLineLayout;
    public LinearLayout trackAnimationLayout;
    public SwitchButton autoConnectBleSwitch;

    // Data lists
    public ArrayList<VideoSizeModel> videoSizes;
    public ArrayList<String> pictureSizes;
    public ArrayList<String> cropGuideValues;
    public ArrayList<String> previewSizeValues;
    public ArrayList<String> cropGuideEntries;

    // Current selections (DEFAULT_FLAG = -1 means "not set")
    public int selectedVideoSizeIndex = DEFAULT_FLAG;
    public int videoIndex;
    public int selectedPictureSizeIndex = DEFAULT_FLAG;
    public int pictureIndex;
    public int selectedCropGuideIndex = DEFAULT_FLAG;
    public int cropGuideIndex;
    public int selectedPreviewSizeIndex = DEFAULT_FLAG;
    /**
     * Stays null until onUpdateSaveFolderEvent stores a folder, and is only returned to the caller
     * when non-null.
     */
    public String saveLocation;

    /**
     * Pairs each string with its position, so ["a","b"] becomes IndexedItem(0,"a") and
     * IndexedItem(1,"b"). The spinner ids then equal list indices, which the setSelectedId calls
     * in onCreate rely on. An empty list gives an empty result.
     */
    public static ArrayList toIndexedList(List strings) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < strings.size(); i++) {
            result.add(new IndexedItem(i, (String) strings.get(i)));
        }
        return result;
    }

    /**
     * Writes to the default shared preferences of the application context. commit writes
     * synchronously, so the value is stored before this returns.
     */
    public static void saveBooleanPreference(SettingActivity activity, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Back works in two steps. While the camera-settings panel is visible, it only returns to the
     * menu and restores the auto-connect row that onClick hid, except in the lite edition, where
     * onCreate keeps that row hidden. Only when the menu is showing does it build the result and
     * leave.
     */
    @Override
    public final void onBackPressed() {
        if (settingLayout.getVisibility() == View.VISIBLE) {
            // Go back from settings panel to main menu
            settingLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
            titleBar.setTitle(getString(R.string.velronor_settings));
            if (!(MyApplication.instance.isLiteEdition())) {
                autoConnectBleView.setVisibility(View.VISIBLE);
                autoConnectBleLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Return selected values to the caller
        Intent resultIntent = new Intent();
        // Each extra is added only for an index above -1, so an untouched spinner leaves its key
        // out of the result entirely.
        if (selectedVideoSizeIndex > DEFAULT_FLAG) {
            resultIntent.putExtra("video_size", videoSizes.get(selectedVideoSizeIndex));
        }
        if (selectedPictureSizeIndex > DEFAULT_FLAG) {
            resultIntent.putExtra("picture_size", pictureSizes.get(selectedPictureSizeIndex));
        }
        if (selectedCropGuideIndex > DEFAULT_FLAG) {
            resultIntent.putExtra("crop_guide", cropGuideValues.get(selectedCropGuideIndex));
        }
        // The preview size is not returned in the intent; it is stored under the same key that
        // onCreate reads to preselect the preview spinner.
        if (selectedPreviewSizeIndex > DEFAULT_FLAG) {
            String previewSize = previewSizeValues.get(selectedPreviewSizeIndex);
            Context applicationContext = getApplicationContext();
            // getInstance is called with a context before each use of PrefsHelper's static
            // members, here and throughout onCreate.
            PrefsHelper.getInstance(applicationContext);
            PrefsHelper.putString("preference_preview_size", previewSize);
        }
        if (this.saveLocation != null) {
            resultIntent.putExtra("saveLocation", this.saveLocation);
        }
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        // Only a final outcome, success or failure, closes the connecting dialog. Other statuses
        // leave it showing.
        if (event.status.equals(ConnectState.ConnectSuccess) || event.status.equals(ConnectState.ConnectFail)) {
            bleConnectingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opening the camera panel also hides the auto-connect row, which onBackPressed shows
        // again.
        if (id == R.id.ll_camera_setting) {
            // Switch to camera settings panel
            settingLayout.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.GONE);
            titleBar.setTitle(getString(R.string.velronor_camera_settings));
            autoConnectBleView.setVisibility(View.GONE);
            autoConnectBleLayout.setVisibility(View.GONE);
        } else if (id == R.id.ll_gimbal_setting) {
            // Open gimbal AFI settings only if BLE is connected
            if (!AppConfig.getInstance().scanFlag) {
                runOnUiThread(new TaskRunnable(9, this, getString(R.string.toast_please_link)));
            } else {
                Intent intent = new Intent(this, AFISettingActivity.class);
                // An existing AFISettingActivity is brought forward instead of stacking a second
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSaveFolderEvent(TextHolder cl) {
        // Only the field is updated; saveLocationText keeps the value loaded in onCreate.
        this.saveLocation = cl.value;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // These base-class fields are assigned before super.onCreate, so they already hold these
        // values while it runs.
        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Extract intent data (camera capabilities + current selections)
        Bundle bundle = getIntent().getExtras();
        // With no extras, the size lists stay null and the null checks below leave those spinners
        // unfilled.
        if (bundle != null) {
            videoSizes = bundle.getParcelableArrayList("video_size");
            videoIndex = bundle.getInt("video_index", 0);
            pictureSizes = bundle.getStringArrayList("picture_size");
            pictureIndex = bundle.getInt("picture_index", 0);
            cropGuideEntries = bundle.getStringArrayList("crop_guide_entries");
            cropGuideValues = bundle.getStringArrayList("crop_guide_values");
            cropGuideIndex = bundle.getInt("crop_guide_index", 0);
        }

        // Find all views
        titleBar = (TitleBar) findViewById(R.id.toolBar);
        cameraSettingLayout = (LinearLayout) findViewById(R.id.ll_camera_setting);
        cameraSettingLayout.setOnClickListener(this);
        findViewById(R.id.view_camera_setting);
        gimbalSettingLayout = (LinearLayout) findViewById(R.id.ll_gimbal_setting);
        gimbalSettingView = findViewById(R.id.view_gimbal_setting);
        gimbalSettingLayout.setOnClickListener(this);
        aboutView = findViewById(R.id.view_about);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
        instructionsView = findViewById(R.id.view_instructions);
        instructionsLayout = (LinearLayout) findViewById(R.id.ll_instructions);
        instructionsVideoView = findViewById(R.id.view_instructions_video);
        instructionsVideoLayout = (LinearLayout) findViewById(R.id.ll_instructions_video);
        findViewById(R.id.view_user_protocol);
        userProtocolLayout = (LinearLayout) findViewById(R.id.ll_user_protocol);
        findViewById(R.id.view_privacy_policy);
        privacyPolicyLayout = (LinearLayout) findViewById(R.id.ll_privacy_policy);
        menuLayout = (LinearLayout) findViewById(R.id.view_menu);
        settingLayout = (LinearLayout) findViewById(R.id.view_setting);
        videoSizeSpinner = (WellSpinner) findViewById(R.id.ws_video_size);
        photoSizeSpinner = (WellSpinner) findViewById(R.id.ws_photo_size);
        cropGuideSpinner = (WellSpinner) findViewById(R.id.ws_crop_guide);
        videoSizeLayout = (LinearLayout) findViewById(R.id.ll_video_size);
        photoSizeLayout = (LinearLayout) findViewById(R.id.ll_photo_size);
        cropGuideLayout = (LinearLayout) findViewById(R.id.ll_crop_guide);
        videoSizeView = findViewById(R.id.view_video_size);
        trackAnimationSwitch = (SwitchButton) findViewById(R.id.cb_track_animation);
        keepDisplayOnSwitch = (SwitchButton) findViewById(R.id.cb_keep_display_on);
        saveLocationLayout = (LinearLayout) findViewById(R.id.ll_save_location);
        saveLocationView = findViewById(R.id.view_save_location);
        saveLocationText = (TextView) findViewById(R.id.tv_save_location);
        angleLineSwitch = (SwitchButton) findViewById(R.id.cb_angle_line_summary);
        highPanoSwitch = (SwitchButton) findViewById(R.id.cb_high_pano);
        useCamera2Switch = (SwitchButton) findViewById(R.id.cb_use_camera2);
        zoomSpeedLayout = (LinearLayout) findViewById(R.id.ll_zoom_speed);
        this.zoomSpeedSeekBar = (RangeSeekBar) findViewById(R.id.zoom_speed_seekbar);
        // No range listener is attached while the progress is first set. The ActivityBridge
        // listener is added only at the end of the seek-bar setup.
        this.zoomSpeedSeekBar.setOnRangeChangedListener(null);
        pictureStampLayout = (LinearLayout) findViewById(R.id.ll_picture_stamp);
        previewSizeSpinner = (WellSpinner) findViewById(R.id.ws_preview_size);
        previewSizeLayout = (LinearLayout) findViewById(R.id.ll_preview_size);
        recordAudioSrcLayout = (LinearLayout) findViewById(R.id.ll_record_audio_src);
        recordAudioSrcSwitch = (SwitchButton) findViewById(R.id.cb_record_audio_src);
        // This can show the Camera2 row, but the lite block below runs later and hides it again
        // for that edition.
        if (CameraParams.hdrEnabled) {
            findViewById(R.id.ll_use_camera2).setVisibility(View.VISIBLE);
            findViewById(R.id.view_use_camera2).setVisibility(View.VISIBLE);
        }
        superFaceTrackSwitch = (SwitchButton) findViewById(R.id.cb_super_face_track);
        autoConnectBleLayout = (LinearLayout) findViewById(R.id.ll_auto_connect_ble);
        autoConnectBleView = findViewById(R.id.view_auto_connect_ble);
        autoConnectBleSwitch = (SwitchButton) findViewById(R.id.cb_auto_connect_ble);
        showAngleLineLayout = (LinearLayout) findViewById(R.id.ll_show_angle_line);
        trackAnimationLayout = (LinearLayout) findViewById(R.id.ll_track_animation);
        videoSizeView = findViewById(R.id.view_video_size);
        cropGuideView = findViewById(R.id.view_crop_guide);
        showAngleLineView = findViewById(R.id.view_show_angle_line);
        trackAnimationView = findViewById(R.id.view_track_animation);
        findViewById(R.id.view_super_face_track);
        findViewById(R.id.view_preview_size);
        recordAudioSrcView = findViewById(R.id.view_record_audio_src);
        zoomSpeedView = findViewById(R.id.view_zoom_speed);

        // Lite edition: hide camera-specific features, show about/instructions
        if (MyApplication.instance.isLiteEdition()) {
            findViewById(R.id.ll_use_camera2).setVisibility(View.GONE);
            findViewById(R.id.view_use_camera2).setVisibility(View.GONE);
            findViewById(R.id.ll_show_angle_line).setVisibility(View.GONE);
            findViewById(R.id.view_show_angle_line).setVisibility(View.GONE);
            autoConnectBleLayout.setVisibility(View.GONE);
            autoConnectBleView.setVisibility(View.GONE);
            aboutLayout.setVisibility(View.VISIBLE);
            aboutView.setVisibility(View.VISIBLE);
            instructionsLayout.setVisibility(View.VISIBLE);
            instructionsView.setVisibility(View.VISIBLE);
            instructionsVideoLayout.setVisibility(View.VISIBLE);
            instructionsVideoView.setVisibility(View.VISIBLE);
            saveLocationLayout.setVisibility(View.GONE);
            saveLocationView.setVisibility(View.GONE);
        }

        // Official build: show the settings panel directly with a reduced set of items
        if (MyApplication.instance.isOfficialBuild()) {
            cameraSettingLayout.setVisibility(View.GONE);
            aboutLayout.setVisibility(View.VISIBLE);
            aboutView.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.VISIBLE);
            videoSizeLayout.setVisibility(View.GONE);
            cropGuideLayout.setVisibility(View.GONE);
            showAngleLineLayout.setVisibility(View.GONE);
            trackAnimationLayout.setVisibility(View.GONE);
            recordAudioSrcLayout.setVisibility(View.GONE);
            zoomSpeedLayout.setVisibility(View.GONE);
            videoSizeView.setVisibility(View.GONE);
            cropGuideView.setVisibility(View.GONE);
            showAngleLineView.setVisibility(View.GONE);
            trackAnimationView.setVisibility(View.GONE);
            recordAudioSrcView.setVisibility(View.GONE);
            zoomSpeedView.setVisibility(View.GONE);
        }

        if (MyApplication.instance.isHubEdition()) {
            aboutLayout.setVisibility(View.VISIBLE);
            aboutView.setVisibility(View.VISIBLE);
        }

        // The track-animation rows are hidden in every edition, after all the edition blocks. The
        // switch is still loaded and wired below.
        findViewById(R.id.ll_track_animation).setVisibility(View.GONE);
        findViewById(R.id.view_track_animation).setVisibility(View.GONE);

        // --- Set up click listeners ---

        titleBar.setOnTitleBarListener(new MultiTargetHandler(this, 8));

        saveLocationLayout.setOnClickListener(new SettingClickListener3(this, 1));
        pictureStampLayout.setOnClickListener(new SettingClickListener3(this, 2));

        // The super-face-track, audio-source and auto-connect listeners are attached before their
        // setChecked calls, so loading a stored value that differs from the switch's state goes
        // through them.
        superFaceTrackSwitch.setOnCheckedChangeListener(new SuperFaceTrackListener(this, 1));

        // Spinner selection callbacks
        videoSizeSpinner.setOnUserSelectedListeners(new ViewCallbackAdapter(this, 17));
        photoSizeSpinner.setOnUserSelectedListeners(new CallbackDispatcher(this, 23));
        cropGuideSpinner.setOnUserSelectedListeners(new CallbackDispatcher2(this, 12));
        previewSizeSpinner.setOnUserSelectedListeners(new SettingCallbacks(this));

        videoSizeLayout.setOnClickListener(new SettingClickListener3(this, 0));
        photoSizeLayout.setOnClickListener(new SettingClickListener4(this, 0));
        cropGuideLayout.setOnClickListener(new SettingClickListener5(this, 0));
        previewSizeLayout.setOnClickListener(new SettingClickListener4(this, 1));

        recordAudioSrcSwitch.setOnCheckedChangeListener(new SwitchToggleListener(this, 2));

        aboutLayout.setOnClickListener(new SettingItemClickListener(this, 0));
        instructionsLayout.setOnClickListener(new SettingsClickListener2());
        instructionsVideoLayout.setOnClickListener(new SettingClickListener4(this, 2));
        userProtocolLayout.setOnClickListener(new SettingClickListener5(this, 1));
        privacyPolicyLayout.setOnClickListener(new SettingItemClickListener(this, 1));

        // --- Load saved preferences into UI ---

        trackAnimationSwitch.setChecked(AppPreferences.isTrackAnimationEnabled(this));

        // Each switch shows a stored boolean. Keep-display-on defaults to on and show-angle-line
        // to off when nothing is stored.
        PrefsHelper.getInstance(this);
        keepDisplayOnSwitch.setChecked(PrefsHelper.preferences.getBoolean("preference_keep_display_on", true));

        PrefsHelper.getInstance(this);
        angleLineSwitch.setChecked(PrefsHelper.preferences.getBoolean("preference_show_angle_line", false));

        highPanoSwitch.setChecked(AppPreferences.isHighPanoEnabled(this));

        PrefsHelper.getInstance(this);
        // The sanitized app name is shown only when no save location has been stored.
        String defaultSaveLocation = ImageUtils2.getSanitizedAppName(this);
        String savedLocation = PrefsHelper.preferences.getString("preference_save_location", defaultSaveLocation);
        saveLocationText.setText(savedLocation);

        PrefsHelper.getInstance(this);
        boolean camera2Enabled = PrefsHelper.preferences.getBoolean("preference_use_camera2", false);
        useCamera2Switch.setChecked(camera2Enabled);

        // Populate video size spinner
        if (videoSizes != null && videoSizes.size() > 0) {
            ArrayList indexedVideoSizes = new ArrayList();
            for (int i = 0; i < videoSizes.size(); i++) {
                indexedVideoSizes.add(new IndexedItem(i, videoSizes.get(i).label));
            }
            videoSizeSpinner.setList(indexedVideoSizes);
            if (videoIndex < 0 || videoIndex >= videoSizes.size()) {
                videoIndex = 0;
            }
            videoSizeSpinner.setSelectedId(videoIndex);
        }

        // Populate photo size spinner
        if (pictureSizes != null && pictureSizes.size() > 0) {
            photoSizeSpinner.setList(toIndexedList(pictureSizes));
            if (pictureIndex < 0 || pictureIndex >= pictureSizes.size()) {
                pictureIndex = 0;
            }
            photoSizeSpinner.setSelectedId(pictureIndex);
        }

        // Populate crop guide spinner
        if (cropGuideEntries != null && cropGuideEntries.size() > 0) {
            cropGuideSpinner.setList(toIndexedList(cropGuideEntries));
            if (cropGuideIndex < 0 || cropGuideIndex >= cropGuideEntries.size()) {
                cropGuideIndex = 0;
            }
            cropGuideSpinner.setSelectedId(cropGuideIndex);
        }

        // Populate preview size spinner from resources
        previewSizeSpinner.setListResource(R.array.preference_preview_size_entries);
        previewSizeValues = new ArrayList<>(Arrays.asList(
                getResources().getStringArray(R.array.preference_preview_size_values)));
        PrefsHelper.getInstance(getApplicationContext());
        String savedPreviewSize = PrefsHelper.preferences.getString("preference_preview_size", "preference_preview_size_display");
        int savedPreviewIndex = previewSizeValues.indexOf(savedPreviewSize);
        previewSizeSpinner.setSelectedId(savedPreviewIndex);

        // Audio source switch
        recordAudioSrcSwitch.setChecked(AppPreferences.isBluetoothScoEnabled(getApplicationContext()));

        // Toggle listeners for each switch
        trackAnimationSwitch.setOnCheckedChangeListener(new TrackAnimationListener(this));
        keepDisplayOnSwitch.setOnCheckedChangeListener(new KeepDisplayOnListener(this));
        angleLineSwitch.setOnCheckedChangeListener(new PreferenceCheckListener(this));
        highPanoSwitch.setOnCheckedChangeListener(new SettingCheckedListener(this));
        useCamera2Switch.setOnCheckedChangeListener(new Camera2ToggleListener(this));

        // Zoom speed seekbar (range 0-78)
        int savedZoomSpeed = AppPreferences.getZoomSpeedTime(getApplicationContext());
        this.zoomSpeed = Integer.valueOf(savedZoomSpeed);
        this.zoomSpeedSeekBar.setProgress((float) this.zoomSpeed);
        this.zoomSpeedSeekBar.setRange(0f, 78f);
        if (this.zoomSpeed == null) {
            this.zoomSpeedSeekBar.setProgress(this.zoomSpeedSeekBar.getMaxProgress());
        } else {
            this.zoomSpeedSeekBar.setProgress((float) this.zoomSpeed.intValue());
        }
        this.zoomSpeedSeekBar.setOnRangeChangedListener(new ActivityBridge(this));

        // Super face tracking
        boolean faceTrackEnabled = AppPreferences.isSuperFaceTrackEnabled(getApplicationContext());
        superFaceTrackSwitch.setChecked(faceTrackEnabled);

        // Here the listener is attached before setChecked, so the stored value passes through it
        // too.
        autoConnectBleSwitch.setOnCheckedChangeListener(new Setting2CheckListener(this));
        boolean autoConnectEnabled = AppPreferences.isAutoConnectBleEnabled(getApplicationContext());
        autoConnectBleSwitch.setChecked(autoConnectEnabled);
    }

    @Override
    public final void onResume() {
        super.onResume();
        int visibility = (MyApplication.instance.dataStore == null || MyApplication.instance.dataStore.getProType() != 2) ? View.GONE : View.VISIBLE;
        gimbalSettingLayout.setVisibility(visibility);
        gimbalSettingView.setVisibility(visibility);
    }
}
