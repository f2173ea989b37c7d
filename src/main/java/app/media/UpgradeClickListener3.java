package app.media;

import android.view.View;
import android.widget.Toast;

import com.velronor.gimbal_lib.activity.UpgradeActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

public final class UpgradeClickListener3 implements View.OnClickListener {
    public final UpgradeActivity activity;

    public UpgradeClickListener3(UpgradeActivity upgradeActivity) {
        this.activity = upgradeActivity;
    }

    @Override
    public final void onClick(View view) {
        // Shows the toast while a task is pending; otherwise the warning, whose yes starts the upgrade.
        if (MyApplication.instance.pendingTask != null) {
            // Uses the application context rather than the held activity itself.
            Toast.makeText(this.activity.getApplicationContext(), R.string.upgrade_not_upgrade, Toast.LENGTH_SHORT).show();
        } else {
            this.activity.warningDialog.show();
        }
    }
}
