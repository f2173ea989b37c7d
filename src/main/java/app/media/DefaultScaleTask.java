/*
 * Sets the white balance scale to position 40 and sets wbScrolled, so later 54 messages stop
 * posting this task while the flag stays set.
 */
package app.media;

public final class DefaultScaleTask implements Runnable {
    public final CameraMessageHandler handler;

    public DefaultScaleTask(CameraMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        CameraMessageHandler handler = this.handler;
        handler.preview.wbScaleView.setCurScale(40);
        handler.preview.wbScrolled = true;
    }
}
