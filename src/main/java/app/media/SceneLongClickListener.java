/*
 * Long-click handler for scene list items that only shows a short toast with fixed text. It
 * returns true, which marks the long click as consumed, so no ordinary click follows it.
 */
package app.media;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velronor.miniGimbal.SettingSceneActivity;

public final class SceneLongClickListener implements AdapterView.OnItemLongClickListener {
    public final SettingSceneActivity activity;

    public SceneLongClickListener(SettingSceneActivity settingSceneActivity) {
        this.activity = settingSceneActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int n, long n2) {
        Toast.makeText(this.activity.activity, (CharSequence) "OnItemLongClickListener", Toast.LENGTH_SHORT).show();
        return true;
    }
}
