/*
 * Handles a click that switches the camera controls to the shutter scale. It makes
 * shutterScaleView the only visible scale and refreshes the scale mode. It then schedules the
 * scale position 200 ms later: on the back camera the position is derived from the stored exposure
 * time and the maximum exposure, and otherwise it is reset to 0. The text colors and the gimbal
 * are updated at once, before that delayed step runs.
 */
package app.media;

import android.os.Handler;
import android.util.Range;
import android.view.View;
import android.widget.TextView;

public final class ZoomScaleClickListener implements View.OnClickListener {
    public final CameraControls controller;

    /**
     * The controller must also be a CameraControls, since the field holds it under that type and
     * later calls cast it back.
     */
    public ZoomScaleClickListener(CameraViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        CameraControls controller = this.controller;
        // Only the zoom scale stays shown.
        controller.shutterScaleView.setVisibility(View.VISIBLE);
        controller.isoScaleView.setVisibility(View.GONE);
        controller.wbScaleView.setVisibility(View.GONE);
        controller.mfScaleView.setVisibility(View.GONE);
        controller.evScaleView.setVisibility(View.GONE);
        controller.wtScaleView.setVisibility(View.GONE);
        controller.updateScaleMode();
        // On the back camera, both values of shutterScrolled schedule the same positioning, and
        // neither changes the flag before the delay.
        if (controller.activityRef.get().isBackCamera()) {
            if (!controller.shutterScrolled) {
                // new Handler() binds to the looper of the thread handling the click, so the
                // runnable runs on that thread after 200 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Range<Long> exposureRange = CameraParams.exposureRange;
                        ZoomScaleClickListener listener = ZoomScaleClickListener.this;
                        // Without a stored preference the default of 33333333 is used; a stored 0
                        // would throw ArithmeticException in the division below.
                        long exposureTime = listener.controller.activityRef.get().cameraController.settings.preferences.getLong("preference_exposure_time", 33333333L);
                        // With no exposure range the scale is not moved and shutterScrolled keeps
                        // its current value.
                        if (exposureRange != null) {
                            long maxExposure = exposureRange.getUpper().longValue();
                            // Upper bounds of half a second or more are capped at one second
                            int ratio = (int) ((maxExposure >= 500000000L ? 1000000000L : maxExposure) / exposureTime);
                            CameraControls controller = listener.controller;
                            // Example: an upper bound of 800000000 is capped to 1000000000, and
                            // with the default exposure 1000000000 / 33333333 = 30, so the scale
                            // goes to getIsoIndex(30) * 10.
                            controller.shutterScaleView.setCurScale(ScreenUtils2.getIsoIndex(ratio) * 10);
                            controller.shutterScrolled = true;
                        }
                    }
                }, 200L);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Range<Long> range = CameraParams.exposureRange;
                        ZoomScaleClickListener listener = ZoomScaleClickListener.this;
                        long exposureTime = listener.controller.activityRef.get().cameraController.settings.preferences.getLong("preference_exposure_time", 33333333L);
                        if (range != null) {
                            long longValue = range.getUpper().longValue();
                            int ratio = (int) ((longValue >= 500000000L ? 1000000000L : longValue) / exposureTime);
                            CameraControls controller = listener.controller;
                            controller.shutterScaleView.setCurScale(ScreenUtils2.getIsoIndex(ratio) * 10);
                            controller.shutterScrolled = true;
                        }
                    }
                }, 200L);
            }
        } else if (controller.shutterScrolled) {
            controller.shutterScrolled = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoomScaleClickListener listener = ZoomScaleClickListener.this;
                    CameraControls controller = listener.controller;
                    controller.shutterScaleView.setCurScale(0);
                    controller.shutterScrolled = true;
                }
            }, 200L);
        } else {
            // Not yet scrolled: the scale is reset to 0 and marked scrolled, without the flag
            // being cleared first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoomScaleClickListener listener = ZoomScaleClickListener.this;
                    CameraControls controller = listener.controller;
                    controller.shutterScaleView.setCurScale(0);
                    controller.shutterScrolled = true;
                }
            }, 200L);
        }
        TextView shutterValueText = controller.shutterValueText;
        TextView shutterTitleText = controller.shutterTitleText;
        // These run immediately, before any of the delayed positioning scheduled above.
        CameraControls.setScaleTextColors((CameraViewController) controller, shutterValueText, shutterTitleText);
        controller.updateScaleGimbal();
    }
}
