/*
 * Provides one HandlerScheduler bound to the main looper, taken from a nested holder when this
 * class initializes. A null scheduler or any error in that step is rethrown through
 * TerminationUtils.toRuntimeException, which fails class initialization. getScheduler checks for
 * null again before returning the scheduler.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;

public final class MainScheduler {
    public static final HandlerScheduler SCHEDULER;

    public final static class MainSchedulerHolder {
        public static final HandlerScheduler INSTANCE =
                new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }

    public static HandlerScheduler getScheduler() {
        HandlerScheduler s = SCHEDULER;
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        return s;
    }

    static {
        try {
            SCHEDULER = MainSchedulerHolder.INSTANCE;
            if (SCHEDULER == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable e) {
            throw TerminationUtils.toRuntimeException(e);
        }
    }
}
