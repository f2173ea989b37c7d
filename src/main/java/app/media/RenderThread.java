/*
 * Lazily starts one shared handler thread and lets callers run work on it synchronously.
 * getInstance creates the thread with double-checked locking. runAndWait posts a RunAndNotify task
 * and waits on a private lock until the task reports that it has run.
 */
package app.media;

import android.os.Handler;
import android.os.HandlerThread;

public final class RenderThread {
    public static volatile RenderThread instance = null;

    public static RenderThread getInstance() {
        if (instance == null) {
            synchronized (RenderThread.class) {
                if (instance == null) {
                    RenderThread created = new RenderThread();
                    created.renderThread.start();
                    // Spins until the thread is alive so its looper can back the handler before
                    // the instance is published.
                    while (!created.renderThread.isAlive()) {
                    }
                    created.handler = new Handler(created.renderThread.getLooper());
                    instance = created;
                }
            }
        }
        return instance;
    }

    public final HandlerThread renderThread;
    public Handler handler;

    public RenderThread() {
        renderThread = new HandlerThread("VideoTextureRenderHandler-" + this.hashCode());
    }

    /**
     * Posts the runnable to the render thread and blocks until it has run.
     */
    public final void runAndWait(Runnable runnable) {
        // A fresh lock is made for each call. Holding it while posting means the task cannot
        // notify before this thread starts waiting.
        final Object lock = new Object();
        RunAndNotify task = new RunAndNotify(lock, runnable);
        synchronized (lock) {
            handler.post(task);
            boolean interrupted = false;
            while (!task.done) {
                try {
                    // An interrupt does not end the wait; it is restored once the runnable has run.
                    lock.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
