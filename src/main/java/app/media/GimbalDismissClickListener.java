/*
 * A click handler that dismisses the gimbal control activity's too-near dialog.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.GimbalControlMTActivity;

public final class GimbalDismissClickListener implements View.OnClickListener {
    public final GimbalControlMTActivity activity;

    public GimbalDismissClickListener(GimbalControlMTActivity gimbalControlMTActivity) {
        this.activity = gimbalControlMTActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dialog field is read when the click arrives, so it has to be set by then.
        this.activity.tooNearDialog.dismiss();
    }
}
