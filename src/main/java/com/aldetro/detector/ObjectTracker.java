/*
 * Wraps a native single-object tracker behind a handle: track seeds it with a box on an OpenCV
 * Mat, trackFrame advances it by one frame, and native code reports each new box through result.
 * result smooths the box by averaging recent frames while its center stays put, and trackFrame
 * copies that smoothed box into the caller's BoundsRect. The public methods synchronize on the
 * instance, and destroy releases the handle once, with finalize calling it as a fallback.
 */
package com.aldetro.detector;

import android.content.Context;
import android.graphics.RectF;

import androidx.annotation.Keep;

import app.media.BoundsRect;
import app.media.CameraParams;
import app.media.DeviceInfo;

import com.aldetro.photo.utils.Rect2f;

import java.util.Iterator;
import java.util.LinkedList;

import org.opencv.core.Mat;

public class ObjectTracker {

    /**
     * Sums by iteration and divides by size; an empty list would give 0/0, which is NaN, but
     * result only calls it with more than five entries.
     */
    public static float average(LinkedList<Float> list) {
        final Iterator<Float> iterator = list.iterator();
        float value = 0.0f;
        while (iterator.hasNext()) {
            value += iterator.next();
        }
        return value / list.size();
    }

    public long nativeHandle;
    public boolean lost;
    public boolean released;
    public final float scoreThreshold;
    /**
     * Histories of accepted frames; all four are added to, cleared and trimmed together, so they
     * always have equal length.
     */
    public final LinkedList<Float> xHistory = new LinkedList<>();
    public final LinkedList<Float> yHistory = new LinkedList<>();
    public final LinkedList<Float> widthHistory = new LinkedList<>();
    public final LinkedList<Float> heightHistory = new LinkedList<>();

    public BoundsRect trackResult;
    /**
     * Last box reported, compared with the next one to detect movement; candidateRect holds the
     * new box for that comparison.
     */
    public final RectF rect = new RectF();
    public final RectF candidateRect = new RectF();

    // Called from native code with the tracked box; smooths it over the last frames while it stays still.
    @Keep
    private void result(float left, float top, float width, float height, boolean status, float score) {
        if (trackResult == null) {
            trackResult = new BoundsRect();
        }

        boolean diffDirection = false;
        // Any change counts as movement when there is no previous box or CameraParams.orientation
        // is below 10; otherwise a center shift of 2 pixels or more on either axis does, e.g.
        // centers (100, 100) and (101.5, 100) count as still.
        if (!rect.isEmpty() && CameraParams.orientation >= 10) {
            candidateRect.set(left, top, left + width, top + height);
            if (!(Math.abs(rect.centerX() - candidateRect.centerX()) < 2 && Math.abs(rect.centerY() - candidateRect.centerY()) < 2)) {
                diffDirection = true;
            }
        } else {
            diffDirection = true;
        }
        rect.set(left, top, left + width, top + height);

        // Only frames with a true status and no movement extend the history; any other frame
        // empties it, so smoothing restarts after motion or a failed frame.
        if(status && !diffDirection) {
            xHistory.add(left);
            yHistory.add(top);
            widthHistory.add(width);
            heightHistory.add(height);
        } else if (xHistory.size() > 0) {
            xHistory.clear();
            yHistory.clear();
            widthHistory.clear();
            heightHistory.clear();
        }

        // With six entries the box becomes their mean and the oldest is dropped, so from then on
        // each call averages exactly six frames including the newest; the first five still frames
        // pass through unsmoothed.
        if(xHistory.size() > 5) {
            left = average(xHistory);
            top = average(yHistory);
            width = average(widthHistory);
            height = average(heightHistory);

            xHistory.removeFirst();
            yHistory.removeFirst();
            widthHistory.removeFirst();
            heightHistory.removeFirst();
        }

        trackResult.left = left;
        trackResult.top = top;
        trackResult.width = width;
        trackResult.height = height;
        // The native score is kept in margin, which trackFrame compares with scoreThreshold.
        trackResult.margin = score;
    }

    private native long createInstance(Context context);
    private native void release(long handle);
    private native boolean init(long handle, long frameAddr, Rect2f rect2f, Object data);
    private native boolean process(long handle, long frameAddr);

    public final synchronized boolean track(Mat frame, Rect2f rect2f) {
        // Clears lost before seeding; trackFrame reads it to choose its return rule.
        lost = false;
        if (released) {
            return false;
        }

        // Seeding happens only if the box lies fully inside the frame, e.g. x 600 with width 100
        // fails on a 640-column frame; a new seed also resets the smoothing history.
        if (0 <= rect2f.x && 0 <= rect2f.width && rect2f.x + rect2f.width <= frame.cols() && 0 <= rect2f.y && 0 <= rect2f.height && rect2f.y + rect2f.height <= frame.rows()) {
            xHistory.clear();
            yHistory.clear();
            widthHistory.clear();
            heightHistory.clear();

            return init(nativeHandle, frame.getNativeObjAddr(), rect2f, null);
        }

        return false;
    }

    public final synchronized boolean trackFrame(long frameAddr, BoundsRect boundsRect) {
        if (released) {
            return false;
        }

        boolean success = process(nativeHandle, frameAddr);
        boundsRect.left = trackResult.left;
        boundsRect.top = trackResult.top;
        boundsRect.width = trackResult.width;
        boundsRect.height = trackResult.height;
        boundsRect.margin = trackResult.margin;
        // When lost is set, the score decides instead of native success: a margin of 0.4 passes
        // the 0.35 threshold, 0.3 fails.
        if (lost) {
            return trackResult.margin >= scoreThreshold;
        }
        return success;
    }

    public final synchronized void destroy() {
        // These guards make destroy run its release only once, so the finalize call after an
        // explicit destroy does nothing, and zeroing the handle keeps later calls away from the
        // released instance.
        if (!released && nativeHandle != 0) {
            release(nativeHandle);
            released = true;
            nativeHandle = 0;
        }
    }

    public ObjectTracker(Context context) {
        this.scoreThreshold = 0.35f;
        // scoreThreshold is fixed at 0.35, and the native handle is created here before any other
        // native call can use it.
        this.nativeHandle = createInstance(context);
        DeviceInfo.init(context);
    }

    @Override
    public final void finalize() throws Throwable {
        destroy();
        super.finalize();
    }
}
