/*
 * Saves the scene-mode name typed in the settings dialog into the "scene_mode" preferences, then
 * closes the dialog.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.velronor.miniGimbal.SettingActivity;

public final class SaveModeClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SaveModeClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        SettingActivity targetActivity = this.activity;
        String modeStr = targetActivity.sceneEditor.getText().toString();
        SharedPreferences mPerferences = targetActivity.getSharedPreferences("scene_mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPerferences.edit();
        // Stored as the scene screen lists it: mode1 to mode(count-1) after the unstored first
        // entry, count being the list's size.
        int count = Math.max(mPerferences.getInt("count", 0), 1);
        editor.putString("mode" + count, modeStr);
        editor.putInt("count", count + 1);
        // commit writes synchronously, so the entry is stored before the dialog is dismissed.
        editor.commit();
        SettingActivity.sceneDialog.dismiss();
    }
}
