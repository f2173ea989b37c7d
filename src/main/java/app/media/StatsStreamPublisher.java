/*
 * A stream publisher subclass that collects statistics on top of the base send path. A successful
 * start passes metadata to OooOoo0.OooO0OO: stream id, manufacturer, interval and, when a time
 * offset is known, a UTC start time. It then reads counters 2 and 3 into videoBitrate and
 * audioBitrate. Each sent packet updates a running bitrate averaged over windows of at least one
 * second. Events are posted to OooO0o0 and reach OooO0Oo only while it is non-null. Stopping hands
 * off the handler thread and sends an endStreaming report.
 */
package app.media;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatsStreamPublisher extends com.ksyun.media.streamer.publisher.OooO00o {

    public String streamId;
    public int bitrate;
    public long lastRateTime;
    public int lastSentBytes;
    public int sentBytes;
    public int videoBitrate;
    public String statusText;
    public int audioBitrate;

    /**
     * When OooO0o is set, OooOoo0.OooO0o0 is called with 6, 7 and 8, and then the event is posted.
     * The flag and OooO0Oo are checked again when the runnable runs, because either can change
     * between posting and running.
     */
    @Override
    public final void OooO(int eventType, long result) {
        if (OooO0o) {
            int[] targets = new int[]{6, 7, 8};
            for (int target : targets) {
                OooOoo0.OooO0o0(target);
            }
            Runnable callbackRunnable = () -> {
                if (OooO0o && OooO0Oo != null) {
                    OooO0Oo.OooO00o(eventType, result);
                }
            };
            OooO0o0.post(callbackRunnable);
        }
    }

    @Override
    public final int OooO0O0(String url) {
        // Metadata and counters are recorded only when the base call returns 0. The status text
        // from OooO0oO is stored either way, and the base result is returned unchanged.
        int startCode = super.OooO0O0(url);
        boolean startOk = startCode == 0;

        if (startOk) {
            String keyStream = "streamId";
            String valStream = streamId;
            OooOoo0.OooO0OO(keyStream, valStream);
            String keyMan = "manufacturer";
            String valMan = "KSY-a-v5.0.2.2";
            OooOoo0.OooO0OO(keyMan, valMan);
            String keyInt = "interval";
            long intervalVal = 9999L;
            String valInt = Long.toString(intervalVal);
            OooOoo0.OooO0OO(keyInt, valInt);

            TimeSync syncInst = TimeSync.getInstance();
            long deltaVal = syncInst.getTimeOffset();
            long maxLong = Long.MAX_VALUE;
            // Long.MAX_VALUE from getTimeOffset means no offset is known, so utcstarttime is left
            // out. Otherwise the value is the local clock plus the offset: 1,000,000 plus -250
            // gives 999,750.
            boolean hasDelta = deltaVal != maxLong;
            if (hasDelta) {
                long nowTime = System.currentTimeMillis();
                long timeVal = nowTime + deltaVal;
                String timeKey = "utcstarttime";
                String timeStr = Long.toString(timeVal);
                OooOoo0.OooO0OO(timeKey, timeStr);
            }
        }

        String retrievedStr = OooOoo0.OooO0oO();
        statusText = retrievedStr;

        if (startOk) {
            long v2Bytes = OooOoo0.OooO0o(2);
            // Both counters are narrowed from long to int, so values above Integer.MAX_VALUE wrap.
            videoBitrate = (int) v2Bytes;
            long a3Bytes = OooOoo0.OooO0o(3);
            audioBitrate = (int) a3Bytes;
        }
        return startCode;
    }

    @Override
    public final int OooO0OO(RefCountedPacket pkt) {
        int sendRes = super.OooO0OO(pkt);
        // A negative base result goes to OooO0oO and is returned before any statistic changes.
        if (sendRes < 0) {
            OooO0oO(sendRes);
            return sendRes;
        }

        long payloadSent = OooOoo0.OooO0o(5);
        long bandwidth = OooOoo0.OooO0o(4);
        // sentBytes takes the running total from counter 4, narrowed to int.
        sentBytes = (int) bandwidth;

        long nowTimeMillis = System.currentTimeMillis();
        boolean uninitialized = lastRateTime == 0L;
        // The first packet only sets the window start, so the first rate appears after a full
        // second.
        if (uninitialized) {
            lastRateTime = nowTimeMillis;
        }

        long deltaTimeBig = nowTimeMillis - lastRateTime;
        int deltaTimeTotal = (int) deltaTimeBig;
        // The rate is the byte delta times 8000 divided by elapsed ms, giving bits per second. For
        // example, 250,000 bytes over 1,250 ms gives 1,600,000. The product is taken in long so it
        // cannot overflow int, and the window restarts after each update.
        boolean enoughTime = deltaTimeTotal >= 1000;
        if (enoughTime) {
            int totalSent = sentBytes;
            int previousSent = lastSentBytes;
            int deltaBytes = totalSent - previousSent;
            long bitsPerSec = (long) deltaBytes * 8000L;
            int averagedRate = (int) (bitsPerSec / deltaTimeTotal);
            bitrate = averagedRate;
            lastSentBytes = sentBytes;
            lastRateTime = nowTimeMillis;
        }
        return sendRes;
    }

    @Override
    public final boolean OooO0o() {
        return true;
    }

    /**
     * Like OooO, the result is posted and goes to OooO0Oo.OooO0O0 only if OooO0Oo is non-null when
     * it runs. Here the flag is checked only before posting.
     */
    @Override
    public final void OooO0oo(int msgType, long retVal) {
        boolean isEnabled = OooO0o;
        if (isEnabled) {
            Runnable resRunnable = () -> {
                com.ksyun.media.streamer.publisher.OooO00o.OooO0o pubObj = OooO0Oo;
                if (pubObj != null) {
                    pubObj.OooO0O0(msgType, retVal);
                }
            };
            OooO0o0.post(resRunnable);
        }
    }

    @Override
    public final void OooOO0() {
        // The end report is sent after OooOoo0.OooO00o. The handler thread, if any, is sent to
        // OooO0OO as message 4 and the field is cleared, so a second call skips that step.
        OooOoo0.OooO00o();
        reportEndStreaming();
        HandlerThread currentThread = OooO0O0;
        if (currentThread != null) {
            int outMsgCode = 4;
            Message msgNote = OooO0OO.obtainMessage(outMsgCode, currentThread);
            OooO0OO.sendMessage(msgNote);
            OooO0O0 = null;
        }
    }

    /**
     * Calls OooOOO0 first and reports endStreaming only when the reporter's state is 2 and no
     * error was recorded. The error flag is reset afterwards in every case.
     */
    public final void reportEndStreaming() {
        OooOOO0();
        StreamStatsReporter statsInst = StreamStatsReporter.getInstance();

        int targetState = 2;
        if (statsInst.state == targetState) {
            boolean invalidErroneous = statsInst.errorOccurred;
            if (!invalidErroneous) {
                String metSessId = statsInst.sessionId;
                String metStream = statsInst.streamId;
                Context hostContext = statsInst.context;
                long streamOffset = statsInst.timeOffset;
                int accumFrames = statsInst.reportMode;

                long budgetLen = 0L;

                // streaming_len, send_slow_cnt, drop_frame_cnt_am, upload_size, end_type and date
                // are fixed at zero. reportMode fills both drop_frame_cnt and drop_frame_cnt_bm,
                // and timeOffset fills encode_frame_cnt.
                JSONObject payloadRoot = new JSONObject();
                try {
                    payloadRoot.put("_id", metSessId);
                    payloadRoot.put("type", 100);
                    payloadRoot.put("body_type", "endStreaming");
                    payloadRoot.put("action_id", metStream);
                    payloadRoot.put("streamId", metStream);

                    Singleton singleReporter = Singleton.getInstance();
                    long budget = budgetLen;
                    payloadRoot.put("streaming_len", budget);

                    Singleton reporterRef = Singleton.getInstance();
                    int tripMode = 0;
                    payloadRoot.put("send_slow_cnt", tripMode);

                    payloadRoot.put("drop_frame_cnt", accumFrames);

                    int dropModeA = 0;
                    payloadRoot.put("drop_frame_cnt_am", dropModeA);

                    payloadRoot.put("drop_frame_cnt_bm", accumFrames);

                    String typeText = NetworkUtils.getNetType(hostContext);
                    payloadRoot.put("net_type", typeText);

                    String typeDesc = NetworkUtils.getNetDescription(hostContext);
                    payloadRoot.put("net_des", typeDesc);

                    int volCount = 0;
                    payloadRoot.put("upload_size", volCount);
                    payloadRoot.put("encode_frame_cnt", streamOffset);
                    payloadRoot.put("end_type", 0);
                    payloadRoot.put("end_role", "PUB");

                    long idleTimeMs = 0L;
                    payloadRoot.put("date", idleTimeMs);
                } catch (JSONException errException) {
                    errException.printStackTrace();
                    payloadRoot = null;
                }

                JSONObject finalRes = statsInst.fillParams(payloadRoot);

                boolean debugFlag = statsInst.debug;
                if (debugFlag) {
                    String resDump = finalRes.toString();
                }
                statsInst.report(finalRes);
            }
            Singleton singleInst = Singleton.getInstance();
        }
        statsInst.errorOccurred = false;
    }

    /**
     * Passes the stream URL straight to the base class. All statistics fields start at zero or
     * null, so the first packet sets the rate window.
     */
    public StatsStreamPublisher(String streamUrl) {
        super(streamUrl);
    }
}
