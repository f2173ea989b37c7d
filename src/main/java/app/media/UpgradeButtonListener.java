/*
 * Click handler that shows the upgrade activity's confirmDialog, which must be created before the
 * first click.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.UpgradeActivity;

public final class UpgradeButtonListener implements View.OnClickListener {
    public final UpgradeActivity activity;

    public UpgradeButtonListener(UpgradeActivity upgradeActivity) {
        this.activity = upgradeActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.confirmDialog.show();
    }
}
