/*
 * Handles two settings inputs for CameraSettingActivity. A spinner choice is stored as the preview
 * size index, and a picked folder path is shown in the save location text.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.CameraSettingActivity;
import com.aldetro.basecambgc32.widget.WellSpinner;

public final class SpinnerListener implements WellSpinner.OnUserSelectedListener, FolderPickerDialog.OnFolderSelectedListener {

    public final CameraSettingActivity activity;

    public SpinnerListener(CameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View view, int position) {
        activity.selectedPreviewSizeIndex = position;
    }

    @Override
    public void onSaveLocationChanged(String path) {
        // A null path leaves the current text unchanged.
        if (path != null) {
            activity.saveLocationText.setText(path);
        }
    }
}
