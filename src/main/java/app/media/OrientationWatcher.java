package app.media;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Remembers the last snapped rotation and reports when it moves by more than 60 degrees.
 */
public final class OrientationWatcher extends OrientationEventListener {
   public final AppComponents owner;
   public OrientationWatcher(final AppComponents owner, final Context context) {
        super(context);
        this.owner = owner;
    }
    @Override
    public final void onOrientationChanged(int orientation) {
       final KeyState keyState = owner.keyState;
        // An unknown orientation leaves the current rotation unchanged
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            keyState.getClass();
            return;
        }
        // Angular distance between the new reading and the current rotation
        final int delta = Math.abs(orientation - keyState.rotation);
        // Wraps around the circle: a reading of 350 against a rotation of 0 gives delta 350 but
        // distance 10.
        final int steps = (delta > 180) ? (360 - delta) : delta;
        // Only react to changes of more than 60 degrees, snapped to a multiple of 90
        if (steps > 60) {
            // Rounds to the nearest quarter turn: 350 becomes 360 and wraps to 0, while 300
            // becomes 270.
            final int refined = ((orientation + 45) / 90 * 90) % 360;
            if (refined != keyState.rotation) {
                keyState.rotation = refined;
                keyState.onRotationChanged();
            }
        }
    }
}
