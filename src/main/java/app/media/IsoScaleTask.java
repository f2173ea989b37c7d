/*
 * Moves the ISO scale to ten times the nearest ISO index of the session's current ISO. It then
 * sets isoScrolled, so back-camera 53 messages stop posting this task.
 */
package app.media;

public final class IsoScaleTask implements Runnable {
    public final CameraMessageHandler handler;

    public IsoScaleTask(CameraMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        CameraMessageHandler handler = this.handler;
        handler.preview.isoScaleView
                .setCurScale(ScreenUtils2.getNearestIsoIndex(handler.preview.activityRef.get().cameraController.session.settings.getIso()) * 10);
        handler.preview.isoScrolled = true;
    }
}
