/*
 * Static camera helpers. They convert the display's rotation constant to degrees, open a camera
 * through CameraHolder after a device-policy check, and snap sensor orientation readings to
 * multiples of 90 with hysteresis.
 */
package app.media;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import com.android.camera.panorama.CameraHolder;
import com.android.camera.panorama.CameraPreviewException;

public final class CameraUtils {

    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        // Unknown rotation constants fall back to 0 degrees.
        return 0;
    }

    public static Camera openCamera(Activity activity, int cameraId) throws WrappedException, CameraPreviewException {
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(
                Context.DEVICE_POLICY_SERVICE);
        // A device-admin camera ban is reported as CameraPreviewException before any open is
        // attempted.
        if (dpm.getCameraDisabled(null)) {
            throw new CameraPreviewException();
        }

        try {
            CameraHolder mgr = CameraHolder.getInstance();
            Camera camera = mgr.open(cameraId);
            return camera;
        } catch (WrappedException ex) {
            // On builds whose type is eng the failure is wrapped in a RuntimeException; otherwise
            // the WrappedException is rethrown unchanged.
            if ("eng".equals(Build.TYPE)) {
                throw new RuntimeException("openCamera failed", ex);
            } else {
                throw ex;
            }
        }
    }

    public static int smoothAngle(int cur, int orien) {
        // -1 means the previous orientation is unknown
        if (orien == -1) {
            cur = roundOrientation(cur);
        } else {
            int diff = Math.abs(cur - orien);
            // The wrap-around distance is used, so 350 against 10 counts as 20. The reading is
            // snapped only once it is 50 or more degrees from the previous one; otherwise the
            // previous orientation is kept.
            if (Math.min(diff, 360 - diff) >= 50)
                cur = roundOrientation(cur);
            else
                cur = orien;
        }
        return cur;
    }

    private static int roundOrientation(int orientation) {
        // Rounds to the nearest multiple of 90, with ties going up: 44 gives 0, 45 gives 90, and
        // 315 gives 0 after the modulo.
        return ((orientation + 45) / 90 * 90) % 360;
    }
}
