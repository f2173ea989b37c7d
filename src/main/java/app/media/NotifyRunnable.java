/*
 * Marks a CameraStateCallback as closed and awaiting open under the controller's stateLock, then
 * wakes every thread waiting on that lock.
 */
package app.media;

public final class NotifyRunnable implements Runnable {
    public final CameraStateCallback latch;
    public final CameraCaptureController owner;

    public NotifyRunnable(CameraCaptureController owner, CameraStateCallback latch) {
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public final void run() {
        synchronized (owner.stateLock) {
            CameraStateCallback latch = this.latch;
            // Callbacks that are already closed are left alone, so a repeated run changes nothing
            // and notifies no one.
            if (!latch.closed) {
                latch.awaitingOpen = true;
                latch.closed = true;
                owner.stateLock.notifyAll();
            }
        }
    }
}
