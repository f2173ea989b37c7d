/*
 * Each run posts TrackingType.TRACKING to the default EventBus instance.
 */
package app.media;

public final class TrackingRunnable implements Runnable {
    @Override
    public final void run() {
        EventBus.getDefault().post(TrackingType.TRACKING);
    }
}
