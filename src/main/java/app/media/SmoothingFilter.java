package app.media;

/**
 * Smooths the phone's orientation angles: each new reading moves the held angles a fifth of the
 * way towards it, so hand shake does not reach the gimbal.
 */
public final class SmoothingFilter {
    public static final float FACTOR = 0.2F;
    public float[] smoothed;

    public final float[] filter(float[] angles) {
        if (smoothed == null || smoothed.length != angles.length) {
            smoothed = angles.clone();
        } else {
            for (int i = 0; i < angles.length; i++) {
                smoothed[i] += (angles[i] - smoothed[i]) * FACTOR;
            }
        }
        return smoothed.clone();
    }
}
