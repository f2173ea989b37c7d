package app.media;

import android.content.DialogInterface;

import com.aldetro.activity.AFISettingActivity;

/**
 * "Yes" of the gimbal update question: the update listener starts the download and the upload, as
 * after an automatic check. The dialog and button index are ignored.
 */
public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {

    public final AFISettingActivity activity;

    public ActivityDialogClickListener(AFISettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface v, int d) {
        int i = AFISettingActivity.zero;
        activity.updateListener.onNoUpdate();
    }
}
