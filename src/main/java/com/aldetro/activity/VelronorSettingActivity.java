/*
 * Settings screen with two panels that replace each other: a menu of rows, and a camera settings
 * panel with spinners, switches and a zoom speed seek bar. onCreate reads option lists and start
 * indexes from the launching intent's extras, fills the spinners, sets each switch from shared
 * preferences, and then attaches listener objects that receive this activity and so can reach its
 * public fields. onBackPressed first closes the settings panel. Otherwise it returns the chosen
 * entries, the ones whose selected* index is above -1, as result extras, and writes the preview
 * size to preferences. onResume shows the gimbal rows only for a scanned MGS or MGS2 device, and
 * may send a BLE frame.
 */
package com.aldetro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.velronor.gimbal_lib.activity.UpgradeActivity;
import com.aldetro.basecambgc32.widget.WellSpinner;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.entity.VideoSizeModel;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.AngleLineCheckListener;
import app.media.AppIdProvider;
import app.media.AppInitializer;
import app.media.AppPreferences;
import app.media.AppConfig;
import app.media.CallbackAdapter;
import app.media.CallbackDispatcher2;
import app.media.CameraParams;
import app.media.ClickDispatcher;
import app.media.DeviceType;
import app.media.DialogClickHandler;
import app.media.ExtendedProtocol;
import app.media.FragmentActionClickListener;
import app.media.GimbalModelRegistry;
import app.media.PlaybackControl2;
import app.media.ImageUtils2;
import app.media.IndexedItem;
import app.media.KeepScreenOnListener;
import app.media.PrefsHelper;
import app.media.RecordTrackCheckListener;
import app.media.SettingCheckListener;
import app.media.VelronorSettingClickListener;
import app.media.SettingSpinnerListener;
import app.media.SettingsCallback2;
import app.media.ShutterSoundToggleListener;
import app.media.SwitchToggleListener;
import app.media.TrackAnimationCheckListener;
import app.media.UseCamera2CheckListener;
import app.media.VideoStabilizationCheckListener;
import app.media.ZoomSpeedSeekListener;
import app.media.ButtonClickListener;

/**
 * Handles clicks for the menu rows registered with this in onCreate; every other control gets its
 * own listener object.
 */
public class VelronorSettingActivity extends BaseActivity implements View.OnClickListener {

    public TitleBar titleBar;
    /**
     * Each row layout has a matching divider view in the next field, and the two are always shown
     * or hidden together.
     */
    public LinearLayout gimbalSettingLayout, firmwareInfoLayout, gimbalAdjustLayout, remoteUpdateLayout;
    public View gimbalSettingView, firmwareInfoView, gimbalCalibrateView, remoteUpdateView;
    /**
     * Only one of these is visible at a time: onClick opens settingLayout and hides menuLayout,
     * and onBackPressed reverses that.
     */
    public LinearLayout settingLayout, menuLayout;
    public WellSpinner videoSizeSpinner, faceTimeSpinner, takeTimeSpinner, photoSizeSpinner, cropGuideSpinner, gridSpinner, previewSizeSpinner;
    public SwitchButton recordAudioSrcSwitch, superFaceTrackSwitch, videoStabilizeSwitch, trackAnimationSwitch, keepDisplayOnSwitch, angleLineSwitch, recordVideoTrackSwitch, useCamera2Switch, voiceSwitch;
    public TextView saveLocationView;
    public LinearLayout liveRtmpLayout,pictureStampLayout;
    /**
     * Cleared on every onResume and returned to the caller as the "live_state" extra.
     */
    public boolean liveState = false;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Each option list is paired with a start index from the intent; onCreate resets an index
     * outside the list to 0 before selecting it.
     */
    public ArrayList<VideoSizeModel> videoSizes;
    public int videoSizeIndex;
    public ArrayList<String> pictureSizes;
    public int pictureSizeIndex;
    /**
     * Entries are the labels shown in the spinner and values are what gets returned; the same
     * position in both lists refers to the same option.
     */
    public ArrayList<String> cropGuideEntries;
    public ArrayList<String> cropGuideValues;
    public int cropGuideIndex;
    public ArrayList<String> gridEntries;
    public ArrayList<String> gridValues;
    public int gridIndex;
    /**
     * When this is false and the device is not BK1, the shutter-voice row and its divider are
     * hidden.
     */
    public boolean canDisableShutterSound;
    /**
     * -1 means no new choice. onBackPressed adds an extra only for values above -1 and uses each
     * value as a position in the matching values list.
     */
    public int selectedVideoSize = -1;
    public int selectedFaceTime = -1;
    public int selectedTakeTime = -1;
    public int selectedPictureSize = -1;
    public int selectedCropGuide = -1;
    public int selectedGrid = -1;
    public int selectedPreviewSize = -1;

    /**
     * Fixed-size view of the timer values resource, in the same order as the take-time spinner
     * entries.
     */
    public List<String> takeTimeValues;
    /**
     * Copy of the timer values with the first element removed, so face-spinner position i holds
     * timer value i+1.
     */
    public ArrayList<String> faceTimeValues;
    public ArrayList<String> previewSizeValues;
    public TextView versionTitleView, versionValueView;
    public LinearLayout contactUsLayout;
    public SeekBar zoomSpeedSeekBar;
    public Integer zoomSpeed;
    /**
     * Pairs each string with its position, so spinner ids equal list positions and setSelectedId
     * can take a list index; for example ["4:3","16:9"] becomes (0,"4:3") and (1,"16:9").
     */
    public static ArrayList<IndexedItem> toIndexedList(List<String> items) {
        ArrayList<IndexedItem> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            result.add(new IndexedItem(i, items.get(i)));
        }
        return result;
    }

    /**
     * Writes one boolean to the default shared preferences with commit, which writes
     * synchronously, so the value is stored before the call returns.
     */
    public static void putBooleanPreference(VelronorSettingActivity activity, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public final void onBackPressed() {
        // With the settings panel open, back only returns to the menu; the activity stays open.
        if (settingLayout.getVisibility() == View.VISIBLE) {
            settingLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            // The result intent is built only when leaving the activity, from whatever selections
            // exist at that moment.
            Intent resultIntent = new Intent();
            if (selectedVideoSize > -1) {
                // Returns the whole VideoSizeModel parcelable, not only its label.
                resultIntent.putExtra("video_size", videoSizes.get(selectedVideoSize));
            }
            if (selectedPictureSize > -1) {
                resultIntent.putExtra("picture_size", pictureSizes.get(selectedPictureSize));
            }
            if (selectedCropGuide > -1) {
                // Crop guide and grid return the value strings, not the displayed entries.
                resultIntent.putExtra("crop_guide", cropGuideValues.get(selectedCropGuide));
            }
            if (selectedGrid > -1) {
                resultIntent.putExtra("grid", gridValues.get(selectedGrid));
            }
            if (selectedTakeTime > -1) {
                resultIntent.putExtra("take_time", takeTimeValues.get(selectedTakeTime));
            }
            if (selectedFaceTime > -1) {
                resultIntent.putExtra("face_time", faceTimeValues.get(selectedFaceTime));
            }
            if (selectedPreviewSize > -1) {
                // The preview size is not returned to the caller; it goes to the same preference
                // key that onCreate reads to preselect the preview spinner.
                String previewSize = previewSizeValues.get(selectedPreviewSize);
               PrefsHelper.getInstance(getApplicationContext()).putString("preference_preview_size", previewSize);
            }
            // Voice status and live state are always included, even when no spinner changed.
            resultIntent.putExtra("voice_status", voiceSwitch.isChecked());
            resultIntent.putExtra("live_state", liveState);
            // setResult must come before super.onBackPressed finishes the activity, or the caller
            // would not receive this intent.
            setResult(Activity.RESULT_OK, resultIntent);
            super.onBackPressed();
            // Applied after the finish so the screen slides out to the right.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_camera_setting:
                settingLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_gimbal_setting:
                // Set before leaving for the gimbal library screens; onResume sets it back to
                // false when this screen returns.
                MyApplication.crashReportEnabled = true;
                intent = new Intent(VelronorSettingActivity.this, com.velronor.gimbal_lib.activity.SettingActivity.class);
                break;
            case R.id.ll_firmware_info:
                MyApplication.crashReportEnabled = true;
                intent = new Intent(VelronorSettingActivity.this, UpgradeActivity.class);
                break;
            case R.id.ll_gimbal_adjust:
                // Calibration needs confirmation: OK hands off to DialogClickHandler built with
                // this activity and 0, and Cancel has no listener, so it only closes the dialog.
                new AlertDialog.Builder(VelronorSettingActivity.this)
                        .setMessage(getString(R.string.velronor_calibration_affirm))
                        .setPositiveButton(getString(R.string.button_ok), new DialogClickHandler(this,0))
                        .setNegativeButton(getString(R.string.button_cancel), null)
                        .show();
                break;
        }
        // Only the gimbal setting and firmware branches create an intent; the other rows change
        // panels or open a dialog.
        if (null != intent) startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        useStatusBarHelper =  true;
        hideNavigationBar = true;
        super.onCreate(savedInstanceState);
        // Layout.
        setContentView(R.layout.activity_velronor_setting);
        // Without extras every list stays null and each spinner block below skips itself, because
        // it checks for null and an empty list.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoSizes = extras.getParcelableArrayList("video_size");
            videoSizeIndex = extras.getInt("video_index", 0);
            pictureSizes = extras.getStringArrayList("picture_size");
            pictureSizeIndex = extras.getInt("picture_index", 0);
            cropGuideEntries = extras.getStringArrayList("crop_guide_entries");
            cropGuideValues = extras.getStringArrayList("crop_guide_values");
            cropGuideIndex = extras.getInt("crop_guide_index", 0);
            gridEntries = extras.getStringArrayList("grid_entries");
            gridValues = extras.getStringArrayList("grid_values");
            gridIndex = extras.getInt("grid_index", 0);
            // Read without a default, so a missing key gives false.
            canDisableShutterSound = extras.getBoolean("can_disable_shutter_sound");
        }

        AppInitializer.initialize();
        titleBar = findViewById(R.id.toolBar);
        findViewById(R.id.ll_camera_setting).setOnClickListener(this);
        findViewById(R.id.view_camera_setting);
        gimbalSettingLayout = findViewById(R.id.ll_gimbal_setting);
        firmwareInfoLayout = findViewById(R.id.ll_firmware_info);
        gimbalAdjustLayout = findViewById(R.id.ll_gimbal_adjust);
        remoteUpdateLayout = findViewById(R.id.ll_remote_update);
        gimbalSettingView = findViewById(R.id.view_gimbal_setting);
        firmwareInfoView = findViewById(R.id.view_firmware_info);
        gimbalCalibrateView = findViewById(R.id.view_gimbal_calibrate);
        remoteUpdateView = findViewById(R.id.view_remote_update);
        gimbalSettingLayout.setOnClickListener(this);
        firmwareInfoLayout.setOnClickListener(this);
        gimbalAdjustLayout.setOnClickListener(this);
        // Assigned again below; setOnClickListener keeps only the last listener, so remote update
        // clicks go to VelronorSettingClickListener rather than onClick.
        remoteUpdateLayout.setOnClickListener(this);
        //For Camera.
        settingLayout = findViewById(R.id.view_setting);
        videoSizeSpinner = findViewById(R.id.ws_video_size);
        menuLayout = findViewById(R.id.view_menu);
        faceTimeSpinner = findViewById(R.id.ns_face_time);
        takeTimeSpinner = findViewById(R.id.ns_take_time);
        photoSizeSpinner = findViewById(R.id.ws_photo_size);
        cropGuideSpinner = findViewById(R.id.ws_crop_guide);
        gridSpinner = findViewById(R.id.ws_grid);
        voiceSwitch = findViewById(R.id.cb_voice);
        previewSizeSpinner = findViewById(R.id.ws_preview_size);
        LinearLayout recordAudioSrcLayout = findViewById(R.id.ll_record_audio_src);
        recordAudioSrcSwitch = findViewById(R.id.cb_record_audio_src);
        superFaceTrackSwitch = findViewById(R.id.cb_super_face_track);
        // The voice row stays only when the shutter sound can be disabled or the device is BK1.
        if (!canDisableShutterSound && !MyApplication.instance.isMobileBK1()) {
            findViewById(R.id.ll_voice).setVisibility(View.GONE);
            findViewById(R.id.view_voice).setVisibility(View.GONE);
        }
        if (MyApplication.instance.isMobileBK1()) {
            findViewById(R.id.ll_record_video_track).setVisibility(View.VISIBLE);
            findViewById(R.id.view_record_video_track).setVisibility(View.VISIBLE);
        }

        videoStabilizeSwitch = findViewById(R.id.cb_video_stabilise);
        trackAnimationSwitch = findViewById(R.id.cb_track_animation);
        keepDisplayOnSwitch = findViewById(R.id.cb_keep_display_on);
        saveLocationView = findViewById(R.id.tv_save_location);
        angleLineSwitch = findViewById(R.id.cb_angle_line_summary);
        recordVideoTrackSwitch = findViewById(R.id.cb_record_video_track);
        useCamera2Switch = findViewById(R.id.cb_use_camera2);
        LinearLayout zoomSpeedLayout = findViewById(R.id.ll_zoom_speed);
        zoomSpeedSeekBar = findViewById(R.id.zoom_speed_seekbar);
        // Cleared so the setProgress calls at the end of onCreate cannot reach a listener; the
        // real listener is attached after them.
        zoomSpeedSeekBar.setOnSeekBarChangeListener(null);
        liveRtmpLayout = findViewById(R.id.ll_live_rtmp);
        pictureStampLayout = findViewById(R.id.ll_picture_stamp);
        // This block runs before the BK1 block, so on BK1 the Camera2 row is hidden again even
        // when Camera2 is supported.
        if (CameraParams.supportsCamera2) {
            findViewById(R.id.ll_use_camera2).setVisibility(View.VISIBLE);
            findViewById(R.id.view_use_camera2).setVisibility(View.VISIBLE);
        }
        if (MyApplication.instance.isMobileBK1()) {
            findViewById(R.id.ll_crop_guide).setVisibility(View.GONE);
            findViewById(R.id.view_crop_guide).setVisibility(View.GONE);
            findViewById(R.id.ll_grid).setVisibility(View.GONE);
            findViewById(R.id.view_grid).setVisibility(View.GONE);
            findViewById(R.id.ll_show_angle_line).setVisibility(View.GONE);
            findViewById(R.id.view_show_angle_line).setVisibility(View.GONE);
            findViewById(R.id.ll_track_animation).setVisibility(View.GONE);
            findViewById(R.id.view_track_animation).setVisibility(View.GONE);
            findViewById(R.id.ll_video_stabilise).setVisibility(View.GONE);
            findViewById(R.id.view_video_stabilise).setVisibility(View.GONE);
            findViewById(R.id.ll_use_camera2).setVisibility(View.GONE);
            findViewById(R.id.view_use_camera2).setVisibility(View.GONE);
            findViewById(R.id.ll_zoom_speed).setVisibility(View.GONE);
            findViewById(R.id.view_zoom_speed).setVisibility(View.GONE);
            findViewById(R.id.ll_live_rtmp).setVisibility(View.GONE);
            findViewById(R.id.view_live_rtmp).setVisibility(View.GONE);
        }
        // The remote update row and its divider appear only when bonded reconnect is on.
        if(AppConfig.getInstance().bondedReconnect) {
            remoteUpdateLayout.setVisibility(View.VISIBLE);
            remoteUpdateView.setVisibility(View.VISIBLE);
        }
        contactUsLayout = findViewById(R.id.ll_contact_us);
        versionTitleView = findViewById(R.id.tv_current_version_title);
        versionValueView = findViewById(R.id.tv_current_version_value);
        // Strips the format placeholder and colons from the version string so only the title
        // remains; "Version：%s" becomes "Version".
        versionTitleView.setText(getString(R.string.menu_current_version).replace("：%s", "").replace(":", ""));
        versionValueView.setText(AppIdProvider.getVersionName(getApplicationContext()));
        if (MyApplication.instance.isContactUsEnabled()) {
            contactUsLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.view_contact_us).setVisibility(View.VISIBLE);
        }
        // The title bar's back leaves the screen as the back key does; it has no right action.
        titleBar.setOnTitleBarListener(new PlaybackControl2() {
            @Override
            public final void start2() {
            }

            @Override
            public final void stop() {
                onBackPressed();
            }
        });
        // These two switches get their listeners before their stored state is applied below. Any
        // callback SwitchButton makes on setChecked therefore reaches them, unlike the switches
        // whose listeners are attached only afterwards.
        superFaceTrackSwitch.setOnCheckedChangeListener(new SettingCheckListener(this));
        takeTimeSpinner.setOnUserSelectedListeners(new SettingSpinnerListener(this,0));
        faceTimeSpinner.setOnUserSelectedListeners(new SettingSpinnerListener(this,1));
        videoSizeSpinner.setOnUserSelectedListeners(new CallbackDispatcher2(this,7));
        photoSizeSpinner.setOnUserSelectedListeners(new CallbackAdapter(this,10));
        cropGuideSpinner.setOnUserSelectedListeners(new SettingsCallback2(this,2));
        gridSpinner.setOnUserSelectedListeners(new SettingSpinnerListener(this,2));
        previewSizeSpinner.setOnUserSelectedListeners(new SettingsCallback2(this,0));
        saveLocationView.setOnClickListener(new FragmentActionClickListener(this,6));
        liveRtmpLayout.setOnClickListener(new ButtonClickListener(this,9));
        pictureStampLayout.setOnClickListener(new VelronorSettingClickListener(this,0));
        recordAudioSrcSwitch.setOnCheckedChangeListener(new SwitchToggleListener(this,1));
        remoteUpdateLayout.setOnClickListener(new VelronorSettingClickListener(this,1));
        contactUsLayout.setOnClickListener(new ClickDispatcher(this,8));
        PrefsHelper.getInstance(this).preferences.getBoolean("preference_shutter_sound", true);
        // Each switch is set from its stored value, with the default given in the call when
        // nothing is stored.
        final boolean superFaceTrack = AppPreferences.isSuperFaceTrackEnabled(getApplicationContext());
        superFaceTrackSwitch.setChecked(superFaceTrack);
        final boolean videoStabilization = PrefsHelper.getInstance(this).preferences.getBoolean("preference_video_stabilization", false);
        videoStabilizeSwitch.setChecked(videoStabilization);
        final boolean trackAnimation = AppPreferences.isTrackAnimationEnabled(this);
        trackAnimationSwitch.setChecked(trackAnimation);
        final boolean keepDisplayOn = PrefsHelper.getInstance(this).preferences.getBoolean("preference_keep_display_on", true);
        keepDisplayOnSwitch.setChecked(keepDisplayOn);
        final boolean showAngleLine = PrefsHelper.getInstance(this).preferences.getBoolean("preference_show_angle_line", false);
        angleLineSwitch.setChecked(showAngleLine);
        // When nothing is stored, the save location shows a name derived from the app.
        final String saveLocation = PrefsHelper.getInstance(this).preferences.getString("preference_save_location", ImageUtils2.getSanitizedAppName(this));
        saveLocationView.setText(saveLocation);
        final boolean useCamera2 = PrefsHelper.getInstance(this).preferences.getBoolean("preference_use_camera2", false);
        useCamera2Switch.setChecked(useCamera2);


        // Video sizes are shown by label at their list position; a start index of 5 with 3 sizes
        // falls back to 0.
        if (videoSizes != null && videoSizes.size() > 0) {
            ArrayList<IndexedItem> videoSizeItems = new ArrayList<>();
            for (int i = 0; i < videoSizes.size(); i++) {
                videoSizeItems.add(new IndexedItem(i, videoSizes.get(i).label));
            }
            videoSizeSpinner.setList(videoSizeItems);
            if (videoSizeIndex < 0 || videoSizeIndex >= videoSizes.size()) videoSizeIndex = 0;
            videoSizeSpinner.setSelectedId(videoSizeIndex);
        }
        if (pictureSizes != null && pictureSizes.size() > 0) {
            photoSizeSpinner.setList(VelronorSettingActivity.toIndexedList(pictureSizes));
            if (pictureSizeIndex < 0 || pictureSizeIndex >= pictureSizes.size()) pictureSizeIndex = 0;
            photoSizeSpinner.setSelectedId(pictureSizeIndex);
        }
        if (cropGuideEntries != null && cropGuideEntries.size() > 0) {
            cropGuideSpinner.setList(VelronorSettingActivity.toIndexedList(cropGuideEntries));
            if (cropGuideIndex < 0 || cropGuideIndex >= cropGuideEntries.size()) cropGuideIndex = 0;
            cropGuideSpinner.setSelectedId(cropGuideIndex);
        }
        if (gridEntries != null && gridEntries.size() > 0) {
            gridSpinner.setList(VelronorSettingActivity.toIndexedList(gridEntries));
            if (gridIndex < 0 || gridIndex >= gridEntries.size()) gridIndex = 0;
            gridSpinner.setSelectedId(gridIndex);
        }

        // The take-time spinner uses every timer entry. The face-time spinner drops the first
        // entry, and faceTimeValues drops the first value, so entries and values stay aligned.
        takeTimeSpinner.setListResource(R.array.preference_timer_entries);
        List<String> faceTime = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.preference_timer_entries)));
        faceTime.remove(0);
        String[] timerEntries = new String[faceTime.size()];
        faceTime.toArray(timerEntries);
        faceTimeSpinner.setListOfString(timerEntries);
        takeTimeValues = Arrays.asList(getResources().getStringArray(R.array.preference_timer_values));
        faceTimeValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.preference_timer_values)));
        faceTimeValues.remove(0);
        // The stored delay is turned into a string so it can be looked up among the string values;
        // if it is not found, position 0 is selected.
        String sp_take_time = Long.toString(AppPreferences.getTimerDelayMs(getApplicationContext()));
        // Face time is stored as an int and compared as a string; with 0 stored, the lookup fails
        // unless "0" appears after the removed first value, and position 0 is selected.
        final int faceTimeInt = PrefsHelper.getInstance(getApplicationContext()).preferences.getInt("sp_face_photo_time", 0);
        int sp_take_time_index = takeTimeValues.indexOf(sp_take_time);
        if (sp_take_time_index == -1)
            sp_take_time_index = 0;
        takeTimeSpinner.setSelectedId(sp_take_time_index);
        int sp_face_time_index = faceTimeValues.indexOf(String.valueOf(faceTimeInt));
        if (sp_face_time_index == -1)
            sp_face_time_index = 0;
        faceTimeSpinner.setSelectedId(sp_face_time_index);
        Context appContext = getApplicationContext();
        boolean sp_record_video;
        // getBoolean throws when the key holds a value of another type. The catch then calls
        // resetPreferences with 0 and the application context, and falls back to false.
        try {
            sp_record_video = PrefsHelper.getInstance(appContext).preferences.getBoolean("sp_record_video_track", false);
        } catch (Exception e) {
            AppPreferences.resetPreferences(0, appContext);
            sp_record_video = false;
        }
        recordVideoTrackSwitch.setChecked(sp_record_video);
        Context shutterContext = getApplicationContext();
        boolean sp_shutter_voice = false;
        try {
            // Same guard as above; sp_shutter_voice keeps its false start value if the read
            // throws.
            sp_shutter_voice = PrefsHelper.getInstance(shutterContext).preferences.getBoolean("sp_shutter_sound", false);
        } catch (Exception e) {
            AppPreferences.resetPreferences(0, shutterContext);
        }
        voiceSwitch.setChecked(sp_shutter_voice);

        previewSizeSpinner.setListResource(R.array.preference_preview_size_entries);
        previewSizeValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.preference_preview_size_values)));
        // "preference_preview_size_display" is the default string used when no preview size has
        // been stored; its position in previewSizeValues selects the spinner entry.
        String sp_preview_size_value = PrefsHelper.getInstance(getApplicationContext()).preferences.getString("preference_preview_size", "preference_preview_size_display");
        int sp_preview_size_index = previewSizeValues.indexOf(sp_preview_size_value);
        previewSizeSpinner.setSelectedId(sp_preview_size_index);
        recordAudioSrcSwitch.setChecked(AppPreferences.isBluetoothScoEnabled(getApplicationContext()));
        // Listeners are attached only after the stored states are applied, so loading the screen
        // does not go through these handlers.
        voiceSwitch.setOnCheckedChangeListener(new ShutterSoundToggleListener(this));
        videoStabilizeSwitch.setOnCheckedChangeListener(new VideoStabilizationCheckListener(this) );
        trackAnimationSwitch.setOnCheckedChangeListener(new TrackAnimationCheckListener(this));
        keepDisplayOnSwitch.setOnCheckedChangeListener(new KeepScreenOnListener(this));
        angleLineSwitch.setOnCheckedChangeListener(new AngleLineCheckListener(this));
        recordVideoTrackSwitch.setOnCheckedChangeListener(new RecordTrackCheckListener(this));
        useCamera2Switch.setOnCheckedChangeListener(new UseCamera2CheckListener(this));
        // The first setProgress runs under the default maximum, and setMax(78) then clamps
        // progress to at most 78; a stored 90 ends at 78.
        int paramInt = AppPreferences.getZoomSpeedTime(getApplicationContext());
        zoomSpeed = paramInt;
        zoomSpeedSeekBar.setProgress(paramInt);
        zoomSpeedSeekBar.setMax(78);
        // zoomSpeed comes from an int, so here it holds the stored value, and progress is set
        // again under the maximum of 78.
        if (null == zoomSpeed) {
            zoomSpeedSeekBar.setProgress(zoomSpeedSeekBar.getMax());
        } else {
            zoomSpeedSeekBar.setProgress(zoomSpeed);
        }
        // Attached last, after every programmatic progress change.
        zoomSpeedSeekBar.setOnSeekBarChangeListener(new ZoomSpeedSeekListener(this));
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Clears the flag that onClick set before opening a gimbal library screen.
        MyApplication.crashReportEnabled = false;
        liveState = false;
        DeviceType dataStore = MyApplication.instance.dataStore;
        // The gimbal setting, firmware and calibration rows, with their dividers, appear only when
        // the scan flag is set and the device type is MGS or MGS2.
        if (AppConfig.getInstance().scanFlag && (dataStore.equals(DeviceType.MGS) || dataStore.equals(DeviceType.MGS2))) {
            gimbalSettingLayout.setVisibility(View.VISIBLE);
            firmwareInfoLayout.setVisibility(View.VISIBLE);
            gimbalAdjustLayout.setVisibility(View.VISIBLE);
            gimbalSettingView.setVisibility(View.VISIBLE);
            firmwareInfoView.setVisibility(View.VISIBLE);
            gimbalCalibrateView.setVisibility(View.VISIBLE);
            // Runs on every resume with those rows shown, unless a connection is in progress or
            // the protocol is not an ExtendedProtocol; the frame is sent unchanged over BLE.
            if (!AppConfig.getInstance().connecting && (dataStore.getProtocol() instanceof ExtendedProtocol)) {
                byte[] getDataProtocol = GimbalModelRegistry.frameMarker;
                AppConfig.getInstance().sendBleData(getDataProtocol);
            }
        } else {
            gimbalSettingLayout.setVisibility(View.GONE);
            firmwareInfoLayout.setVisibility(View.GONE);
            gimbalAdjustLayout.setVisibility(View.GONE);
            gimbalSettingView.setVisibility(View.GONE);
            firmwareInfoView.setVisibility(View.GONE);
            gimbalCalibrateView.setVisibility(View.GONE);
        }

    }

}
