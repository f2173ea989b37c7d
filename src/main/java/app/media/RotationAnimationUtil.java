/*
 * Animates a view's rotation between orientation angles over 400 ms with a decelerating curve.
 */
package app.media;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class RotationAnimationUtil {
    /**
     * Equal angles start no animation.
     */
    public static void rotateIfChanged(float orientation, float rotation, View view) {
        if (orientation != rotation) {
            animateRotation(orientation, rotation, view);
        }
    }

    public static void animateRotation(float orientation, float rotation, View view) {
        float startRotation = 0.0f;
        // Turns between 0 and 270 are taken as 90° the other way: 0 to 270 animates 0 to -90, and
        // 270 to 0 animates -90 to 0, instead of sweeping 270°. Every other pair animates directly
        // from orientation to rotation.
        if (orientation == 0.0f && rotation == 270.0f) {
            rotation = -90.0f;
        } else if (orientation == 270.0f && rotation == 0.0f) {
            startRotation = -90.0f;
        } else {
            startRotation = orientation;
        }
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator.setDuration(400);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setTarget(view);
        objectAnimator.setPropertyName("Rotation");
        objectAnimator.setFloatValues(startRotation, rotation);
        objectAnimator.start();
    }
}
