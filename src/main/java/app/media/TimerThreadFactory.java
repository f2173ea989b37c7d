package app.media;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the daemon thread the connection-lost timer runs on.
 */
public final class TimerThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "connectionLostChecker");
        thread.setDaemon(true);
        return thread;
    }
}
