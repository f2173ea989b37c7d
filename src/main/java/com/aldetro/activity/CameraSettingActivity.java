/*
 * Shows camera settings as switches and two spinners. At creation it loads each control's current
 * value from shared preferences and then attaches listeners. The crop guide and preview size are
 * tracked as indexes into resource value arrays. When the user goes back, a chosen preview size is
 * written straight to preferences, while a chosen crop guide and any save folder received by event
 * go back to the caller in the result intent. A connection status event closes the connecting
 * dialog when the connection succeeds or fails.
 */
package com.aldetro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.aldetro.basecambgc32.widget.WellSpinner;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActivityBridge;
import app.media.AngleLineListener;
import app.media.AppPreferences;
import app.media.CallbackDispatcher;
import app.media.Camera2Listener;
import app.media.CameraMirrorListener;
import app.media.CameraParams;
import app.media.CameraSettingClickListener;
import app.media.ClearLogClickListener;
import app.media.ConnectState;
import app.media.EventBusSubscribe;
import app.media.HighPanoListener;
import app.media.ImageUtils2;
import app.media.IndexedItem;
import app.media.PrefsHelper;
import app.media.RecordAudioCheckListener;
import app.media.SavePanoOriginalListener;
import app.media.SpinnerListener;
import app.media.StatusEvent;
import app.media.SuperFaceTrackListener;
import app.media.TextHolder;

public class CameraSettingActivity extends BaseActivity implements View.OnClickListener {

	public TitleBar titleBar;
	public LinearLayout cropGuideLayout;
	public WellSpinner cropGuideSpinner;
	public SwitchButton selfieMirrorSwitch;
	public SwitchButton savePanoOriginalSwitch;
	public SwitchButton superFaceTrackSwitch;
	public LinearLayout saveLocationLayout;
	public TextView saveLocationText;
	public SwitchButton angleLineSwitch;
	public SwitchButton highPanoSwitch;
	public SwitchButton useCamera2Switch;
	public LinearLayout previewSizeLayout;
	public WellSpinner previewSizeSpinner;
	public SwitchButton recordAudioSwitch;

	/**
	 * -1 means no crop guide was picked on this screen; any other value indexes cropGuideValues
	 * and is returned as the crop_guide extra on back.
	 */
	public int selectedCropGuideIndex = -1;
	public ArrayList<String> cropGuideEntries;
	/**
	 * Read in step with cropGuideEntries: the spinner shows entry i with id i, and back returns
	 * value i for that id.
	 */
	public ArrayList<String> cropGuideValues;
	/**
	 * Index of the stored crop guide value, forced to 0 when that value is not found in the list.
	 */
	public int cropGuideIndex;

	/**
	 * -1 means the preview size was not changed; any other value picks the string that
	 * onBackPressed writes to preferences.
	 */
	public int selectedPreviewSizeIndex = -1;
	public ArrayList<String> previewSizeValues;

	/**
	 * In this class only onUpdateSaveFolderEvent assigns this field. The location loaded in
	 * onCreate goes into a local of the same name, so back returns a folder only after such an
	 * event.
	 */
	public String saveLocation;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // These base-class flags are set before super.onCreate so they already hold while it runs.
        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_setting);

		titleBar = findViewById(R.id.toolBar);

		cropGuideLayout = findViewById(R.id.ll_crop_guide);
		cropGuideSpinner = findViewById(R.id.ws_crop_guide);

		selfieMirrorSwitch = findViewById(R.id.cb_selfie_mirror);

        savePanoOriginalSwitch = findViewById(R.id.cb_save_pano_original);
        superFaceTrackSwitch = findViewById(R.id.cb_super_face_track);

        saveLocationLayout = findViewById(R.id.ll_save_location);
        saveLocationText = findViewById(R.id.tv_save_location);

		angleLineSwitch = findViewById(R.id.cb_angle_line_summary);
		highPanoSwitch = findViewById(R.id.cb_high_pano);
		useCamera2Switch = findViewById(R.id.cb_use_camera2);

		previewSizeSpinner = findViewById(R.id.ws_preview_size);
		previewSizeLayout = findViewById(R.id.ll_preview_size);

		LinearLayout recordAudLayout = findViewById(R.id.ll_record_audio_src);
		recordAudioSwitch = findViewById(R.id.cb_record_audio_src);

		// The Camera2 row and its separator are made visible only when CameraParams.hdrEnabled is
		// set; otherwise they keep the visibility the layout gives them.
		if (CameraParams.hdrEnabled) {
			View hdrLayout = findViewById(R.id.ll_use_camera2);
			hdrLayout.setVisibility(View.VISIBLE);
			View hdrView = findViewById(R.id.view_use_camera2);
			hdrView.setVisibility(View.VISIBLE);
		}

		titleBar.setOnTitleBarListener(new ActivityBridge(this));
		saveLocationLayout.setOnClickListener(new CameraSettingClickListener(this, 0));
		cropGuideSpinner.setOnUserSelectedListeners(new CallbackDispatcher(this, 10));
		previewSizeSpinner.setOnUserSelectedListeners(new SpinnerListener(this));
		cropGuideLayout.setOnClickListener(new ClearLogClickListener(this, 1));
		previewSizeLayout.setOnClickListener(new CameraSettingClickListener(this, 1));
		// Unlike the other switches, this listener is attached before recordAudioSwitch.setChecked
		// restores its stored value further down.
		recordAudioSwitch.setOnCheckedChangeListener(new RecordAudioCheckListener(this, 0));


		String[] preference_crop_guide_values = getResources().getStringArray(R.array.preference_crop_guide_values);
		String[] preference_crop_guide_entries = getResources().getStringArray(R.array.preference_crop_guide_entries);
		PrefsHelper.getInstance(this);
		String cropGuide = PrefsHelper.preferences.getString("preference_crop_guide", "crop_guide_none");
		cropGuideEntries = new ArrayList<>();
		for (String entry : preference_crop_guide_entries) {
			cropGuideEntries.add(entry);
		}
		cropGuideValues = new ArrayList<>();
		for (String value : preference_crop_guide_values) {
			cropGuideValues.add(value);
		}
		// indexOf gives -1 when the saved string is not among the values, and that falls back to
		// entry 0.
		cropGuideIndex = cropGuideValues.indexOf(cropGuide);
		if (cropGuideIndex == -1) {
			cropGuideIndex = 0;
		}

		PrefsHelper.getInstance(getApplicationContext());
		// Only the exact string preference_front_camera_mirror_photo turns the switch on; the
		// default value and any other string leave it off.
		boolean value = PrefsHelper.preferences.getString(
				"preference_front_camera_mirror", "preference_front_camera_mirror_no").equals("preference_front_camera_mirror_photo");
		selfieMirrorSwitch.setChecked(value);

        PrefsHelper.getInstance(getApplicationContext());
        boolean isSavePanoOriginal = PrefsHelper.preferences.getBoolean(
                "SavePanoOriginalKey", false);
        savePanoOriginalSwitch.setChecked(isSavePanoOriginal);

        boolean isSuperFaceTrackEnabled = AppPreferences.isSuperFaceTrackEnabled(getApplicationContext());
        superFaceTrackSwitch.setChecked(isSuperFaceTrackEnabled);

        PrefsHelper.getInstance(this);
        boolean showAngleLine = PrefsHelper.preferences.getBoolean("preference_show_angle_line", false);
        angleLineSwitch.setChecked(showAngleLine);

        boolean highPanoEnabled = AppPreferences.isHighPanoEnabled(this);
        highPanoSwitch.setChecked(highPanoEnabled);


        PrefsHelper.getInstance(this);
        String defSaveF = ImageUtils2.getSanitizedAppName(this);
 		String saveLocation = PrefsHelper.preferences.getString("preference_save_location", defSaveF);
        saveLocationText.setText(saveLocation);

		PrefsHelper.getInstance(this);
		boolean useCamera2 = PrefsHelper.preferences.getBoolean("preference_use_camera2", false);
		useCamera2Switch.setChecked(useCamera2);

        if (cropGuideEntries != null && cropGuideEntries.size() > 0) {
            ArrayList<IndexedItem> cropGuideItems = new ArrayList<>();
            for (int i = 0; i < cropGuideEntries.size(); i++) {
                cropGuideItems.add(new IndexedItem(i, cropGuideEntries.get(i)));
            }
            cropGuideSpinner.setList(cropGuideItems);
            // The index comes from the values array but is used against the entries list, so it is
            // checked again against the entry count before selecting.
            if (cropGuideIndex < 0 || cropGuideIndex >= cropGuideEntries.size()) {
                cropGuideIndex = 0;
            }
            cropGuideSpinner.setSelectedId(cropGuideIndex);
        }

		previewSizeSpinner.setListResource(R.array.preference_preview_size_entries);
		previewSizeValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.preference_preview_size_values)));
		PrefsHelper.getInstance(getApplicationContext());
		String previewSize = PrefsHelper.preferences.getString("preference_preview_size", "preference_preview_size_display");
		// If the stored size is not in previewSizeValues this is -1, and it is passed to the
		// spinner unchanged.
		int previewSizeIndex = previewSizeValues.indexOf(previewSize);
		previewSizeSpinner.setSelectedId(previewSizeIndex);

		boolean recordAudio = AppPreferences.isBluetoothScoEnabled(getApplicationContext());
		recordAudioSwitch.setChecked(recordAudio);

		// These switch listeners are attached only after the checked states above are restored, so
		// restoring values cannot reach them.
		superFaceTrackSwitch.setOnCheckedChangeListener(new SuperFaceTrackListener(this));
		selfieMirrorSwitch.setOnCheckedChangeListener(new CameraMirrorListener(this));
		savePanoOriginalSwitch.setOnCheckedChangeListener(new SavePanoOriginalListener(this));
		angleLineSwitch.setOnCheckedChangeListener(new AngleLineListener(this));
		highPanoSwitch.setOnCheckedChangeListener(new HighPanoListener(this));
		useCamera2Switch.setOnCheckedChangeListener(new Camera2Listener(this));

    }

	@EventBusSubscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateSaveFolderEvent(TextHolder m) {
		// The value is kept until back is pressed, when it becomes the saveLocation extra.
		this.saveLocation = m.value;
	}

	@Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent m) {
        // Success and failure both close the connecting dialog; a disconnect leaves it as it is.
        if(m.status.equals(ConnectState.ConnectSuccess)){
            bleConnectingDialog.dismiss();
        }else if(m.status.equals(ConnectState.ConnectFail)){
            bleConnectingDialog.dismiss();
        }else if(m.status.equals(ConnectState.DisConnected)){

        }

    }

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public final void onBackPressed() {

		Intent returnIntent = new Intent();

		if (selectedCropGuideIndex > -1) {
			returnIntent.putExtra("crop_guide", cropGuideValues.get(selectedCropGuideIndex));
		}

		// Preview size is saved to preferences here rather than returned, so it takes effect even
		// if the caller ignores the result.
		if (selectedPreviewSizeIndex > -1) {
			String previewSize = previewSizeValues.get(selectedPreviewSizeIndex);
			PrefsHelper.getInstance(getApplicationContext());
			PrefsHelper.putString("preference_preview_size", previewSize);
		}

		// live_state is false in every result from this screen.
		returnIntent.putExtra("live_state", false);
		if (saveLocation != null) {
			returnIntent.putExtra("saveLocation", saveLocation);
		}

		// Set before super.onBackPressed so the result is already in place if that call finishes
		// the activity.
		setResult(RESULT_OK, returnIntent);

        super.onBackPressed();

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
