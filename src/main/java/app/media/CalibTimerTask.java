/*
 * Runs one of two periodic jobs, chosen by `kind`, on a `Timer` thread. Kind 0 is a countdown tick
 * for a `CalibAttActivity`: it sends a device packet, then either stops (scan flag off or save
 * requested), decrements `stepCount`, or posts completion once the count reaches 1. After a stop
 * or completion it cancels the activity's `secondaryTimer`. Any other kind reads streaming
 * statistics from a `CameraSession`'s `LiveStreamer` and formats them into one text block.
 */
package app.media;

import android.os.Message;

import com.velronor.miniGimbal.CalibAttActivity;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public final class CalibTimerTask extends TimerTask {
    /**
     * Selects the branch in `run`: 0 expects `target` to be a `CalibAttActivity`, and any other
     * value expects a `CameraSession`; a mismatched pair throws `ClassCastException` at the cast
     * when the task runs.
     */
    public final int kind;
    public final Object target;

    public CalibTimerTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        String encodeMethod;
        switch (this.kind) {
            case 0:
                // The packet goes out on every kind-0 tick, before the stop and countdown checks,
                // so even the final tick sends it.
                DeviceModel.sendPacket2(128, (byte) 2);
                AppConfig bleManager = AppConfig.getInstance();
                CalibAttActivity calibAttActivity = (CalibAttActivity) this.target;
                // Stop path: `running` is cleared and message 102 is posted to the UI handler,
                // skipping the countdown entirely.
                if (!bleManager.scanFlag || calibAttActivity.saveRequested) {
                    calibAttActivity.running = false;
                    System.out.println("power off and UART_PROFILE_DISCONNECTED");
                    Message stopMessage = new Message();
                    stopMessage.what = 102;
                    calibAttActivity.uiHandler.sendMessage(stopMessage);
                } else {
                    StringBuilder sb = new StringBuilder("isPowerOff :");
                    sb.append(calibAttActivity.saveRequested);
                    sb.append("  PowerOfftime =");
                    sb.append(calibAttActivity.stepCount);
                    System.out.println(sb.toString());
                    // Only the value 1 ends the countdown. With `stepCount` 3, the first tick
                    // leaves 2, the second leaves 1 and returns, and the third posts message 100.
                    // The early return keeps the timer firing.
                    int i = calibAttActivity.stepCount;
                    if (i != 1) {
                        calibAttActivity.stepCount = i - 1;
                        return;
                    }
                    Message doneMessage = new Message();
                    doneMessage.what = 100;
                    calibAttActivity.uiHandler.sendMessage(doneMessage);
                }
                // Both the stop path and the completion path reach here; cancelling and nulling
                // `secondaryTimer` ends further ticks, and the null check lets a later run pass
                // without error.
                Timer timer = calibAttActivity.secondaryTimer;
                if (timer == null) {
                    return;
                }
                timer.cancel();
                calibAttActivity.secondaryTimer = null;
                return;
            default:
                // Any non-zero kind lands here; if the session has no streamer, the tick does
                // nothing.
                CameraSession cameraSession = (CameraSession) this.target;
                LiveStreamer liveStreamer = cameraSession.streamer;
                if (liveStreamer != null) {
                    MediaPipeline2 mediaPipeline2 = liveStreamer.publishController;
                    // The mode is read under the pipeline's lock. 2 maps to "HW", 3 to "SW",
                    // and anything else to "SW1".
                    synchronized (mediaPipeline2) {
                        int pipelineMode = mediaPipeline2.mode;
                        encodeMethod = pipelineMode != 2 ? pipelineMode != 3 ? "SW1" : "SW" : "HW";
                    }
                    Locale locale = Locale.getDefault();
                    Float f = liveStreamer.renderer.frameRate;
                    StatsStreamPublisher statsStreamPublisher = liveStreamer.rtmpPublisher;
                    String hostIp = "";
                    // Each statistic is read only while the reporter's `enabled` flag is set;
                    // otherwise it falls back to an empty host string or 0. A null status text
                    // becomes "unknown".
                    if (StreamStatsReporter.getInstance().enabled) {
                        String statusText = statsStreamPublisher.statusText;
                        if (statusText == null) {
                            statusText = "unknown";
                        }
                        hostIp = statusText;
                    }
                    StatsStreamPublisher statsStreamPublisher2 = liveStreamer.rtmpPublisher;
                    Integer audioBitrate = StreamStatsReporter.getInstance().enabled ? Integer.valueOf(statsStreamPublisher2.audioBitrate) : 0;
                    StatsStreamPublisher statsStreamPublisher3 = liveStreamer.rtmpPublisher;
                    Integer videoBitrate = StreamStatsReporter.getInstance().enabled ? Integer.valueOf(statsStreamPublisher3.videoBitrate) : 0;
                    StatsStreamPublisher statsStreamPublisher4 = liveStreamer.rtmpPublisher;
                    Integer sentBytes = StreamStatsReporter.getInstance().enabled ? Integer.valueOf(statsStreamPublisher4.sentBytes) : 0;
                    BaseEncoder mediaEncoder = liveStreamer.publishController.getEncoder();
                    // The encoder's output counter is read only when stats are enabled and widened
                    // to long for the `%d` slot.
                    Long encodedFrames = (long) (StreamStatsReporter.getInstance().enabled ? mediaEncoder.outputCount.get() : 0);
                    StatsStreamPublisher statsStreamPublisher5 = liveStreamer.rtmpPublisher;
                    int bitrate = 0;
                    if (StreamStatsReporter.getInstance().enabled) {
                        bitrate = statsStreamPublisher5.bitrate;
                    }
                    // Formatting uses the default locale, so the decimal separator in the
                    // frame-rate value follows the device setting.
                    String.format(locale, " EncodeMethod=%s PreviewFps=%.2f \n RtmpHostIP()=%s \n ConnectTime()=%dms DnsParseTime()=%dms \n UploadedKB()=%d EncodedFrames()=%d \n CurrentKBitrate=%d", encodeMethod, f, hostIp, audioBitrate, videoBitrate, sentBytes, encodedFrames, Integer.valueOf(bitrate));
                }
                return;
        }
    }
}
