/*
 * Timer-driven job with two uses. In calibration mode it sends a packet on each tick and counts
 * down retryLimit until the check is cancelled or the limit reaches 1, then hands off to a 500 ms
 * CalibTimerTask or to UI message 101 and cancels checkTimer. In encoder mode it paces input,
 * posting the pending stage as message 12 unless one is already queued.
 */
package app.media;

import android.os.Handler;
import android.os.Message;

import com.velronor.miniGimbal.CalibAttActivity;

import java.io.PrintStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The task that runs depends on taskType: 0 runs the calibration check on a CalibAttActivity, any
 * other value feeds a BaseEncoder. target must be of the matching type or run throws
 * ClassCastException.
 */
public final class DelayedTask extends TimerTask {
    public final int taskType;
    public final Object target;

    public DelayedTask(Object obj, int i) {
        this.taskType = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        switch (this.taskType) {
            case 0:
                // The packet goes out on every tick, before the state is checked.
                DeviceModel.sendPacket2(1, (byte) -13);
                PrintStream printStream = System.out;
                CalibAttActivity calibAttActivity = (CalibAttActivity) obj;
                printStream.println("isCalibOk :" + calibAttActivity.cancelled + "  SaveDatatime =" + calibAttActivity.retryLimit);
                // With retryLimit 3, ticks bring it to 2, then 1, and the third tick finishes. If
                // cancelled is true, the first tick finishes.
                if (!calibAttActivity.cancelled && calibAttActivity.retryLimit != 1) {
                    calibAttActivity.retryLimit--;
                    return;
                }
                Timer timer;
                if (calibAttActivity.cancelled) {
                    calibAttActivity.secondaryTimer = new Timer();
                    // The follow-up task first runs after 500 ms and then repeats every 500 ms.
                    calibAttActivity.secondaryTimer.schedule(new CalibTimerTask(calibAttActivity, 0), 500L, 500L);
                    timer = calibAttActivity.checkTimer;
                    if (timer == null) {
                        return;
                    }
                } else {
                    Message message = new Message();
                    message.what = 101;
                    calibAttActivity.uiHandler.sendMessage(message);
                    timer = calibAttActivity.checkTimer;
                    if (timer == null) {
                        return;
                    }
                }
                timer.cancel();
                // Nulling the field after cancelling marks that no check timer is active.
                calibAttActivity.checkTimer = null;
                return;
            default:
                BaseEncoder loader2 = (BaseEncoder) obj;
                // A message 12 still waiting means the handler has not caught up, so the tick is
                // counted in outputCount and no new message is queued.
                if (loader2.encodeHandler.hasMessages(12)) {
                    loader2.outputCount.incrementAndGet();
                    return;
                }
                PipelineStage2 pipelineStage2 = loader2.pendingInput;
                if (pipelineStage2 == null || loader2.shouldDrop(pipelineStage2)) {
                    return;
                }
                // Converts nanoTime to milliseconds: 5,000,000,000 ns becomes 5000. It is a
                // monotonic clock reading, not wall-clock time.
                loader2.pendingInput.timestamp = System.nanoTime() / 1000L / 1000L;
                Handler handler = loader2.encodeHandler;
                handler.sendMessage(handler.obtainMessage(12, loader2.pendingInput));
                return;
        }
    }
}
