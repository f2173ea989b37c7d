package app.media;

import android.view.View;

import com.aldetro.activity.AFISettingActivity;

/**
 * The gimbal's update button asks first; the handle's button does the same with its own dialog.
 */
public final class GimbalUpdateClickListener implements View.OnClickListener {
    public final AFISettingActivity activity;

    public GimbalUpdateClickListener(AFISettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.gimbalUpdateAskDialog.show();
    }
}
