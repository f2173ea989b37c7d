/*
 * Click handler that opens UpgradeActivity from MoreActivity and passes an int extra named type
 * with the value 1.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.velronor.miniGimbal.MoreActivity;
import com.velronor.miniGimbal.UpgradeActivity;

public final class UpgradeClickListener4 implements View.OnClickListener {
    public final MoreActivity activity;

    public UpgradeClickListener4(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        MoreActivity activity = this.activity;
        Intent upgrade = new Intent(activity, (Class<?>) UpgradeActivity.class);
        // The value is stored as an int, so the receiving activity must read it with getIntExtra.
        upgrade.putExtra("type", 1);
        // Brings an existing instance forward instead of stacking a new one.
        upgrade.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(upgrade);
    }
}
