/*
 * Forwards folder-picker and spinner choices into SettingActivity: a chosen folder path is shown
 * in saveLocationText, and the spinner position is stored as selectedPreviewSizeIndex.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.SettingActivity;
import com.aldetro.basecambgc32.widget.WellSpinner;

public final class SettingCallbacks implements WellSpinner.OnUserSelectedListener, FolderPickerDialog.OnFolderSelectedListener {

    public final SettingActivity activity;

    public SettingCallbacks(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveLocationChanged(String selectedPath) {
        if (selectedPath != null) {
            activity.saveLocationText.setText(selectedPath);
        } else {
            // A null path changes nothing; this call only requires activity to be non-null.
            activity.getClass();
        }
    }

    @Override
    public void onItemSelected(View view, int position) {
        this.activity.selectedPreviewSizeIndex = position;
    }
}
