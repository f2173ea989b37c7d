package app.media;

import android.content.DialogInterface;

import com.aldetro.activity.AFISettingActivity;

/**
 * Dialog button handler that hands the activity's BLE listener to BadDataHandler. The dialog and
 * button index are ignored.
 */
public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {

    public final AFISettingActivity activity;

    public ActivityDialogClickListener(AFISettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface v, int d) {
        int i = AFISettingActivity.zero;
        BadDataHandler.handle(activity.bleListener);
    }
}
