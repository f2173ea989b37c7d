/*
 * Click handler that opens UpgradeActivity from MoreActivity with the integer extra "type" set to
 * 2.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.velronor.miniGimbal.MoreActivity;
import com.velronor.miniGimbal.UpgradeActivity;

public final class UpgradeClickListener6 implements View.OnClickListener {
    public final MoreActivity activity;

    public UpgradeClickListener6(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, UpgradeActivity.class);
        intent.putExtra("type", 2);
        // An UpgradeActivity already in the task is brought to the front rather than started
        // again.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
