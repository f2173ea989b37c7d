package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the drawable's next frame and posts its handler messages.
 */
public final class OooOO0O extends OooOOO0 {

    public OooOO0O(OooO0OO drawable) {
        super(drawable);
    }

    @Override
    public final void OooO00o() {
        // A negative delay means no further frame. The frame time becomes Long.MIN_VALUE and
        // OooOO0 is cleared.
        long timeTillNextFrame = OooO.OooOOOO.OooOo00(OooO.OooOOO);
        if (timeTillNextFrame >= 0) {
            OooO.OooOO0O = SystemClock.uptimeMillis() + timeTillNextFrame;
            // The task is rescheduled only while the drawable is visible, OooOO0 is set and
            // OooOo00 is not.
            if (OooO.isVisible() && OooO.OooOO0 && !OooO.OooOo00) {
                OooO.OooO_2.remove(this);
                OooO.OooOo = OooO.OooO_2.schedule(this, timeTillNextFrame, TimeUnit.MILLISECONDS);
            }
            // On the last frame, with entries in OooOOOo, a message is sent for the frame time.
            // Its what is the loop count, lowered by one once it reaches OooO() unless it is zero.
            // For example, a count of 3 with OooO() of 3 sends 2.
            if (!OooO.OooOOOo.isEmpty() && OooO.OooOOOO.OooO0OO() == OooO.OooOOOO.OooOO0o() - 1) {
                GifInfoHandle handle = OooO.OooOOOO;
                int currentLoop = handle.OooO0Oo();
                OooO.OooOo0.sendEmptyMessageAtTime(
                        currentLoop != 0 && currentLoop >= handle.OooO() ? currentLoop - 1 : currentLoop,
                        OooO.OooOO0O);
            }
        } else {
            OooO.OooOO0O = Long.MIN_VALUE;
            OooO.OooOO0 = false;
        }
        // Message -1 is sent for time 0 only when none is queued, so repeated runs add no
        // duplicates.
        if (OooO.isVisible() && !OooO.OooOo0.hasMessages(-1/*what*/)) {
            OooO.OooOo0.sendEmptyMessageAtTime(-1/*what*/, 0);
        }
    }
}
