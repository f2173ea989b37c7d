package app.media;

import android.os.HandlerThread;

import java.util.regex.Pattern;

/**
 * The streamer's server-time sync. StreamMessageHandler (mode 1) works out the time server's host
 * on this thread; the offset to local time stays Long.MAX_VALUE while none is known.
 */
public final class TimeSync {
    private static final Pattern IP = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");
    private static TimeSync instance;

    public String host;
    public long port;
    public String address;
    public int retryCount;
    public HandlerThread thread;
    public StreamMessageHandler handler;
    public volatile long timeOffset = Long.MAX_VALUE;

    public static synchronized TimeSync getInstance() {
        if (instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    public static boolean isIpAddress(String host) {
        return host != null && IP.matcher(host).matches();
    }

    public long getTimeOffset() {
        return timeOffset;
    }

    /** starts a sync on its own thread (a new thread once the last one has quit) */
    public synchronized void sync() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("TimeSync");
            thread.start();
            handler = new StreamMessageHandler(this, thread.getLooper(), 1);
        }
        retryCount = 0;
        handler.sendEmptyMessage(1);
    }
}
