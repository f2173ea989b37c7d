/*
 * Click listener for the settings screen whose action index picks one of three behaviors on the
 * stored SettingActivity.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.aldetro.activity.SettingActivity;
import com.aldetro.activity.WatermarkSettingActivity;

public final class SettingClickListener3 implements View.OnClickListener {
    public final int action;
    public final SettingActivity activity;

    public SettingClickListener3(SettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        // 0 opens the video size spinner by simulating a click on it, 1 shows a folder picker, and
        // every other value opens the watermark settings screen.
        switch (action) {
            case 0:
                activity.videoSizeSpinner.performClick();
                return;
            case 1:
                int i = SettingActivity.DEFAULT_FLAG;
                activity.getClass();
                FolderPickerDialog dialog = new FolderPickerDialog();
                // SettingCallbacks receives the dialog's events for this activity; the dialog is
                // shown on the activity's fragment manager under the FOLDER_FRAGMENT tag.
                dialog.setOnEvent(new SettingCallbacks(activity));
                dialog.show(activity.getFragmentManager(), "FOLDER_FRAGMENT");
                return;
            default:
                int i2 = SettingActivity.DEFAULT_FLAG;
                activity.getClass();
                int i3 = WatermarkSettingActivity.defaultValue;
                activity.startActivity(new Intent(activity, WatermarkSettingActivity.class));
                return;
        }
    }
}
