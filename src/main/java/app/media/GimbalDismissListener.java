/*
 * Click handler that closes the activity's finished dialog, then marks the activity as created,
 * leaves camera mode and turns time-lapse mode off.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.GimbalControlMTActivity;

public final class GimbalDismissListener implements View.OnClickListener {
    public final GimbalControlMTActivity activity;

    public GimbalDismissListener(GimbalControlMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GimbalControlMTActivity a = this.activity;
        a.finishedDialog.dismiss();
        a.created = true;
        a.isCamera = false;
        a.setTimelapseMode(false);
    }
}
