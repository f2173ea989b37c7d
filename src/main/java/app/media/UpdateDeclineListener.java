/*
 * On a dialog click, whichever button it was, this tells the activity's protocol to abort the
 * update with abortUpdate(false).
 */
package app.media;

import android.content.DialogInterface;

import com.aldetro.activity.AFISettingActivity;

public final class UpdateDeclineListener implements DialogInterface.OnClickListener {

    public final AFISettingActivity activity;

    public UpdateDeclineListener(AFISettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface v, int d) {
        activity.protocol.abortUpdate(false);
    }
}
