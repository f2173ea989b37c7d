package app.media;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the thread of a Handler's Looper (the main thread for MainScheduler).
 */
public final class HandlerScheduler extends Scheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        Checks.requireNonNull(run, "run is null");
        Checks.requireNonNull(unit, "unit is null");
        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        handler.postDelayed(scheduled, unit.toMillis(delay));
        return scheduled;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    public static final class HandlerWorker extends Worker {
        public final Handler handler;
        public volatile boolean disposed;

        public HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
            Checks.requireNonNull(run, "run is null");
            Checks.requireNonNull(unit, "unit is null");
            if (disposed) {
                return EmptyDisposable3.INSTANCE;
            }
            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
            Message message = Message.obtain(handler, scheduled);
            // The worker is the token, so dispose removes all of its pending runs at once.
            message.obj = this;
            handler.sendMessageDelayed(message, unit.toMillis(delay));
            // A dispose racing with the post must still remove it.
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return EmptyDisposable3.INSTANCE;
            }
            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;
            handler.removeCallbacksAndMessages(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    public static final class ScheduledRunnable implements Runnable, Disposable {
        public final Handler handler;
        public final Runnable delegate;
        public volatile boolean disposed;

        public ScheduledRunnable(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override
        public void run() {
            try {
                delegate.run();
            } catch (Throwable t) {
                RxPlugins.reportUnhandledError(t);
            }
        }

        @Override
        public void dispose() {
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
