/*
 * Resets the zoom (wt) scale to 0 and sets wtScrolled, so later 56 messages stop posting this
 * task.
 */
package app.media;

public final class SecondaryScaleResetTask implements Runnable {
    public final CameraMessageHandler handler;

    public SecondaryScaleResetTask(CameraMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        CameraMessageHandler handler = this.handler;
        handler.preview.wtScaleView.setCurScale(0);
        handler.preview.wtScrolled = true;
    }
}
