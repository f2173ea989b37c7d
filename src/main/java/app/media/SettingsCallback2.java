/*
 * Shared callback for the settings activity that handles folder choice and spinner choice; mode
 * decides which setting a spinner index updates.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.VelronorSettingActivity;
import com.aldetro.basecambgc32.widget.WellSpinner;

public final class SettingsCallback2 implements WellSpinner.OnUserSelectedListener, FolderPickerDialog.OnFolderSelectedListener {
    public final VelronorSettingActivity activity;
    public final int mode;

    public SettingsCallback2(VelronorSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSaveLocationChanged(String str) {
        // A non-null folder path is shown in the save-location view.
        if (str != null) {
            activity.saveLocationView.setText(str);
        } else {
            int index = VelronorSettingActivity.DEFAULT_INDEX;
            activity.getClass();
        }
    }

    @Override
    public void onItemSelected(View view, int index) {
        // Mode 0 stores the index as the preview-size choice and any other mode stores it as the
        // crop-guide choice, so each spinner needs its own instance with the matching mode.
        switch (mode) {
            case 0:
                activity.selectedPreviewSize = index;
                break;
            default:
                activity.selectedCropGuide = index;
                break;
        }
    }
}
