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
        if (upgradeActivity.bleProgressLayout.getVisibility() == 0) {
            return;
        }
        upgradeActivity.offlineLayout.setVisibility(0);
        UpgradeActivity.setGuideVisible(false);
        upgradeActivity.mainLayout.setVisibility(8);
        // The update button is hidden only while the layout is not ready.
        if (!upgradeActivity.layoutReady) {
            upgradeActivity.updateButton.setVisibility(8);
        }
        upgradeActivity.spareFlag = true;
    }
}
