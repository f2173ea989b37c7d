package app.media;

import android.view.View;

import com.velronor.gimbal_lib.activity.UpgradeActivity;

public final class UpgradeClickListener9 implements View.OnClickListener {
    public final UpgradeActivity activity;

    public UpgradeClickListener9(UpgradeActivity upgradeActivity2) {
        this.activity = upgradeActivity2;
    }

    @Override
    public final void onClick(View view) {
        UpgradeActivity upgradeActivity = this.activity;
        // With the flag set, a click hides the offline layout and clears the flag. The next click
        // finishes the activity.
        if (upgradeActivity.unusedFlag) {
            upgradeActivity.offlineLayout.setVisibility(View.GONE);
            upgradeActivity.unusedFlag = false;
            return;
        }
        upgradeActivity.finish();
    }
}
