package app.media;

import android.content.DialogInterface;

import com.aldetro.activity.AFISettingActivity;

/**
 * Posts HIDE on every dismissal, however the dialog was closed, so the screens hiding the system UI
 * hide it again (as WindowDialog does when it is detached).
 */
public final class SettingDismissListener implements DialogInterface.OnDismissListener {
    public final AFISettingActivity activity;

    public SettingDismissListener(AFISettingActivity aFISettingActivity) {
        this.activity = aFISettingActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = AFISettingActivity.zero;
        ActivityEvent.post(ActivityEvent.ActivityEventType.HIDE);
    }
}
