/*
 * A click handler that leaves AFIControlActivity for GimbalDebugActivity unless a time lapse has
 * started, in which case it shows the end dialog and stays.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.aldetro.activity.AFIControlActivity;
import com.aldetro.activity.GimbalDebugActivity;

public final class GimbalDebugClickListener implements View.OnClickListener {
    public final AFIControlActivity activity;

    public GimbalDebugClickListener(AFIControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AFIControlActivity activity = this.activity;
        if (activity.timeLapseStarted) {
            activity.endDialog.show();
            return;
        }
        // An open camera is closed and recording mode turned off first, because the activity
        // finishes right after starting the debug screen.
        if (activity.cameraOpen) {
            activity.cameraOpen = false;
            activity.setRecordingMode(false);
        }

        Intent intent = new Intent(activity, GimbalDebugActivity.class);
        // REORDER_TO_FRONT brings an existing debug activity instance forward instead of stacking
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        activity.finish();
    }

}
