/*
 * Click listener that reads SettingActivity.DEFAULT_FLAG into a local on every click.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.SettingActivity;

public final class SettingsClickListener2 implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        int value = SettingActivity.DEFAULT_FLAG;
    }
}
