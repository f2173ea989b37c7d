/*
 * Opens a screen from the settings activity when a row is clicked. Action id 0 starts the about
 * screen with an explicit intent, and every other id opens the privacy policy screen through its
 * static start helper.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.aldetro.activity.AboutActivity;
import com.aldetro.activity.PrivacyPolicyActivity;
import com.aldetro.activity.SettingActivity;

public final class SettingItemClickListener implements View.OnClickListener {
    public final int actionId;
    public final SettingActivity activity;

    public SettingItemClickListener(SettingActivity mediaListActivity, int id) {
        this.actionId = id;
        this.activity = mediaListActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                activity.startActivity(new Intent(activity, AboutActivity.class));
                break;
            default:
                PrivacyPolicyActivity.start(activity);
                break;
        }
    }
}
