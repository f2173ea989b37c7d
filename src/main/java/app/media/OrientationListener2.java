/*
 * Reacts to device orientation changes in one of two modes chosen at construction. Mode 0 treats
 * the owner as a CameraSession: it snaps the angle to the nearest quarter turn, stores it as the
 * session orientation and combines it with the camera sensor orientation to update the session
 * rotation. Any other mode treats the owner as a ScreenFaceTrackeActivity: when the snapped angle
 * differs from the static unsetIndex, it records it and derives CameraParams.jpegQuality from it
 * and the display rotation. An angle of -1 is ignored in both modes.
 */
package app.media;

import android.content.Context;
import android.view.OrientationEventListener;

import com.aldetro.activity.ScreenFaceTrackeActivity;

public final class OrientationListener2 extends OrientationEventListener {
    /**
     * Selects the branch in onOrientationChanged: 0 means camera session, any other value means
     * the activity.
     */
    public final int mode;
    /**
     * Cast to CameraSession or ScreenFaceTrackeActivity according to mode, so it must match the
     * mode passed in.
     */
    public final Object owner;

    public OrientationListener2(Object owner, Context context, int mode) {
        super(context);
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.view.OrientationEventListener
    public final void onOrientationChanged(int orientation) {
        switch (this.mode) {
            case 0:
                CameraSession cameraSession = (CameraSession) this.owner;
                // -1 is OrientationEventListener's unknown-orientation value, so nothing is
                // updated.
                if (orientation == -1) {
                    cameraSession.getClass();
                    return;
                }
                CameraDevice2 cameraDevice = cameraSession.cameraDevice;
                if (cameraDevice == null) {
                    return;
                }
                // Snap to the nearest multiple of 90 degrees
                int rounded = ((orientation + 45) / 90) * 90;
                // For 314, (314 + 45) / 90 = 3, giving 270; for 350 the result is 360, stored as 0
                // by the modulo.
                cameraSession.orientation = rounded % 360;
                int imageRotation = cameraDevice.getSensorOrientation();
                if (cameraSession.cameraDevice.getFacing() == CameraDevice2.Facing.FACING_FRONT) {
                    // Front camera subtracts the device angle and adds 360 to keep the sum
                    // non-negative; sensor 270 with rounded 90 gives 540, which is 180 after the
                    // modulo.
                    imageRotation = (imageRotation - rounded) + 360;
                } else {
                    // Back camera adds the device angle; sensor 90 with rounded 90 gives 180.
                    imageRotation += rounded;
                }
                int normalizedRotation = imageRotation % 360;
                if (normalizedRotation != cameraSession.rotation) {
                    cameraSession.rotation = normalizedRotation;
                    return;
                }
                return;
            default:
                ScreenFaceTrackeActivity activity = (ScreenFaceTrackeActivity) this.owner;
                activity.getClass();
                if (orientation != -1) {
                    Math.abs(orientation - ScreenFaceTrackeActivity.unsetIndex);
                    // Same quarter-turn snapping as the camera branch; 130 gives one quarter turn,
                    // so 90 degrees.
                    int quarterTurns = (orientation + 45) / 90;
                    int snapped = (quarterTurns * 90) % 360;
                    if (snapped != ScreenFaceTrackeActivity.unsetIndex) {
                        ScreenFaceTrackeActivity.unsetIndex = snapped;
                        int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                        // Maps the display rotation constants 0 to 3 to degrees; any other value
                        // stays 0.
                        int displayDegrees = 0;
                        if (displayRotation != 0) {
                            if (displayRotation == 1) {
                                displayDegrees = 90;
                            } else if (displayRotation == 2) {
                                displayDegrees = 180;
                            } else if (displayRotation == 3) {
                                displayDegrees = 270;
                            }
                        }
                        // Counter-rotates by display plus device angle; display 90 with snapped
                        // 180 gives (360 - 270) % 360 = 90, and the outer modulo turns 360 into 0.
                        CameraParams.jpegQuality = (360 - ((displayDegrees + ScreenFaceTrackeActivity.unsetIndex) % 360)) % 360;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
