/*
 * Click handler for an UpgradeActivity that closes the success dialog, shows the offline layout
 * and sets spareFlag.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.UpgradeActivity;

public final class UpgradeClickListener2 implements View.OnClickListener {
    public final UpgradeActivity activity;

    @Override
    public final void onClick(View v) {
        // The dialog is a static field, so it is reached through the class rather than through the
        // held activity.
        UpgradeActivity.successDialog.dismiss();
        UpgradeActivity upgradeActivity = this.activity;
        upgradeActivity.offlineLayout.setVisibility(View.VISIBLE);
        upgradeActivity.spareFlag = true;
    }

    public UpgradeClickListener2(UpgradeActivity upgradeActivity) {
        this.activity = upgradeActivity;
    }
}
