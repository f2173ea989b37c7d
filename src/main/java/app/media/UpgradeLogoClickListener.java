package app.media;

import android.view.View;

import com.velronor.miniGimbal.UpgradeActivity;

public final class UpgradeLogoClickListener implements View.OnClickListener {
    public final UpgradeActivity activity;

    public UpgradeLogoClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    /**
     * The back arrow: while the offline guide is shown (spareFlag) it goes back to the upgrade
     * screen; otherwise it closes the activity.
     */
    @Override
    public final void onClick(View view) {
        UpgradeActivity upgradeActivity = this.activity;
        if (upgradeActivity.spareFlag) {
            upgradeActivity.offlineLayout.setVisibility(View.GONE);
            upgradeActivity.mainLayout.setVisibility(View.VISIBLE);
            upgradeActivity.spareFlag = false;
            return;
        }
        upgradeActivity.finish();
    }
}
