/*
 * Draws an animated image frame by frame onto a Canvas from an AnimationBackend, choosing the
 * frame by the time elapsed since start(). draw picks the frame from the FrameScheduler's frame
 * durations and loop count, and asks the backend to render it. While running, it then schedules
 * invalidateRunnable for the end of that frame, so Android calls draw again. start() and stop()
 * set and clear the running flag and timestamps that draw reads; when stopped, lastTimeMs, which
 * onLevelChange can set, fixes the frame shown.
 */
package app.media;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationInformation;

public final class AnimatedDrawable extends Drawable implements Animatable, Action {
    public volatile ByteStringUtils frameListener;
    public final Runnable invalidateRunnable;
    public volatile boolean running;
    public final long minFrameDelay;
    public final AnimationBackend backend;
    public final FrameScheduler animationState;
    public long startTimeMs;
    /**
     * Elapsed time of the last drawn frame, and -1 after start or stop. While stopped, draw shows
     * the frame at this time, with negative values treated as 0.
     */
    public long lastTimeMs;
    public PaintState paint;
    public int droppedFrames;
    public AnimatedDrawable() {
        this.minFrameDelay = 8L;
        this.frameListener = EMPTY_STATE;
        // 匿名内部类，重复绘制帧
        invalidateRunnable = new Runnable() {
            @Override
            public final void run() {
                // Clears any still-queued copy of this runnable, then invalidates so that the next
                // draw schedules the following frame.
                AnimatedDrawable drawable = AnimatedDrawable.this;
                drawable.unscheduleSelf(drawable.invalidateRunnable);
                drawable.invalidateSelf();
            }
        };

        // Both stay null with this constructor, so draw does nothing, start never enters the
        // running state and the intrinsic sizes fall back to Drawable's.
        backend = null;
        animationState = null;
    }

    public final static ByteStringUtils EMPTY_STATE = new ByteStringUtils();

    @Override
    public final void run2() {
        AnimationBackend b = backend;
        if (b != null) {
            b.clear();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (backend != null && animationState != null) {
            long uptimeMillis;
            long elapsedTime;
            uptimeMillis = SystemClock.uptimeMillis();
            // Running uses uptime since start; when stopped, the last stored time is reused, so
            // the same frame keeps showing.
            if (running) {
                elapsedTime = uptimeMillis - startTimeMs;
            } else {
                long lastTime = lastTimeMs;
                if (lastTime < 0) {
                    lastTime = 0;
                }
                elapsedTime = lastTime;
            }
            FrameScheduler state = animationState;
            int frameIterator;
            int loopCount = state.animationInformation.getLoopCount();
            // Loop count 0 means loop forever. With loop count 2, a 300 ms loop and 650 ms
            // elapsed, 650 / 300 = 2 full loops, so the animation is over and -1 marks it.
            if (loopCount != 0 && elapsedTime / state.getLoopDurationMs() >= state.animationInformation.getLoopCount()) {
                frameIterator = -1;
            } else {
                // Walks cumulative frame durations within the current loop. With durations 100,
                // 100, 100 and 450 ms elapsed, the time is 150 ms into the loop, which is not
                // below 100 but is below 200, so frame 1.
                long elapsed = elapsedTime % state.getLoopDurationMs();
                long nextTimeMs = 0;
                frameIterator = 0;
                while (true) {
                    nextTimeMs += (long) state.animationInformation.getFrameDurationMs(frameIterator);
                    if (elapsed < nextTimeMs) {
                        break;
                    }
                    frameIterator++;
                }
            }
            if (frameIterator == -1) {
                // A finished animation holds its last frame and stops running, so no further
                // redraw is scheduled.
                frameIterator = backend.getFrameCount() - 1;
                frameListener.getClass();
                running = false;
            } else if (frameIterator == 0) {
                frameListener.getClass();
            }
            frameListener.getClass();
            // A false result from drawFrame counts as a dropped frame, and the frame is not
            // retried.
            if (!backend.drawFrame(this, canvas, frameIterator)) {
                droppedFrames++;
                if (LogUtil.logger.isLoggable(2)) {
                    LogUtil.logDebug(AnimatedDrawable.class, "Dropped a frame. Count: %s", Integer.valueOf(droppedFrames));
                }
            }
            long uptimeMillis2;
            uptimeMillis2 = SystemClock.uptimeMillis();
            if (running) {
                FrameScheduler scheduler = this.animationState;
                long scheduledTimeMs;
                scheduledTimeMs = scheduler.getLoopDurationMs();
                // A zero-length loop or a finished animation gives -1, and nothing is scheduled.
                if (scheduledTimeMs == 0) {
                    scheduledTimeMs = -1;
                } else {
                    long elapsedTimeMs = uptimeMillis2 - startTimeMs;
                    int loops = scheduler.animationInformation.getLoopCount();
                    if (loops != 0 && elapsedTimeMs / scheduler.getLoopDurationMs() >= scheduler.animationInformation.getLoopCount()) {
                        scheduledTimeMs = -1;
                    } else {
                        long elapsed = elapsedTimeMs % scheduledTimeMs;
                        int frames = scheduler.animationInformation.getFrameCount();
                        long frameEndMs = 0;
                        // Finds where the shown frame ends. With durations 100, 100, 100 and 450
                        // ms since start, the time is 150 ms into the loop and the sum stops at
                        // 200, so the frame ends at 450 + (200 - 150) = 500 ms.
                        for (int i = 0; i < frames && frameEndMs <= elapsed; i++) {
                            frameEndMs += (long) scheduler.animationInformation.getFrameDurationMs(i);
                        }
                        scheduledTimeMs = (frameEndMs - elapsed) + elapsedTimeMs;
                    }
                }
                if (scheduledTimeMs != -1) {
                    // In that example the redraw is posted at startTimeMs + 508 ms uptime, which
                    // includes the 8 ms minFrameDelay.
                    long delayTime = scheduledTimeMs + minFrameDelay;
                    scheduleSelf(invalidateRunnable, startTimeMs + delayTime);
                }
            }
            // After the animation finishes by itself, this keeps later draws on the last frame;
            // stop() resets it to -1.
            lastTimeMs = elapsedTime;
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        AnimationBackend b = backend;
        if (b == null) {
            return super.getIntrinsicHeight();
        }
        return b.getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        AnimationBackend b = backend;
        if (b == null) {
            return super.getIntrinsicWidth();
        }
        return b.getIntrinsicWidth();
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, reported whatever the frames contain.
        return -3;
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        AnimationBackend b = backend;
        if (b != null) {
            b.setBounds(bounds);
        }
    }

    @Override
    public final boolean onLevelChange(int i) {
        // While stopped, the level acts as a frame time: level 150 with 100 ms frames shows frame
        // 1. Returns true only when the value changed, after requesting a redraw.
        if (running) {
            return false;
        }
        if (lastTimeMs == i) {
            return false;
        } else {
            lastTimeMs = i;
            invalidateSelf();
            return true;
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        if (paint == null) {
            // Created on the first alpha or filter call; the value is also forwarded to the
            // backend when there is one.
            paint = new PaintState();
        }
        paint.alpha = alpha;
        AnimationBackend b = backend;
        if (b != null) {
            b.setAlpha(alpha);
        }
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        if (paint == null) {
            paint = new PaintState();
        }
        paint.colorFilter = cf;
        // Marks that setColorFilter was called, even with a null filter.
        paint.colorFilterSet = true;
        AnimationBackend b = backend;
        if (b != null) {
            b.setColorFilter(cf);
        }
    }

    @Override
    public final void start() {
        if (!running) {
            AnimationInformation info = backend;
            // Images with one frame, or no backend, never start running. The backend is read
            // through its AnimationInformation type.
            if (info != null && info.getFrameCount() > 1) {
                running = true;
                startTimeMs = SystemClock.uptimeMillis();
                this.lastTimeMs = -1;
                invalidateSelf();
                frameListener.getClass();
            }
        }
    }

    @Override
    public final void stop() {
        if (running) {
            running = false;
            // Resets the timing, so a later draw while stopped shows frame 0 (the -1 is clamped to
            // 0), and cancels the pending redraw.
            startTimeMs = 0;
            lastTimeMs = -1;
            unscheduleSelf(invalidateRunnable);
            frameListener.getClass();
        }
    }
}
