package app.media;

import android.view.View;

import com.velronor.miniGimbal.UpgradeActivity;

import java.util.Timer;

// Upgrade button: without a response yet, loads the firmware; otherwise builds the
// 10-byte header and schedules the periodic send task.
public final class UpgradeClickListener implements View.OnClickListener {

    public final UpgradeActivity activity;

    public UpgradeClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A null response means firmware has not been loaded yet.
        byte[] response = UpgradeActivity.responseBuffer;
        final UpgradeActivity activity = this.activity;

        if (response != null) {
            byte[] header = activity.headerBuffer;
            header[0] = Byte.MIN_VALUE;
            header[1] = -32;
            header[2] = -109;
            // The response must be at most 4 bytes, so it ends before index 7, where the frame
            // counts go.
            System.arraycopy(response, 0, header, 3, response.length);
            header[7] = UpgradeActivity.frameCount1;
            header[8] = UpgradeActivity.frameCount2;
            header[9] = UpgradeActivity.frameCount3;
            // The timer is shared. Each click replaces it, so a single task runs at
            // once and then every 2000 ms.
            if (UpgradeActivity.updateTimer != null) {
                UpgradeActivity.updateTimer.cancel();
            }
            UpgradeActivity.updateTimer = new Timer();
            UpgradeActivity.updateTimer.schedule(new ResultTimerTask(activity, 1), 0L, 2000L);
        } else {
            activity.loadFirmware();
        }
    }
}
