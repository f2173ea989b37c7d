package app.media;

import android.content.DialogInterface;

import com.velronor.gimbal_lib.activity.UpgradeActivity;

import java.util.Timer;

/**
 * Dialog button handler. Without rawData it starts a background task on firmwarePath; with it,
 * it builds and sends a command frame.
 */
public final class UpgradeClickListener7 implements DialogInterface.OnClickListener {

    public final UpgradeActivity upgradeActivity;

    public UpgradeClickListener7(UpgradeActivity activity) {
        this.upgradeActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UpgradeActivity activity = this.upgradeActivity;
        if (activity.rawData == null) {
            String path = this.upgradeActivity.firmwarePath;
            new Thread(new BackgroundTaskRunnable(12, activity, path)).start();
        } else {
            // Frame layout: bytes 0-2 are fixed, rawData is copied from byte 3, and bytes 7-9
            // hold the three frame counters. 4 bytes of rawData fill bytes 3-6 exactly.
            byte[] data = activity.headerBuffer;
            data[0] = -128;
            data[1] = -32;
            data[2] = -109;
            System.arraycopy(activity.rawData, 0, data, 3, activity.rawData.length);
            data[7] = activity.frameCount1;
            data[8] = activity.frameCount2;
            data[9] = activity.frameCount3;
            // The timer is only created here, not scheduled.
            if (activity.timer == null) {
                activity.timer = new Timer();
            }
            DeviceModel.writeBytes(data);
        }
    }

}
