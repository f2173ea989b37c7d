package app.media;

import android.os.Handler;
import android.os.HandlerThread;

public final class RenderThread {
    public static RenderThread instance = null;

    public static RenderThread getInstance() {
        // The first call creates and starts the thread; later calls return the same instance.
        if (instance == null) {
            synchronized (RenderThread.class) {
                if (instance == null) {
                    instance = new RenderThread();
                    instance.renderThread.start();
                    while (!instance.renderThread.isAlive()) {
                    }
                    // getLooper waits for the looper to be prepared, so posts land on the render
                    // thread.
                    instance.handler = new Handler(instance.renderThread.getLooper());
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
        // The lock is held while posting, and the task needs the same lock to notify, so the
        // notify cannot fire before wait. Never call this from the render thread: wait would block
        // it forever.
        Object lock = new Object();
        synchronized (lock) {
            handler.post(
                    new RunAndNotify(lock, runnable)
            );
            try {
                // An interrupt ends the wait early, possibly before the runnable has run.
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
