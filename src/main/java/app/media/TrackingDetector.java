/*
 * track() is called once per frame. While the tracker holds a target it returns the tracker's box;
 * otherwise it runs the CNN face detector, counts consecutive overlapping detections, and after
 * enough of them copies the frame and submits run(). run() widens the face box and starts
 * ObjectTracker on the copy, and its result sets detected, which switches track() to tracker mode.
 * busy blocks a second submission and freezes faceRect while one is pending. loadModel must
 * succeed and tracking must be true before any capture happens.
 */
package app.media;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.aldetro.detector.KeyPoint;
import com.aldetro.detector.ObjectTracker;
import com.aldetro.detector.SimplePose;
import com.aldetro.photo.utils.FaceDetectCnn;
import com.aldetro.photo.utils.Rect2f;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.opencv.core.Mat;

/**
 * Finds a face in camera frames and, once it holds still, starts an object tracker on a background
 * thread. track() and reset() hold lock; run() runs on the single-thread executor and takes it only
 * to publish its result.
 */
public final class TrackingDetector implements Runnable {

    // ---- Tunable constants ----
    private static final int DEBOUNCE_INTERVAL = 100;

    /**
     * A detection counts toward a capture only when its score is above this value, so 91 qualifies
     * and 90 does not.
     */
    private static final int THRESHOLD = 90;

    /**
     * A capture needs stableCount above this: the first qualifying frame only records lastRect,
     * and the next six overlapping frames raise stableCount to 6, so the seventh qualifying frame
     * starts the tracker.
     */
    private static final int SHAKE_THRESHOLD = 5;

    public boolean enabled;
    public boolean autoZoomEnabled;
    /**
     * Sets the horizontal padding run() adds on each side of the face: 10% of the width when true,
     * 25% when false.
     */
    public boolean wideMargin;
    /**
     * detectPoses returns an empty list unless this is set.
     */
    public boolean poseEnabled;

    public final Context     context;
    /**
     * A single thread, so queued run() calls execute one at a time in submission order.
     */
    public final ExecutorService executor;
    /**
     * Filled by trackFrame on each tracked frame and read back as a RectF.
     */
    public final BoundsRect trackBox;
    /**
     * Private copy of the captured frame for run(), so the caller can reuse its Mat while the
     * tracker starts.
     */
    public final Mat         frame;

    /**
     * Guards results, detected, busy and stopped between track(), reset() and run(); loadModel
     * synchronizes on this object instead, so it does not hold off track().
     */
    public final Object lock = new Object();

    /**
     * Latest detected face box, left unchanged while busy so run() sees the box that matches its
     * copied frame; run() enlarges it in place.
     */
    public final RectF faceRect;
    /**
     * Box of the previous qualifying detection, used for the overlap test; empty means there is no
     * previous box yet.
     */
    public final RectF lastRect;

    /**
     * Set by loadModel; while it is null, track() returns an empty list.
     */
    public FaceDetectCnn detector;
    public boolean       detectorLoaded;

    /**
     * One reused object returned for every tracked frame, so its contents are overwritten by the
     * next track() call.
     */
    public volatile DetectionResult2   trackedResult;
    public          int                stableCount;

    // Object tracker
    public          boolean            tracking;
    /**
     * Created by the first track() call that has a detector; run() relies on it, which holds
     * because execute is only reached after creation.
     */
    public          ObjectTracker      tracker;
    /**
     * Width of the last accepted detection. Example: with 100, a tracked width of 301 differs by
     * 201, more than 200, and drops the target, while a width of 0 differs by only 100 and is
     * kept.
     */
    public          float              lastWidth;

    /**
     * Set by reset() so a run() already in progress cannot turn tracker mode back on; cleared at
     * each new capture.
     */
    public volatile boolean            stopped;
    /**
     * Reused output list cleared at the start of track() and detectPoses(); callers get this same
     * list back, so its contents change on the next call.
     */
    public volatile LinkedList<DetectionResult2>  results;

    // State flags
    public          boolean            busy;
    /**
     * True while the object tracker holds the target, in which case track() skips face detection.
     */
    public          boolean            detected;
    /**
     * Time of the last capture, used for the DEBOUNCE_INTERVAL check.
     */
    public          long               lastCaptureTime;

    public TrackingDetector(Context context) {
        this.trackedResult = new DetectionResult2();
        this.results       = new LinkedList<>();
        this.detected      = false;
        this.faceRect      = new RectF();
        this.lastRect      = new RectF();
        this.stableCount   = 0;
        this.executor      = Executors.newFixedThreadPool(1);
        this.trackBox      = new BoundsRect();
        this.frame         = new Mat();
        new ArrayList<>();
        this.context       = context;
    }

    // -------------------------------------------------------
    // Helper: check whether the box is rejected for capture
    // -------------------------------------------------------
    public static boolean isRejected(RectF rect, Mat frame) {
        // Only boxes with width at most height, height at most 1.4 times width, fully inside the
        // frame and at least 10 px from every edge pass. Example on a 640x480 frame: a 100x120 box
        // at left 50, top 50 passes, while the same box at left 5 fails the margin test.
        float width = rect.width();
        float height = rect.height();
        boolean rejected = true;
        if (!(width > height)) {
            float ratio = width / height;
            if (!(ratio >= 2.0f)) {
                float inverseRatio = height / width;
                if (!(inverseRatio >= 2.0f) && !(ratio > 1.4f) && !(inverseRatio > 1.4f)
                        && 0.0f <= rect.left && 0.0f <= rect.width()) {
                    if (rect.width() + rect.left <= frame.cols() && 0.0f <= rect.top && 0.0f <= rect.height()) {
                        if (rect.height() + rect.top <= frame.rows()
                                && !(rect.left < 10.0f)
                                && !(rect.top < 10.0f)
                                && !(frame.width() - rect.right < 10.0f)
                                && !(frame.height() - rect.bottom < 10.0f)) {
                            rejected = false;
                        }
                    }
                }
            }
        }
        return rejected;
    }

    // ---- Detection Core Algorithm ----

    public final LinkedList<DetectionResult2> track(Mat frame) {
        // Holding lock for the whole call keeps run() from publishing detected in the middle of a
        // frame.
        synchronized (lock) {
            this.results.clear();
            FaceDetectCnn faceDetectCnn;
            if ((faceDetectCnn = this.detector) != null) {
                if (this.tracker != null) {
                    // The tracker box replaces detection only when tracking is on, a target is
                    // held and trackFrame succeeds; a failed trackFrame falls through to face
                    // detection on the same frame.
                    if (tracking && detected && this.tracker.trackFrame(frame.getNativeObjAddr(), this.trackBox)) {
                        final RectF rectF = this.trackBox.toRectF();

                        // Drop the tracked box when its width jumps too far from the last detection
                        if (Math.abs(lastWidth - rectF.width()) > lastWidth * 2) {
                            // The target is dropped and an empty list returned, so the next frame
                            // runs detection.
                            detected = false;
                            return this.results;
                        }

                        // Tracked boxes are reported with score 100 in the shared trackedResult.
                        trackedResult.update(100, rectF.left, rectF.top, rectF.right, rectF.bottom);
                        results.add(trackedResult);
                        return this.results;
                    }
                    faceDetectCnn = detector;
                } else {
                    // The first call with a detector only creates the tracker, and detection still
                    // runs on this frame.
                    tracker = new ObjectTracker(context);
                }
                // Detection needs a loaded model; when no face is found, the counters below are
                // reset.
                if (detectorLoaded && faceDetectCnn.detectFaces(frame, 60) > 0) {
                    LinkedList<DetectionResult2> bestResults = faceDetectCnn.results;
                    DetectionResult2 bestResult = Args.pickDefault(bestResults);
                    RectF rect = bestResult.rect.getRectF();

                    // While run() is pending, faceRect keeps the box of the copied frame.
                    if (!busy) {
                        faceRect.set(rect);
                    }

                    // A new capture is only considered DEBOUNCE_INTERVAL ms after the last one
                    if (tracking && System.currentTimeMillis() - lastCaptureTime > DEBOUNCE_INTERVAL) {
                        // detected is cleared here so that only a fresh run() result can switch
                        // back to tracker mode.
                        detected = false;
                        // A detection that scores too low or fails isRejected skips the stability
                        // count, and the detector's own list is returned.
                        if (bestResult.score > THRESHOLD &&
                                !isRejected(rect, frame)) {
                            if (!busy) {
                                // RectF.intersect shrinks rect to the overlap when it returns
                                // true, so lastRect, lastWidth and the next overlap test use the
                                // overlap rather than the raw box.
                                if (!lastRect.isEmpty()) {
                                    if (rect.intersect(lastRect)) {
                                        stableCount += 1;
                                    } else {
                                        stableCount = 0;
                                    }
                                }
                                lastRect.set(rect);

                                // Count the frames in which the face stays in place
                                if (stableCount > SHAKE_THRESHOLD) {
                                    // Keep a copy of the frame for the background tracker start
                                    frame.copyTo(this.frame);

                                    // Resetting here means the next capture needs a fresh run of
                                    // stable frames, and busy stays true until run() clears it.
                                    lastRect.setEmpty();
                                    stableCount = 0;
                                    busy = true;
                                    // stopped is cleared before submission so that run() may
                                    // publish its result.
                                    stopped = false;
                                    executor.execute(this);
                                    lastCaptureTime = System.currentTimeMillis();
                                }
                            }
                            // The returned list holds just the accepted face, and its width
                            // becomes the reference for the tracker jump check.
                            results.add(bestResult);
                            lastWidth = rect.width();
                            return this.results;
                        }
                    }
                    // Inside the debounce window, with tracking off, or for a rejected face, the
                    // detector's full list goes back with no capture bookkeeping.
                    return bestResults;
                }

                // No detected face or no loaded model: the stability run and the current target
                // are forgotten.
                stableCount = 0;
                detected = false;
                lastRect.setEmpty();
            }
            return this.results;
        }
    }

    /**
     * Unlike track(), this takes no lock and does not check detectorLoaded; detector must already
     * be set.
     */
    public final boolean hasFace(Mat frame) {
        System.currentTimeMillis();

        final int detectFaces = detector.detectFaces(frame, 60);

        return detectFaces > 0;
    }

    /**
     * SimplePose.results is static, so it is filled under the SimplePose class lock. Keypoints
     * with a score of at least 0.65 whose box is less than twice as wide as tall are kept; for
     * example, a 50x30 box passes and a 70x30 box is dropped. Scores become integer percentages by
     * truncation.
     */
    public final LinkedList<DetectionResult2> detectPoses(final Mat image) {
        this.results.clear();
        if (this.poseEnabled) {
            final LinkedList<DetectionResult2> results = this.results;
            final ArrayList poseResults;
            synchronized (SimplePose.class) {
                SimplePose.results.clear();
                final KeyPoint[] detect = SimplePose.detect(image.nativeObj, SimplePose.running);
                if (detect != null && detect.length > 0) {
                    for (int i = 0; i < detect.length; ++i) {
                        final KeyPoint keyPoint = detect[i];
                        final Rect rect = keyPoint.getRect();
                        final float score = keyPoint.score;
                        if (score < 0.65 || rect.width() >= rect.height() * 2) continue;
                        final DetectionResult2 e = new DetectionResult2((int) (keyPoint.score * 100.0f), keyPoint.getRect(), keyPoint.x, keyPoint.y);
                        e.prob = keyPoint.prob;
                        e.hasPose = SimplePose.running;
                        SimplePose.results.add(e);
                    }
                }
                poseResults = SimplePose.results;
            }
            results.addAll(poseResults);
        }
        return this.results;
    }

    // ---- Model Management ----

    public final String getModelDir() {
        // Model files live under the app's private files directory, and loadModel both checks for
        // and initializes from this path.
        return this.context.getFilesDir() + "/detector/model/";
    }

    /**
     * If RFB-320.bin is present, FaceDetectCnn initializes from the model directory; otherwise the
     * data2.dat asset archive is unpacked there first. When extraction fails, nothing is set and
     * detectorLoaded stays false, so track() keeps returning empty lists.
     */
    public final void loadModel() {
        System.currentTimeMillis();
        synchronized (this) {
            final String modelDir = this.getModelDir();
            if (new File(modelDir + "RFB-320.bin").exists()) {
                this.detector = FaceDetectCnn.getInstance();
                System.currentTimeMillis();
                this.detectorLoaded = FaceDetectCnn.getInstance().initialize(this.context, this.getModelDir());
                System.currentTimeMillis();
            } else {
                // Extract data to file and load the model
                if (FileUtils2.extractAssetZip(this.context, "data2.dat", this.getModelDir())) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    this.detector = FaceDetectCnn.getInstance();
                    System.currentTimeMillis();
                    this.detectorLoaded = FaceDetectCnn.getInstance().initialize(this.context, this.getModelDir());
                    System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Ends tracker mode and sets stopped so a run() in progress discards its result; busy is left
     * for run() to clear.
     */
    public final void reset() {
        synchronized (this.lock) {
            this.results.clear();
            this.detected = false;
            this.stopped = true;
        }
    }

    // ---- Executor Runnable ----
    @Override
    public final void run() {
        // Checks the frozen faceRect against the copied frame again. Example without wideMargin: a
        // 100x120 box grows by 25 px left and right and 6 px top and bottom, giving 150x132.
        if (!isRejected(faceRect, frame)) {
            float width = faceRect.width();
            float height = faceRect.height();
            RectF faceRectLocal;
            double val;
            double val2;
            if (!this.wideMargin) {
                faceRectLocal = this.faceRect;
                val = width;
                val2 = 0.25;
            } else {
                faceRectLocal = this.faceRect;
                val = width;
                val2 = 0.1;
            }
            faceRectLocal.inset(-(int) (val * val2), -(int) (height * 0.05));
            final Rect2f rect2f = new Rect2f(this.faceRect);
            // The tracker starts outside lock, so track() keeps serving frames in the meantime.
            boolean tracked = this.tracker.track(this.frame, rect2f);
            synchronized (this.lock) {
                if (!this.stopped) {
                    detected = tracked;
                }
            }
        }
        // busy is cleared in every case, including a rejected box, so captures can resume.
        synchronized (this.lock) {
            this.busy = false;
        }
    }
}
