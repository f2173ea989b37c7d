/*
 * Checks a calibration result on each timer tick: it sends a packet through DeviceModel, waits 500
 * ms, then reads CalibrateActivity's static state. A result posts message 102 to the activity's
 * handler, and running out of ticks posts 100; both stop and clear the shared pollTimer. Each tick
 * without a result takes 1 from pollIntervalSeconds.
 */
package app.media;

import android.os.Message;

import com.velronor.gimbal_lib.activity.CalibrateActivity;

import java.util.TimerTask;

public final class CalibrateTimerTask extends TimerTask {
    public final CalibrateActivity activity;

    public CalibrateTimerTask(CalibrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DeviceModel.sendPacket2(-128, (byte) 2);
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // hasResult is read only after the sleep, so a result has 500 ms after the packet to
        // arrive.
        if (CalibrateActivity.hasResult) {
            CalibrateActivity.running = false;
            Message msg = new Message();
            msg.what = 102;
            activity.handler.sendMessage(msg);
            // The timer is cancelled from inside its own task, and clearing the field means a new
            // Timer is needed for the next run.
            CalibrateActivity.pollTimer.cancel();
            CalibrateActivity.pollTimer = null;
        } else {
            System.out.println("isPowerOff :" + CalibrateActivity.hasResult +
                    "  PowerOfftime =" + CalibrateActivity.pollIntervalSeconds);

            // Starting from 3, the ticks without a result go 3 to 2, 2 to 1, and the third tick
            // posts failure 100.
            if (CalibrateActivity.pollIntervalSeconds == 1) {
                CalibrateActivity.running = false;
                Message failMessage = new Message();
                failMessage.what = 100;
                activity.handler.sendMessage(failMessage);
                CalibrateActivity.pollTimer.cancel();
                CalibrateActivity.pollTimer = null;
                return;
            } else {
                CalibrateActivity.pollIntervalSeconds -= 1;
            }
        }
    }
}
