/*
 * Click handler that switches the upgrade screen to its offline layout. It shows that layout,
 * hides the guide and the main layout, hides the update button when layoutReady is false, and sets
 * spareFlag.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.UpgradeActivity;

public final class UpgradeToggleListener implements View.OnClickListener {

    public final UpgradeActivity activity;

    public UpgradeToggleListener(UpgradeActivity upgradeActivity) {
        activity = upgradeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UpgradeActivity upgradeActivity = activity;
        // Clicks are ignored while the BLE progress layout is visible, so that view is not
        // replaced.
        if (upgradeActivity.bleProgressLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        upgradeActivity.offlineLayout.setVisibility(View.VISIBLE);
        UpgradeActivity.setGuideVisible(false);
        upgradeActivity.mainLayout.setVisibility(View.GONE);
        if (!upgradeActivity.layoutReady) {
            upgradeActivity.updateButton.setVisibility(View.GONE);
        }
        upgradeActivity.spareFlag = true;
    }
}
