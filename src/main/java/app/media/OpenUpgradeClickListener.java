/*
 * Click handler on the More screen that opens UpgradeActivity with the extra "type" set to 1; the
 * clicked view is not used.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.velronor.miniGimbal.MoreActivity;
import com.velronor.miniGimbal.UpgradeActivity;

public final class OpenUpgradeClickListener implements View.OnClickListener {
    public final MoreActivity activity;

    public OpenUpgradeClickListener(MoreActivity moreActivity) {
        this.activity = moreActivity;
    }

    @Override
    public final void onClick(View view) {
        // The intent names UpgradeActivity by class, so it is explicit.
        Intent intent = new Intent(this.activity, UpgradeActivity.class);
        intent.putExtra("type", 1);
        // An existing upgrade screen is brought forward instead of being stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.activity.startActivity(intent);
    }
}
