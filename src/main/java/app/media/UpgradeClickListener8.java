package app.media;

import android.view.View;
import android.widget.Toast;

import com.velronor.miniGimbal.UpgradeActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class UpgradeClickListener8 implements View.OnClickListener {
    public UpgradeClickListener8(UpgradeActivity upgradeActivity) {
        this.activity = upgradeActivity;
    }

    /**
     * The shared static warning dialog is shown only when pro4Detected is set and must exist by
     * then. Otherwise a short toast appears.
     */
    @Override
    public final void onClick(View view) {
        if (this.activity.pro4Detected) {
            UpgradeActivity.warningDialog.show();
        } else {
            Toast.makeText(this.activity.getApplicationContext(), R.string.upgrade_not_upgrade, Toast.LENGTH_SHORT).show();
        }
    }

    public final UpgradeActivity activity;
}
