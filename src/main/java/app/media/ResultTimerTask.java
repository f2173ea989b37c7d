package app.media;

import android.os.Message;

import com.velronor.gimbal_lib.activity.CalibrateActivity;
import com.velronor.miniGimbal.UpgradeActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * After the last calibration pose, asks the gimbal to save (command -13). Once it answers -13
 * (finished) within half a second, the result poll starts every 500 ms; a gimbal that never answers ends the
 * calibration as failed (message 101) when maxPages tries are used up. Kind 1 (the mini gimbal's
 * upgrade screen) resends the upgrade request header on each run; the screen cancels the timer
 * when the gimbal answers it (0xE0).
 */
public final class ResultTimerTask extends TimerTask {
    public final CalibrateActivity activity;
    public final UpgradeActivity upgradeActivity;
    public final int kind;

    public ResultTimerTask(CalibrateActivity activity, int kind) {
        this.activity = activity;
        this.upgradeActivity = null;
        this.kind = kind;
    }

    public ResultTimerTask(UpgradeActivity upgradeActivity, int kind) {
        this.activity = null;
        this.upgradeActivity = upgradeActivity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            DeviceModel.writeBytes(upgradeActivity.headerBuffer);
            return;
        }
        DeviceModel.sendPacket2(1, (byte) -13);
        // The answer has half a second to arrive, as in CalibrateTimerTask.
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (CalibrateActivity.finished) {
            if (CalibrateActivity.pollTimer == null) {
                CalibrateActivity.pollTimer = new Timer();
                CalibrateActivity.pollTimer.schedule(new CalibrateTimerTask(activity), 500L, 500L);
            }
        } else if (CalibrateActivity.maxPages != 1) {
            CalibrateActivity.maxPages--;
        } else {
            CalibrateActivity.running = false;
            Message message = new Message();
            message.what = 101;
            activity.handler.sendMessage(message);
        }
        // This try is over: its timer is released, and the poller may start the next one.
        CalibrateActivity.finishTimer.cancel();
        CalibrateActivity.finishTimer = null;
    }
}
