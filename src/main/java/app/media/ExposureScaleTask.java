/*
 * Sets the shutter scale from the session's current exposure time. The range's upper bound is
 * capped at 1000000000 once it reaches 500000000, and an upper bound below that is used as it is.
 * Example: upper 1000000000 and exposure 10000000 give 100, so the scale becomes
 * ScreenUtils2.getIsoIndex(100) * 10. It does nothing when the exposure is not positive or the
 * range is missing.
 */
package app.media;

import android.util.Range;

public final class ExposureScaleTask implements Runnable {
    public final CameraMessageHandler handler;

    public ExposureScaleTask(CameraMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        Range<Long> exposureRange = CameraParams.exposureRange;
        CameraMessageHandler cameraMessageHandler = this.handler;
        long exposureTime = cameraMessageHandler.preview.activityRef.get().cameraController.session.settings.getExposureTime();
        if (exposureTime <= 0 || exposureRange == null) {
            return;
        }
        long longValue = exposureRange.getUpper().longValue();
        if (longValue >= 500000000) {
            longValue = 1000000000;
        }
        int i = (int) (longValue / exposureTime);
        CameraControls cameraPreviewController = cameraMessageHandler.preview;
        cameraPreviewController.shutterScaleView.setCurScale(ScreenUtils2.getIsoIndex(i) * 10);
        cameraPreviewController.shutterScrolled = true;
    }
}
