package app.media;

import android.content.DialogInterface;

import com.aldetro.activity.AFISettingActivity;

/**
 * Posts the activity's dismissEvent on every dismissal, however the dialog was closed.
 */
public final class SettingDismissListener implements DialogInterface.OnDismissListener {
    public final AFISettingActivity activity;

    public SettingDismissListener(AFISettingActivity aFISettingActivity) {
        this.activity = aFISettingActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = AFISettingActivity.zero;
        ActivityEvent.post(this.activity.dismissEvent);
    }
}
