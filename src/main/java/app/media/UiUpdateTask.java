/*
 * Runs one of three updates chosen by kind, reading number and payload differently in each. Kind 1
 * sends the float array payload to the GL uniform at location number; kind 0 applies shutter step
 * number through a ScaleShutterListener's controller when metering is on; any other kind shows
 * number as a percentage in a LoadingDialog4. The two-argument constructor always makes a kind 1
 * task.
 */
package app.media;

import android.opengl.GLES20;
import android.util.Range;

import com.aldetro.activity.camera.CameraActivity;

import java.nio.FloatBuffer;

public final class UiUpdateTask implements Runnable {

    public final int kind;
    public final int number;
    public final Object payload;

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                FloatBuffer buffer = FloatBuffer.wrap((float[]) payload);
                // Uploads one vec2, so the array needs at least two floats and this thread needs a
                // current GL context.
                GLES20.glUniform2fv(number, 1, buffer);
                break;
            case 0:
                if (CameraParams.meteringEnabled) {
                    ScaleShutterListener listener = (ScaleShutterListener) payload;
                    CameraControls cameraPreviewController = listener.source;
                    // Step 0 shows the default mode and sets ISO to "auto" on the back camera;
                    // other steps show "1/" plus the step value and set ISO to "m" when not on the
                    // back camera.
                    if (number == 0) {
                        if (cameraPreviewController.activityRef.get().isBackCamera()) {
                            listener.source.activityRef.get().setIsoValue("auto");
                        }
                        listener.source.shutterValueText.setText(CameraParams.defaultMode);
                    } else {
                        listener.source.shutterValueText.setText("1/" + ScreenUtils2.getIsoFromIndex(number));
                        if (!listener.source.activityRef.get().isBackCamera()) {
                            listener.source.activityRef.get().setIsoValue("m");
                        }
                    }
                    if (number != 0) {
                        Range<Long> range = CameraParams.exposureRange;
                        if (range != null) {
                            long nanoseconds = range.getUpper();
                            CameraActivity activity = listener.source.activityRef.get();
                            // When the range's upper bound is at least 500000000, the exposure is
                            // 1000000000 over the step value, e.g. value 125 gives 8000000.
                            if (nanoseconds >= 500000000L) {
                                activity.cameraController.session.setExposureTime(1000000000 / ScreenUtils2.getIsoFromIndex(number));
                            } else if (nanoseconds / ScreenUtils2.getIsoFromIndex(number) >= 1000000000 / ScreenUtils2.getIsoFromIndex(number)) {
                                activity.cameraController.session.setExposureTime(1000000000 / ScreenUtils2.getIsoFromIndex(number));
                            } else {
                                // Otherwise the upper bound is divided by the step value, e.g.
                                // 400000000 with value 100 gives 4000000.
                                activity.cameraController.session.setExposureTime(nanoseconds / ScreenUtils2.getIsoFromIndex(number));
                            }
                        }
                    }
                }
                break;
            default:
                LoadingDialog4 dialog = (LoadingDialog4) this.payload;
                // E.g. number 40 gives "请稍等 40%".
                dialog.progressText.setText("请稍等 " + number + "%");
        }
    }

    public UiUpdateTask(Object payload, int number, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.number = number;
    }

    public UiUpdateTask(int number, float[] payload) {
        this.kind = 1;
        this.number = number;
        this.payload = payload;
    }
}
