package app.media;

import android.os.Message;

import com.velronor.gimbal_lib.activity.CalibrateActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * After the last calibration pose, asks the gimbal to save (command -13). Once it answers -13
 * (finished) within half a second, the result poll starts every 500 ms; a gimbal that never answers ends the
 * calibration as failed (message 101) when maxPages tries are used up.
 */
public final class ResultTimerTask extends TimerTask {
    public final CalibrateActivity activity;
    public final int kind;

    public ResultTimerTask(CalibrateActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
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
    }
}
