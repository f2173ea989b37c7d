/*
 * Reacts to a click on the upgrade screen: shows the shared warning dialog when a pro4 device was
 * detected, otherwise shows a short toast from the application context.
 */
package app.media;

import android.view.View;
import android.widget.Toast;

import com.velronor.miniGimbal.UpgradeActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class UpgradeClickListener5 implements View.OnClickListener {
    public final UpgradeActivity activity;
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UpgradeActivity activity = this.activity;
        if (activity.pro4Detected) {
            // The warning dialog is a static field on UpgradeActivity, so it must exist before
            // this click arrives.
            UpgradeActivity.warningDialog.show();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.upgrade_not_upgrade, Toast.LENGTH_SHORT).show();
        }
    }
    public UpgradeClickListener5(UpgradeActivity upgradeActivity) {
        this.activity = upgradeActivity;
    }
}
