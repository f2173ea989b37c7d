package app.media;

import android.view.View;

import com.velronor.miniGimbal.UpgradeActivity;

public final class UpgradeLongClickListener implements View.OnLongClickListener {
    public final UpgradeActivity activity;

    public UpgradeLongClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    /** A long press on the gimbal version brings out the gimbal update button. */
    @Override
    public final boolean onLongClick(View view) {
        this.activity.gimbalUpdateButton.setVisibility(View.VISIBLE);
        return true;
    }
}
