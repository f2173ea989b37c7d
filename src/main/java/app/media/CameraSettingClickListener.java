/*
 * Click handler for one control of CameraSettingActivity, selected by the index given at
 * construction. Index 0 opens a FolderPickerDialog whose events go to a SpinnerListener for the
 * same activity. Every other index forwards the click to the activity's previewSizeSpinner.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.CameraSettingActivity;

public final class CameraSettingClickListener implements View.OnClickListener {

    public final int index;
    public final CameraSettingActivity activity;

    public CameraSettingClickListener( CameraSettingActivity activity,int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CameraSettingActivity activity = this.activity;
        switch (this.index) {
            case 0:
                activity.getClass();
                FolderPickerDialog folderFragment = new FolderPickerDialog();
                folderFragment.setOnEvent(new SpinnerListener(activity));
                folderFragment.show(activity.getFragmentManager(), "FOLDER_FRAGMENT");
                return;
            default:
                activity.previewSizeSpinner.performClick();
                return;
        }
    }
}
