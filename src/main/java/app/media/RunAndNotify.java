package app.media;

public final class RunAndNotify implements Runnable {
    public final Object lock;

    public final Runnable runnable;

    /**
     * Set under the lock once the runnable has run; read by the waiter under the same lock.
     */
    public boolean done;

    public RunAndNotify(Object lock, Runnable runnable) {
        this.lock = lock;
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // The lock makes the notify reach a caller that is already waiting.
        synchronized (lock) {
            runnable.run();
            done = true;
            lock.notifyAll();
        }
    }
}
