/*
 * While the activity's saving flag stays true, polls its mosaic for save progress, passing the
 * cancelled flag each time, and posts each value to the saving progress bar on the UI thread.
 */
package com.android.camera.panorama;

public final class PanoramaProgressThread extends Thread {

    public final PanoramaActivity activity;

    @Override
    public final void run() {
        while (this.activity.saving) {
            int progress = activity.processor.mosaic.reportProgress(true, this.activity.cancelled);
            try {
                // The 50 ms timed wait on the activity's lock paces the loop; a notify on that
                // lock ends the pause early, and an interrupt aborts the thread with a
                // RuntimeException.
                synchronized (activity.lock) {
                    activity.lock.wait(50);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException("Panorama reportProgress failed", e);
            }
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.savingProgressBar.setProgress(progress);
                }
            });
        }
    }
    
    public PanoramaProgressThread(PanoramaActivity activity) {
        this.activity = activity;
    }
}
