/*
 * Dialog button listener that dismisses the upgrade activity's confirm dialog, whichever button is
 * clicked.
 */
package app.media;

import android.content.DialogInterface;

import com.velronor.miniGimbal.UpgradeActivity;

public final class UpgradeDismissListener2 implements DialogInterface.OnClickListener {
    public final UpgradeActivity activity;

    public UpgradeDismissListener2(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The activity's confirmDialog must already be set when a click arrives.
        activity.confirmDialog.dismiss();
    }
}
