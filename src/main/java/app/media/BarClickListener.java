package app.media;

import android.view.View;

import com.velronor.gimbal_lib.activity.UpgradeActivity;

/**
 * The title bar's menu icon on the gimbal_lib upgrade screen: opens the offline (local file)
 * layout, which the back logo then closes first (UpgradeClickListener9), as on the miniGimbal one.
 */
public final class BarClickListener implements View.OnClickListener {
    public final UpgradeActivity activity;

    public BarClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Not while an update is being sent.
        if (activity.progressDialog.isShowing()) {
            return;
        }
        activity.offlineLayout.setVisibility(View.VISIBLE);
        activity.unusedFlag = true;
    }
}
