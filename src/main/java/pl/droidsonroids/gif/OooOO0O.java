package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the drawable's next frame and posts its handler messages.
 */
public final class OooOO0O extends OooOOO0 {

    public OooOO0O(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public final void OooO00o() {
        // A negative delay means no further frame. The frame time becomes Long.MIN_VALUE and
        // mIsRunning is cleared.
        long timeTillNextFrame = OooO.mNativeInfoHandle.renderFrame(OooO.mBuffer);
        if (timeTillNextFrame >= 0) {
            OooO.mNextFrameRenderTime = SystemClock.uptimeMillis() + timeTillNextFrame;
            // The task is rescheduled only while the drawable is visible, mIsRunning is set and
            // mIsRenderingTriggeredOnDraw is not.
            if (OooO.isVisible() && OooO.mIsRunning && !OooO.mIsRenderingTriggeredOnDraw) {
                OooO.mExecutor.remove(this);
                OooO.mRenderTaskSchedule = OooO.mExecutor.schedule(this, timeTillNextFrame, TimeUnit.MILLISECONDS);
            }
            // On the last frame, with entries in mListeners, a message is sent for the frame time.
            // Its what is the loop count, lowered by one once it reaches getLoopCount() unless it is zero.
            // For example, a count of 3 with getLoopCount() of 3 sends 2.
            if (!OooO.mListeners.isEmpty() && OooO.mNativeInfoHandle.getCurrentFrameIndex() == OooO.mNativeInfoHandle.getNumberOfFrames() - 1) {
                GifInfoHandle handle = OooO.mNativeInfoHandle;
                int currentLoop = handle.getCurrentLoop();
                OooO.mInvalidationHandler.sendEmptyMessageAtTime(
                        currentLoop != 0 && currentLoop >= handle.getLoopCount() ? currentLoop - 1 : currentLoop,
                        OooO.mNextFrameRenderTime);
            }
        } else {
            OooO.mNextFrameRenderTime = Long.MIN_VALUE;
            OooO.mIsRunning = false;
        }
        // Message -1 is sent for time 0 only when none is queued, so repeated runs add no
        // duplicates.
        if (OooO.isVisible() && !OooO.mInvalidationHandler.hasMessages(-1/*what*/)) {
            OooO.mInvalidationHandler.sendEmptyMessageAtTime(-1/*what*/, 0);
        }
    }
}
