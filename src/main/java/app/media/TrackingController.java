/*
 * Runs subject tracking, pose or object detection, and face-driven auto zoom on camera frames,
 * then publishes the results to the camera activity. queueFrame stores each frame under frameLock
 * and wakes a waiting thread, and startTrackingThread starts the tracking thread. processFrame
 * does the per-frame work in three independent stages, chosen by trackingMode, by
 * poseMode/objectMode, and by trackOnly. updateConfiguration sets scale and clears matrixUpdated
 * so that the next updateMatrix rebuilds the frame-to-view matrices that processFrame maps
 * through. The set* methods switch modes, reset the shared rectangles and lists, and arm the
 * main-thread TrackingHandler timeouts: message 1 for tracking and message 2 for detection.
 */
package app.media;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraActivity.GestureCallback;
import com.aldetro.detector.ObjectTracker;
import com.aldetro.detector.SimplePose;
import com.aldetro.photo.utils.Rect2f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.Mat;

public final class TrackingController {
    /**
     * Shared by all instances; -1 until getInputSize first derives it from the device level.
     */
    public static int cachedInputSize = -1;
    /**
     * Frame height scaled to the input width with the aspect ratio kept; rewritten on every
     * updateConfiguration call, even when nothing changed.
     */
    public static int scaledHeight;
    /**
     * User-chosen subject, in the space scaleMatrix maps into; processFrame maps it back through
     * inverseScaleMatrix before handing it to the tracker, and stopTracking empties it.
     */
    public RectF targetRect;
    public Context context;
    public int rotation;
    public boolean trackingMode;
    public boolean poseMode;
    public Handler handler;
    public boolean objectMode;
    public boolean mapCoordinates;
    /** Detection rects grow as a copy by 10% per side (CallbackDispatcher2) instead of 20% in place. */
    public boolean needsRelayout;
    public boolean trackingFound;
    public TextureRegion trackingResult;
    /**
     * Set to 2 by setTargetRect and to 0 by setTrackingEnabled; processFrame tracks only at stage
     * 2 with a non-empty targetRect.
     */
    public int trackingStage;
    /**
     * Latest tracker box after scaleMatrix; it becomes the overlay's clip bounds.
     */
    public volatile RectF trackedRect;
    public volatile RectF pendingRect;
    /**
     * Scratch rectangle that processFrame overwrites for every result it maps.
     */
    public volatile RectF tempRect;
    public boolean tracking;
    public float scale;
    /**
     * Wall-clock ms of the last frame with detections, or 0 after notifyTrackingState has timed it
     * out.
     */
    public long lastDetectTime;
    public long lastUpdateTime;
    /**
     * Wall-clock ms of the last visible tracking result; notifyTrackingState hides the overlay
     * once this is over 1000 ms old.
     */
    public long lastResultTime;
    /**
     * True only after ObjectTracker.track accepted the initial rectangle; cleared by every mode
     * switch and by stopTracking.
     */
    public boolean trackerReady;
    public HandDetectionState recorder;
    /**
     * Previously selected subject; selectTrackedObject prefers a detection overlapping it, and
     * null means no preference.
     */
    public RectF lastRect;
    public CameraActivity.CameraCallback listener;
    public ObjectTracker objectTracker;
    public boolean hasDetection;
    public boolean trackingLost;
    public TrackingDetector detector;
    public boolean continuousMode;
    public boolean trackOnly;
    public boolean autoZoomEnabled;
    public long lastZoomTime;
    public RectF detectRect;
    public boolean paused;
    public long lastStartTime;
    /**
     * cropToRect makes detection keep every in-frame result instead of one selected subject.
     */
    public boolean cropToRect, rectSelectEnabled;
    public LinkedList trackedObjects, resultRects, pointGroups;
    public BoundsRect detectionBox;
    public RectF boxRect;
    /**
     * frameLock guards frameRequest and the frame handoff in queueFrame; trackingLock is the
     * monitor setFrameData notifies.
     */
    public Object trackingLock, frameLock;
    public volatile FixedSizeBuffer gpuProcessor;
    public Object matrixLock;
    public long fpsStartTime;
    public int fpsFrameCount;
    public int poseFpsCount;
    public ImageFormat imageFormat;
    public boolean mirrored;
    public byte[] pendingFrame;
    public byte[] frameData;
    public volatile Thread trackingThread;
    public boolean threadStarted;
    /**
     * Set true just before trackingLock is notified, so setFrameData notifies at most once until
     * the waiter resets it.
     */
    public boolean frameWaiting;
    public boolean frameReady;
    public boolean pendingReset;
    public RateLimiter config;
    public boolean fetchStarted;
    public float zoomRatio;
    public Mat grayMat;
    public int outputWidth, outputHeight;
    public Mat cachedMat;
    /**
     * matrixUpdated stays true until updateConfiguration reports a change, which makes
     * updateMatrix rebuild the matrices.
     */
    public boolean matrixUpdated, sizeSet;
    public TransferState frameRequest;
    public ActivityCallback callback;
    public HandResultListener resultListener;
    public long fpsSampleStart;
    public Matrix inverseMatrix, inverseRotation, scaleMatrix, inverseScaleMatrix;
    public int viewHeight, viewWidth;
    /**
     * Holds left, right, top, bottom in that order for the gpuProcessor mapper, so the x values
     * sit at indexes 0–1 and the y values at 2–3.
     */
    public float[] cornerBuffer;
    public long lastRectTime;
    public volatile LinkedList resultList;
    public Mat rotatedFrame;
    public volatile LinkedList pointBuffer;
    public Matrix transformMatrix;
    /**
     * Values seen by the previous updateConfiguration; release sets the sizes to -1 so the next
     * configuration always counts as changed.
     */
    public int lastWidth, lastHeight;
    public boolean lastMirrored;
    public int lastRotation;
    public TrackingHandler messageHandler;
    public Matrix overlayMatrix;

    /** The rectangles, lists, locks and matrices the tracking thread and the preview share. */
    public TrackingController() {
        targetRect = new RectF();
        trackedRect = new RectF();
        pendingRect = new RectF();
        tempRect = new RectF();
        lastRect = new RectF();
        detectRect = new RectF();
        boxRect = new RectF();
        trackedObjects = new LinkedList();
        resultRects = new LinkedList();
        pointGroups = new LinkedList();
        resultList = new LinkedList();
        pointBuffer = new LinkedList();
        detectionBox = new BoundsRect();
        trackingLock = new Object();
        frameLock = new Object();
        matrixLock = new Object();
        config = new RateLimiter();
        frameRequest = new TransferState();
        inverseMatrix = new Matrix();
        inverseRotation = new Matrix();
        scaleMatrix = new Matrix();
        inverseScaleMatrix = new Matrix();
        transformMatrix = new Matrix();
        overlayMatrix = new Matrix();
        cornerBuffer = new float[4];
        // Bound to the main looper, so the delayed timeout messages run on the UI thread even when
        // the tracking thread posts them.
        messageHandler = new TrackingHandler(this, Looper.getMainLooper());
    }

    /**
     * True only when the tracker was initialised, a tracking session is active, and the last
     * trackFrame call found the subject.
     */
    public final boolean isTrackingReady() {
        return trackerReady && tracking && hasDetection;
    }

    /**
     * Evaluates exactly the same condition as isFrameProcessingNeeded.
     */
    public final boolean shouldProcessFrame() {
        return (trackingMode && trackingStage > 0) || isPoseDetectionNeeded() || objectMode || trackOnly;
    }

    /**
     * True when some stage of processFrame has work: tracking with a chosen stage, pose detection
     * while no tracker runs, object detection, or face-only auto zoom.
     */
    public final boolean isFrameProcessingNeeded() {
        return (trackingMode && trackingStage > 0) || isPoseDetectionNeeded() || objectMode || trackOnly;
    }

    /**
     * Hides the tracking overlay and empties its rectangles, then clears the scene by passing null
     * to the listener.
     */
    public final void resetTrackingState() {
        if (trackingResult != null) {
            trackingResult.index = 0;
            trackingResult.visible = false;
            if (trackingResult.bounds != null) {
                trackingResult.bounds.setEmpty();
            }
            if (trackingResult.clipBounds != null) {
                trackingResult.clipBounds.setEmpty();
            }
        }
        if (listener != null) {
            listener.onSceneChanged(null);
        }
    }

    /**
     * After every 60th frame, publishes frames per second over the window and starts a new one;
     * for example, 60 frames in 2000 ms give 60 * 1000 / 2000 = 30.
     */
    public final void countTrackingFps() {
        if (fpsStartTime == 0) {
            fpsStartTime = SystemClock.elapsedRealtime();
        }
        if (++fpsFrameCount > 59) {
            CameraParams.trackingFps = (int) (fpsFrameCount * 1000 / (SystemClock.elapsedRealtime() - fpsStartTime));
            fpsStartTime = SystemClock.elapsedRealtime();
            fpsFrameCount = 0;
        }
    }

    /**
     * Returns null for an empty list and the only entry's rect for a single detection. With
     * several detections it takes the first that overlaps lastRect, and otherwise falls back to
     * Args.pickDefault.
     */
    public final Rect2f selectTrackedObject() {
        if (trackedObjects.size() > 0) {
            Rect2f ff = null;
            if (trackedObjects.size() > 1) {
                DetectionResult2 pickDefault;
                if (lastRect != null) {
                    boolean found = false;
                    for (int j = 0; j < trackedObjects.size(); j++) {
                        DetectionResult2 result2 = (DetectionResult2) trackedObjects.get(j);
                        RectF rectF = result2.rect.getRectF();
                        // On a hit, RectF.intersect narrows lastRect in place, but lastRect is
                        // then replaced by the whole detection, so the next frame compares against
                        // its full size.
                        if (lastRect.intersect(rectF)) {
                            ff = result2.rect;
                            lastRect = rectF;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        pickDefault = Args.pickDefault(trackedObjects);
                    } else {
                        return ff;
                    }
                } else {
                    pickDefault = Args.pickDefault(trackedObjects);
                }
                ff = pickDefault.rect;
                return ff;
            } else {
                DetectionResult2 result2 = (DetectionResult2) trackedObjects.get(0);
                ff = result2.rect;
            }
            return ff;
        } else {
            return null;
        }
    }

    /**
     * Counts detection passes, but only while countTrackingFps has frames in its current window.
     * It publishes after every 31st pass; for example, 31 passes in 1550 ms give 20.
     */
    public final void updatePoseFps() {
        if (fpsFrameCount == 0) {
            return;
        }
        if (fpsSampleStart == 0) {
            fpsSampleStart = SystemClock.elapsedRealtime();
        }
        if (++poseFpsCount > 30) {
            CameraParams.detectionFps = (int) (poseFpsCount * 1000 / (SystemClock.elapsedRealtime() - fpsSampleStart));
            fpsSampleStart = SystemClock.elapsedRealtime();
            poseFpsCount = 0;
        }
    }

    /**
     * Device levels 3 and 4 get a 420-pixel input width and every other level gets 320; the result
     * is kept in the static field, so later instances reuse it.
     */
    public final int getInputSize() {
        if (cachedInputSize == -1) {
            int deviceType = DeviceInfo.getDeviceLevel(context);
            cachedInputSize = (deviceType == 4 || deviceType == 3) ? 420 : 320;
        }
        return cachedInputSize;
    }

    /**
     * Pose detection pauses while a tracker session is active.
     */
    public final boolean isPoseDetectionNeeded() {
        return poseMode && !tracking;
    }

    /**
     * Runs up to three stages on one frame. Tracking initialises or advances ObjectTracker on the
     * user's rectangle. Pose or object detection rotates the frame, detects, maps results to view
     * coordinates and publishes them. In trackOnly mode, detected faces feed the hand recorder for
     * auto zoom. The stages check their own flags, so several can run on the same frame.
     */
    public final void processFrame(Mat frame) {
        if (trackingMode) {
            // anchor: 跟踪
            if (trackingStage == 2 && !targetRect.isEmpty()) {
                // First frame after a new target: the session state is reset and the tracker is
                // initialised, and later frames take the else branch.
                if (!tracking) {
                    // anchor: 之前未跟踪，开始跟踪
                    if (gpuProcessor != null) {
                        gpuProcessor.clear();
                    }
                    // Pending timeouts are dropped so an old session can't end this one. In
                    // non-continuous mode, message 1 stops tracking 60 s from now unless a
                    // detection pushes it back.
                    if (messageHandler.hasMessages(1)) {
                        messageHandler.removeMessages(1);
                    }
                    if (messageHandler.hasMessages(2)) {
                        messageHandler.removeMessages(2);
                    }
                    if (!continuousMode) {
                        messageHandler.sendEmptyMessageDelayed(1, 60000L);
                    } else {
                        lastUpdateTime = 0L;
                    }
                    hasDetection = false;
                    // anchor: 调整区域
                    if (cropToRect && resultList.size() > 0) {
                        for (DetectionResult2 detectionResult2 : (LinkedList<DetectionResult2>) resultList) {
                            if (RectF.intersects(detectionResult2.rect.getRectF(), targetRect)) {
                                targetRect.set(detectionResult2.rect.getRectF());
                                break;
                            }
                        }
                    }
                    RectF inputRect = new RectF(targetRect);
                    // With scale 0 (no configuration yet) the rectangle is passed to the tracker
                    // unmapped.
                    if (scale > 0) {
                        inverseScaleMatrix.mapRect(inputRect);
                    }
                    if (objectTracker == null) {
                        objectTracker = new ObjectTracker(context);
                    }
                    if (objectTracker != null) {
                        // The overlay is shown with enabled set to true before the tracker is
                        // initialised and withdrawn if initialisation fails. In that case tracking
                        // stays false and the next frame retries.
                        if (!trackerReady) {
                            trackedRect.set(new RectF(inputRect));
                            scaleMatrix.mapRect(trackedRect);
                            trackingResult = new TextureRegion(0);
                            trackingResult.bounds = new RectF();
                            trackingResult.clipBounds = new RectF();
                            trackingResult.visible = true;
                            trackingResult.index = trackingStage;
                            trackingResult.clipBounds.set(trackedRect);
                            trackingResult.enabled = true;
                            listener.onSceneChanged(trackingResult);
                            // anchor: 创建跟踪引擎
                            trackerReady = objectTracker.track(frame, new Rect2f(inputRect));
                            if (!trackerReady) {
                                listener.onSceneChanged(null);
                            } else {
                                tracking = true;
                            }
                        }

                    } else {
                        trackerReady = false;
                    }
                    // Clears the detection results so the overlay switches from detection boxes to
                    // the tracked subject.
                    refreshResults();
                    boolean started = tracking;
                    CameraActivity activity = listener.activity;
                    TrackingController controller = activity.trackingController;
                    // In continuous face-only mode, a successful start schedules auto zoom 3 s
                    // later unless it is already active. A failed start turns auto zoom back on
                    // and stops tracking.
                    if (controller.trackOnly && controller.continuousMode) {
                        if (started) {
                            if (!activity.isAutoZoomActive()) {
                                activity.autoZoomPending = true;
                                activity.autoZoomTimer.schedule(3000L);
                            }
                        } else {
                            controller.autoZoomEnabled = true;
                            controller.stopTracking();
                        }
                    }
                    // Once tracking has started, the camera session's face boxes are dropped so
                    // only the tracked subject is drawn.
                    if (started) {
                        activity.cameraController.session.faces = null;
                        activity.onTrackingStarted();
                    }
                } else {
                    System.currentTimeMillis();
                    if (tracking) {
                        // trackFrame writes the new box into detectionBox and reports whether the
                        // subject was found.
                        hasDetection = objectTracker.trackFrame(frame.getNativeObjAddr(), detectionBox);
                        if (hasDetection) {
                            trackingLost = false;
                            System.currentTimeMillis();
                            boxRect.set(detectionBox.toRectF());
                        } else {
                            if (!trackingLost) {
                                System.currentTimeMillis();
                                trackingLost = true;
                            }
                            // When the subject is lost, boxRect moves to the new box only if it
                            // overlapped the previous one; intersect narrows boxRect before set
                            // overwrites it.
                            detectRect.set(detectionBox.toRectF());
                            if (!boxRect.isEmpty() && boxRect.intersect(detectRect)) {
                                boxRect.set(detectRect);
                            }
                        }
                    }
                    updatePoseFps();
                    // A non-empty hit pushes the 60 s stop timeout back. The first hit after a
                    // loss clears the gpuProcessor, and the box is then mapped to view
                    // coordinates.
                    if (hasDetection && detectionBox.width > 0 && detectionBox.height > 0) {
                        if (messageHandler.hasMessages(1)) {
                            messageHandler.removeMessages(1);
                        }
                        if (!continuousMode) {
                            messageHandler.sendEmptyMessageDelayed(1, 60000);
                        }
                        if (!trackingFound) {
                            FixedSizeBuffer processor = gpuProcessor;
                            if (processor != null) {
                                processor.clear();
                            }
                            trackingFound = true;
                        }
                        trackedRect.set(detectionBox.toRectF());
                        scaleMatrix.mapRect(trackedRect);
                    } else if (trackingFound) {
                        trackingFound = false;
                    }
                    if (trackingResult == null) {
                        trackingResult = new TextureRegion();
                    }
                    trackingResult.index = trackingStage;
                    trackingResult.clipBounds.set(trackedRect);
                    // Found: shown with enabled false, which marks a running result rather than
                    // the initial placement. Lost: notifyTrackingState hides it after a second
                    // without results.
                    if (hasDetection) {
                        trackingResult.visible = true;
                        trackingResult.enabled = false;
                        lastResultTime = System.currentTimeMillis();
                        listener.onSceneChanged(trackingResult);
                    } else {
                        notifyTrackingState();
                    }
                }
            } else {
                // Outside stage 2 or with no target, a visible overlay is hidden once.
                if (trackingResult != null && trackingResult.visible) {
                    resetTrackingState();
                }
            }
        }
        // Detection stage: the frame is rotated upright, and poses or objects are collected into
        // trackedObjects after the three lists are cleared for this frame.
        if (isPoseDetectionNeeded() || objectMode) {
            // anchor: 后台目标检测
            rotateInput(frame);
            try {
                resultList.clear();
                resultRects.clear();
                trackedObjects.clear();
                System.currentTimeMillis();
                if (detector != null) {
                    if (isPoseDetectionNeeded()) {
                        LinkedList poses = detector.detectPoses(rotatedFrame);
                        trackedObjects.addAll(poses);
                    } else if (objectMode) {
                        LinkedList objects = detector.track(rotatedFrame);
                        trackedObjects.addAll(objects);
                    }
                }
                updatePoseFps();
                // Any detection pushes the message-2 timeout 60 s out, unless in continuous mode.
                if (trackedObjects.size() > 0) {
                    lastDetectTime = System.currentTimeMillis();
                    if (messageHandler.hasMessages(2)) {
                        messageHandler.removeMessages(2);
                    }
                    if (!continuousMode) {
                        messageHandler.sendEmptyMessageDelayed(2, 60000);
                    }
                    pointGroups.clear();
                    for (int i = 0; i < trackedObjects.size(); i++) {
                        DetectionResult2 detectionResult2 = (DetectionResult2) trackedObjects.get(i);
                        LinkedList group = new LinkedList();
                        // Groups stay empty unless SimplePose.running is set and the x and y
                        // arrays exist with equal length. An empty group is still added so indexes
                        // match trackedObjects.
                        if (SimplePose.running && detectionResult2.x_list != null && detectionResult2.y_list != null) {
                            if (detectionResult2.x_list.length == detectionResult2.y_list.length) {
                                for (int j = 0; j < detectionResult2.x_list.length; j++) {
                                    float x = detectionResult2.x_list[j];
                                    float y = detectionResult2.y_list[j];
                                    // Keypoints with probability under 0.5 are left out; the
                                    // others become zero-size rects at (x, y).
                                    if (detectionResult2.prob[j] < 0.5f) {
                                        new RectF(1.0f, 1.0f, 0.0f, 0.0f);
                                    } else {
                                        RectF rectF2 = new RectF(x, y, x, y);
                                        group.add(rectF2);
                                    }
                                }
                            }
                        }
                        // One group per entry of trackedObjects, in the same order.
                        pointGroups.add(group);
                    }
                    // anchor: 检测到区域
                    if (!cropToRect) {
                        // trackedObjects is non-empty here, so selectTrackedObject returns a rect
                        // and not null.
                        Rect2f selected = selectTrackedObject();
                        // pointGroups is read below with the index of resultRects, so the
                        // subject's own group goes first.
                        for (int i = 0; i < trackedObjects.size(); i++) {
                            // Matching is by reference, not by coordinates.
                            if (((DetectionResult2) trackedObjects.get(i)).rect == selected) {
                                pointGroups.addFirst(pointGroups.remove(i));
                                break;
                            }
                        }
                        lastRect = selected.getRectF();
                        resultRects.add(selected.getRectF());
                    } else {
                        // Crop mode keeps a detection only if it lies fully inside the rotated
                        // frame: non-negative origin, positive size, right ≤ width and bottom ≤
                        // height.
                        for (int i = 0; i < trackedObjects.size(); i++) {
                            DetectionResult2 detectionResult2 = (DetectionResult2) trackedObjects.get(i);
                            RectF rectF = detectionResult2.rect.getRectF();
                            if ((rectF.right <= rotatedFrame.width()) && (rectF.bottom <= rotatedFrame.height()) &&
                                    !(detectionResult2.rect.x < 0) && !(detectionResult2.rect.y < 0) &&
                                    !(detectionResult2.rect.width <= 0) && !(detectionResult2.rect.height <= 0)) {
                                resultRects.add(rectF);
                            }
                        }
                    }
                    // Each rect is mapped in place from frame to view coordinates through
                    // transformMatrix, and optionally through the gpuProcessor mapper.
                    for (int i = 0; i < resultRects.size(); i++) {
                        RectF rectF = (RectF) resultRects.get(i);
                        tempRect.set(rectF);
                        boolean used = false;
                        transformMatrix.mapRect(tempRect);
                        if (((mapCoordinates || objectMode) && gpuProcessor != null)) {
                            cornerBuffer[0] = tempRect.left;
                            cornerBuffer[1] = tempRect.right;
                            cornerBuffer[2] = tempRect.top;
                            cornerBuffer[3] = tempRect.bottom;
                            // The volatile field is read once, so the same processor is locked and
                            // used even if another thread replaces gpuProcessor meanwhile.
                            FixedSizeBuffer processor = gpuProcessor;
                            float[] corners;
                            synchronized (processor) {
                                corners = processor.mapper.mapPoints(cornerBuffer);
                            }
                            tempRect.left = corners[0];
                            tempRect.right = corners[1];
                            tempRect.top = corners[2];
                            tempRect.bottom = corners[3];
                            used = true;
                        }
                        // Coordinates are truncated toward zero, e.g. 10.7 becomes 10 and -0.5
                        // becomes 0.
                        rectF.set((int) tempRect.left, (int) tempRect.top, (int) tempRect.right, (int) tempRect.bottom);
                        // A non-positive width after mapping drops the result; if the mapper
                        // produced that width, the gpuProcessor is cleared.
                        if (rectF.width() <= 0) {
                            rectF.width();
                            if (gpuProcessor != null && used) {
                                gpuProcessor.clear();
                            }
                        } else {
                            pointBuffer.clear();
                            // Keypoint rects are the same objects held in pointGroups and are
                            // mapped in place through transformMatrix only, never through the
                            // gpuProcessor mapper.
                            if (pointGroups.size() > 0) {
                                pointBuffer.addAll((Collection) pointGroups.get(i));
                                for (RectF pointRect : (LinkedList<RectF>) pointBuffer) {
                                    transformMatrix.mapRect(pointRect);
                                }
                            }
                            resultList.add(new DetectionResult2(rectF, pointBuffer));
                        }
                    }
                    if (isPoseDetectionNeeded() || objectMode) {
                        System.currentTimeMillis();
                        lastResultTime = System.currentTimeMillis();
                        publishResults(resultList);
                    }
                } else {
                    // With nothing detected, the subject preference is dropped and an empty list
                    // is published, which clears the overlays.
                    if (isPoseDetectionNeeded() || objectMode) {
                        lastRect = null;
                        refreshResults();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (trackOnly) {
            // Without a ready tracker this runs every frame; with one, at most once per 100 ms.
            if (!isTrackingReady() || System.currentTimeMillis() - lastUpdateTime > 100) {
                lastUpdateTime = System.currentTimeMillis();
                resultList.clear();
                resultRects.clear();
                trackedObjects.clear();
                boolean usePreview = false;
                System.currentTimeMillis();
                // anchor: 检测人脸
                if (detector != null && !isTrackingReady()) {
                    ArrayList faceRects;
                    // Faces already found by the camera preview take precedence; they are read
                    // under CameraParams.lock because another thread swaps the list.
                    synchronized (CameraParams.lock) {
                        faceRects = CameraParams.faceRects;
                    }
                    // Preview faces set usePreview, which skips the frame-bounds check and the
                    // transformMatrix mapping further down.
                    if (faceRects != null) {
                        for (RectF rectF : (ArrayList<RectF>) faceRects) {
                            trackedObjects.add(new DetectionResult2(rectF));
                        }
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        usePreview = true;
                    } else {
                        // Without preview faces, the frame is rotated upright and the detector's
                        // face results are used when hasFace reports a face.
                        rotateInput(frame);
                        if (detector.hasFace(rotatedFrame)) {
                            trackedObjects.addAll(detector.detector.results);
                        }
                    }
                }
                updatePoseFps();
                trackedObjects.size();
                System.currentTimeMillis();
                // A face or a ready tracker pushes the message-2 timeout 60 s out, unless in
                // continuous mode.
                if (trackedObjects.size() > 0 || isTrackingReady()) {
                    lastDetectTime = System.currentTimeMillis();
                    if (messageHandler.hasMessages(2)) {
                        messageHandler.removeMessages(2);
                    }
                    if (!continuousMode) {
                        messageHandler.sendEmptyMessageDelayed(2, 60000);
                    }
                }
                // valid starts true for a face or a ready tracker. Detector faces that leave the
                // rotated frame or have a negative origin clear it.
                boolean valid = false;
                if (trackedObjects.size() > 0 || isTrackingReady()) {
                    valid = true;
                }
                if (trackedObjects.size() > 0) {
                    Rect2f detected = selectTrackedObject();
                    RectF rectF = detected.getRectF();
                    if (!usePreview) {
                        if (rectF.right > rotatedFrame.width() || rectF.bottom > rotatedFrame.height()) {
                            valid = false;
                        }
                        if (detected.x < 0 || detected.y < 0) {
                            valid = false;
                        }
                    }
                    lastRect = new RectF(rectF);
                    resultRects.add(rectF);
                }
                // Auto zoom needs a valid subject, auto zoom enabled, over 100 ms since the last
                // zoom pass and over 500 ms since lastStartTime.
                if (valid && autoZoomEnabled && System.currentTimeMillis() - lastZoomTime > 100) {
                    if (System.currentTimeMillis() - lastStartTime > 500) {
                        // In the preview-face and tracker-ready cases the frame was not rotated
                        // above, so it is rotated here before the recorder reads it.
                        if (usePreview || isTrackingReady()) {
                            rotateInput(frame);
                        }
                        recorder.processFrame(rotatedFrame);
                        lastZoomTime = System.currentTimeMillis();
                    }
                }
                // Detector faces are mapped to view coordinates and dropped when the mapped width
                // is non-positive; preview faces are kept as they are.
                for (int i = 0; i < resultRects.size(); i++) {
                    RectF rectF = (RectF) resultRects.get(i);
                    if (!usePreview) {
                        tempRect.set(rectF);
                        transformMatrix.mapRect(tempRect);
                        rectF.set((int) tempRect.left, (int) tempRect.top, (int) tempRect.right, (int) tempRect.bottom);
                        if (rectF.width() <= 0) {
                            rectF.width();
                            continue;
                        }
                    }
                    resultList.add(new DetectionResult2(rectF, pointBuffer));
                }
            }
        }
    }

    /**
     * Hands a camera frame to the tracking thread, but only when some stage needs frames and
     * neither flip nor optical stabilisation is on.
     */
    public final void queueFrame(byte[] data, int index, int count,
                                 int offset, int length, ImageFormat format, boolean reset) {
        if (!isFrameProcessingNeeded()) {
            return;
        }
        if (CameraParams.flipEnabled || CameraParams.opticalStabilization) {
            return;
        }
        countTrackingFps();
        // Holding frameLock while setFrameData takes trackingLock fixes the lock order as
        // frameLock, then trackingLock.
        synchronized (frameLock) {
            frameRequest.index = index;
            frameRequest.count = count;
            frameRequest.offset = offset;
            frameRequest.length = length;
            frameRequest.payload = format;
            frameRequest.done = reset;
            setFrameData(data, null);
            // Wakes one thread waiting on frameLock for the new request.
            frameLock.notify();
        }
    }

    /**
     * Sets the sizes to -1 so the next updateConfiguration counts as changed. It then tears down
     * both trackers, the detector's executor and SimplePose, all pending timeout messages, the
     * hands solution and cachedMat.
     */
    public final void release() {
        threadStarted = false;
        objectMode = false;
        poseMode = false;
        trackingMode = false;
        tracking = false;
        lastHeight = -1;
        lastWidth = -1;
        viewHeight = -1;
        viewWidth = -1;
        if (objectTracker != null) {
            objectTracker.destroy();
            objectTracker = null;
        }
        if (detector != null) {
            detector.executor.shutdownNow();
            ObjectTracker objectTracker = detector.tracker;
            if (objectTracker != null) {
                objectTracker.destroy();
            }
            SimplePose.release();
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (recorder != null) {
            recorder.handsSolution.close();
        }
        if (cachedMat != null) {
            cachedMat.release();
        }
    }

    /**
     * Zeroes both FPS windows and the published rates; called at the start of startTrackingThread.
     */
    public final void resetFpsCounters() {
        fpsStartTime = 0L;
        fpsFrameCount = 0;
        CameraParams.trackingFps = 0;
        fpsSampleStart = 0L;
        poseFpsCount = 0;
        CameraParams.detectionFps = 0;
        pendingReset = false;
    }

    /**
     * Resets the detector and the hand recorder when they exist; updateConfiguration calls it
     * after a frame-size change.
     */
    public final void pauseDetectors() {
        if (detector != null) {
            detector.reset();
        }
        if (recorder != null) {
            recorder.reset();
        }
    }

    /**
     * Ends the tracking session, empties the target and the frame request, hides the overlay and
     * cancels the message-1 timeout.
     */
    public final void stopTracking() {
        // Captured before the flags are cleared, so the callback hears about the stop only when a
        // stage-2 session was really running.
        boolean active = tracking && trackingStage == 2;
        tracking = false;
        trackerReady = false;
        targetRect.setEmpty();
        frameRequest.index = 0;
        frameRequest.count = 0;
        frameRequest.offset = 0;
        frameRequest.length = 0;
        frameRequest.payload = null;
        frameRequest.done = false;
        resetTrackingState();
        hasDetection = false;
        // anchor: 移除检测回调
        if (messageHandler.hasMessages(1)) {
            messageHandler.removeMessages(1);
        }
        if (gpuProcessor != null) {
            gpuProcessor.clear();
        }
        if (active) {
            ((GestureCallback) callback).onTrackingChanged(false);
        }
    }

    /**
     * Returns whether the frame size, view size, format or rotation changed since the last call;
     * on a change it recomputes the output size and scale and drops the cached frames.
     */
    public final boolean updateConfiguration(int width, int height, int viewW, int viewH,
                                             ImageFormat format, boolean mirrored) {
        // Example: a 320 input width and a 1920×1080 frame give 320 / 1920 * 1080 = 180.
        int targetHeight = scaledHeight = (int) ((1.0f * getInputSize()) / width * height);
        // 检查参数是否发生变化
        boolean changed = !sizeSet || width != lastWidth || height != lastHeight || viewW != viewWidth ||
                viewH != viewHeight || (format != null && format != imageFormat) || rotation != lastRotation;
        if (changed) {
            if (format != null) {
                // Mirrored ARGB swaps the output to portrait, e.g. 180×320 instead of 320×180.
                if (format == ImageFormat.FMT_ARGB && mirrored) {
                    outputWidth = targetHeight;
                    outputHeight = getInputSize();
                } else {
                    outputWidth = getInputSize();
                    outputHeight = scaledHeight;
                }
            }
            lastRotation = rotation;
            if (format != null) {
                cachedMat = null;
            }
            frameData = null;
            // A real size change, and not the first configuration, makes the current tracker box
            // meaningless, so tracking and detectors are reset.
            if (lastWidth != 0 && (width != lastWidth || height != lastHeight)) {
                stopTracking();
                pauseDetectors();
            }
            sizeSet = true;
            imageFormat = format;
            lastWidth = width;
            lastHeight = height;
            rotatedFrame = null;
            viewHeight = viewH;
            viewWidth = viewW;
            if (getInputSize() > 0) {
                // View-to-input ratio, e.g. a 1080-wide view over a 320 input gives 3.375.
                scale = (viewW * 1.0f) / getInputSize();
            }
        }
        this.mirrored = mirrored;
        if (changed) {
            matrixUpdated = false;
        }
        return changed;
    }

    /**
     * Converts results into face boxes for the camera session when pose, object or crop mode is
     * on. Outside PanoPerson it forwards pose or object results to the activity's tracking
     * handler. In PanoPerson while recording, it checks whether the first result is centred and
     * small enough to report.
     */
    public final void publishResults(List<DetectionResult2> results) {
        if (listener != null) {
            CameraActivity activity = listener.activity;
            TrackingController controller = activity.trackingController;
            if ((controller.poseMode || controller.objectMode || controller.cropToRect) && results != null) {
                CameraDevice2.FaceRect[] faceRectList = new CameraDevice2.FaceRect[results.size()];
                for (int i = 0; i < results.size(); i++) {
                    DetectionResult2 detectionResult2 = results.get(i);
                    faceRectList[i] = new CameraDevice2.FaceRect(detectionResult2.score, detectionResult2.rect.getRectF(), detectionResult2.pointRectList);
                    faceRectList[i].hasPose = detectionResult2.hasPose;
                }
                activity.cameraController.session.faces = faceRectList;
            } else {
                activity.cameraController.session.faces = null;
            }
            boolean offCenter = true;
            if (!activity.captureMode.equals(CaptureMode.PanoPerson)) {
                if (!controller.cropToRect && (controller.poseMode || controller.objectMode)) {
                    CameraActivity.handleTracking(activity, results, null, true, false);
                }
            } else if (activity.bleController.isRecording && results.size() > 0) {
                RectF rectF = results.get(0).rect.getRectF();
                Size textureviewSize = activity.cameraController.session.textureView.getTextureviewSize();
                int displayRotation = activity.cameraController.session.displayRotation;
                int width = textureviewSize.getWidth();
                int height = textureviewSize.getHeight();
                activity.checkOrientation();
                Rect viewRect = new Rect(0, 0, width, height);
                int rectCenterX = (int) rectF.centerX();
                int rectCenterY = (int) rectF.centerY();
                int rectWidth = Math.abs((int) rectF.width());
                int rectHeight = Math.abs((int) rectF.height());
                int centerX = viewRect.centerX();
                int centerY = viewRect.centerY();
                // The centring test uses the axis that runs across the screen for the current
                // rotation: x and width at 0 or 180 degrees, y and height at 90 or 270.
                if (displayRotation != 90 && displayRotation != 270) {
                    viewRect.width();
                    viewRect.height();
                    int step = rectWidth / 4;
                    int offset = Math.abs(rectCenterX - centerX);
                    int offsetSteps = step > 0 ? offset / step : 0;
                    // Centred means the centre offset is at most a quarter of the rect's extent.
                    // For example, a 200-wide rect centred at x 560 in a 1080-wide view has step
                    // 50 and offset 20, so it counts as centred.
                    if (offset <= step) {
                        offCenter = false;
                    }
                    int crossSteps = step > 0 ? Math.abs(rectCenterY - centerY) / step : 0;
                } else {
                    viewRect.height();
                    viewRect.width();
                    int step = rectHeight / 4;
                    int offset = Math.abs(rectCenterY - centerY);
                    int offsetSteps = step > 0 ? offset / step : 0;
                    if (offset <= step) {
                        offCenter = false;
                    }
                    int crossSteps = step > 0 ? Math.abs(rectCenterX - centerX) / step : 0;
                }
                int viewWidthPx = textureviewSize.getWidth();
                int span = displayRotation == 90 || displayRotation == 270 ? textureviewSize.getHeight() : viewWidthPx;
                // 目标已居中且宽度小于画面一半时通知界面
                if (!offCenter && rectF.width() < span / 2) {
                    if (activity.bleController.pendingCenter) {
                        activity.bleController.pendingCenter = false;
                        activity.onSubjectCentered();
                    }
                }
            }
        }
    }

    /**
     * Rotates the frame into rotatedFrame, allocating it with swapped dimensions on first use.
     */
    public final void rotateInput(Mat input) {
        if (rotatedFrame == null) {
            rotatedFrame = new Mat(input.cols(), input.rows(), input.type());
            String.format("rotateResizeMat %d %d", rotatedFrame.width(), rotatedFrame.height());
        }
        System.currentTimeMillis();
        // 根据此时的旋转角度处理图像
        switch (rotation) {
            // At rotation 0 rotatedFrame becomes the input Mat itself, not a copy; any other value
            // outside the listed cases leaves rotatedFrame untouched.
            case 0:
                rotatedFrame = input;
                return;
            case 90:
                Core.rotate(input, rotatedFrame, 2);
                return;
            case 180:
                Core.rotate(input, rotatedFrame, 1);
                return;
            case 270:
                Core.rotate(input, rotatedFrame, 0);
                return;
            default:
        }
    }

    /**
     * Empties resultList and publishes it, which clears the detection overlays and the session's
     * face boxes.
     */
    public final void refreshResults() {
        // anchor: 清理结果
        resultList.clear();
        publishResults(resultList);
    }

    /**
     * Selects a new tracking target in view coordinates; processFrame initialises the tracker on
     * it at the next frame.
     */
    public final void setTargetRect(RectF rect) {
        // Rectangles arriving within 500 ms of the last accepted one, or while selection is
        // disabled, only hide the overlay.
        if (!rectSelectEnabled || System.currentTimeMillis() - lastRectTime < 500) {
            resetTrackingState();
            return;
        }
        lastRectTime = System.currentTimeMillis();
        // Captured before the flags change, so the callback and thread start only when no stage-2
        // session was running; a running one is just retargeted.
        boolean startNew = !(tracking && trackingStage == 2);
        targetRect.set(rect);
        tracking = false;
        trackerReady = false;
        trackingStage = 2;
        if (startNew) {
            ((GestureCallback) callback).onTrackingChanged(isFrameProcessingNeeded());
            if (!trackOnly) {
                startTrackingThread();
            }
        }
    }

    /**
     * Returns at once if the mode already matches. Otherwise it clears the tracker, overlay,
     * results and tracking timeout, and tells the callback when a session was running.
     */
    public final void setTrackingEnabled(boolean enabled) {
        if (enabled && trackingMode) {
            return;
        }
        if (!enabled && !trackingMode) {
            return;
        }
        boolean wasTracking = tracking;
        hasDetection = false;
        tracking = false;
        trackerReady = false;
        trackingMode = enabled;
        trackingStage = 0;
        resetTrackingState();
        if (messageHandler.hasMessages(1)) {
            messageHandler.removeMessages(1);
        }
        resultList.clear();
        trackedRect.setEmpty();
        if (gpuProcessor != null) {
            gpuProcessor.clear();
        }
        listener.onDetection(null, null, null);
        if (wasTracking) {
            ((GestureCallback) callback).onTrackingChanged(false);
        }
    }

    /**
     * Returns false when the mode already matches. Otherwise it resets state and timeouts, reports
     * the new processing need and starts the tracking thread.
     */
    public final boolean setPoseEnabled(boolean enabled, boolean autoZoom) {
        if (enabled && poseMode) {
            return false;
        }
        if (!enabled && !poseMode) {
            return false;
        }
        if (enabled) {
            detector.autoZoomEnabled = autoZoom;
        }
        resultList.clear();
        tracking = false;
        trackerReady = false;
        poseMode = enabled;
        lastDetectTime = 0;
        lastUpdateTime = 0;
        refreshResults();
        if (messageHandler.hasMessages(1)) {
            messageHandler.removeMessages(1);
        }
        if (messageHandler.hasMessages(2)) {
            messageHandler.removeMessages(2);
        }
        if (enabled && !continuousMode) {
            messageHandler.sendEmptyMessageDelayed(2, 60000);
        }
        if (gpuProcessor != null) {
            gpuProcessor.clear();
        }
        ((GestureCallback) callback).onTrackingChanged(isFrameProcessingNeeded());
        startTrackingThread();
        return true;
    }

    /**
     * Enabling for the first time starts the detector's background initialisation; the mode change
     * then resets results, the gpuProcessor and the detection timeout.
     */
    public final void setDetectionEnabled(boolean enabled) {
        if (enabled && objectMode) {
            return;
        }
        if (!enabled && !objectMode) {
            return;
        }
        if (enabled) {
            TrackingDetector det = detector;
            // det.enabled is set before the thread starts, so later enables don't start another
            // one.
            if (det.context != null && !det.enabled) {
                det.enabled = true;
                new Thread(new DispatchRunnable(det, 7)).start();
            }
        }
        tracking = false;
        trackerReady = false;
        objectMode = enabled;
        refreshResults();
        listener.onDetection(null, null, null);
        if (messageHandler.hasMessages(2)) {
            messageHandler.removeMessages(2);
        }
        if (enabled && !continuousMode) {
            messageHandler.sendEmptyMessageDelayed(2, 60000);
        }
        if (gpuProcessor != null) {
            gpuProcessor.clear();
        }
        if (!trackOnly) {
            ((GestureCallback) callback).onTrackingChanged(isFrameProcessingNeeded());
            startTrackingThread();
        }
    }

    /**
     * Stores whichever of data and mat is non-null and wakes the tracking thread when it is ready
     * and not already notified.
     */
    public final void setFrameData(byte[] data, Mat mat) {
        if (data == null && mat == null) {
            return;
        }
        if (data != null) {
            frameData = data;
        }
        if (mat != null) {
            cachedMat = mat;
        }
        // No notify unless the thread has declared itself ready and no wake-up is pending.
        if (!frameReady || frameWaiting) {
            return;
        }
        synchronized (trackingLock) {
            frameWaiting = true;
            trackingLock.notify();
        }
    }

    /**
     * Ignored while a stage-2 session runs, unless in continuous mode; otherwise switches to
     * tracking only and selects the rectangle.
     */
    public final void startTrackingRect(RectF rect) {
        if (trackingStage == 2 && !continuousMode) {
            return;
        }
        detector.autoZoomEnabled = false;
        objectMode = false;
        poseMode = false;
        trackingMode = true;
        setTargetRect(rect);
    }

    /**
     * Returns false without a detector. Otherwise it leaves pose and crop mode, resets the
     * detector, clears all result displays and cancels the detection timeout.
     */
    public final boolean stopDetection() {
        if (detector == null) {
            return false;
        }
        cropToRect = false;
        poseMode = false;
        tracking = false;
        trackerReady = false;
        detector.autoZoomEnabled = false;
        detector.reset();
        refreshResults();
        // anchor: 移除人脸结果
        listener.activity.cameraController.session.faces = null;
        resetTrackingState();
        ((GestureCallback) callback).onTrackingChanged(isFrameProcessingNeeded());
        if (messageHandler.hasMessages(2)) {
            messageHandler.removeMessages(2);
        }
        return true;
    }

    /**
     * FPS counters reset on every call, even when no thread is started.
     */
    public final void startTrackingThread() {
        // anchor: 开启跟踪
        resetFpsCounters();
        // threadStarted is cleared only by release, so once a thread runs, later calls start no
        // other thread.
        if (!isFrameProcessingNeeded() || threadStarted) {
            return;
        }
        // Any earlier thread is interrupted before the replacement starts.
        synchronized (this) {
            threadStarted = false;
            if (trackingThread != null) {
                trackingThread.interrupt();
                trackingThread = null;
            }
            if (trackingThread == null) {
                trackingThread = new Thread(new DispatchRunnable5(this, 13), "TRACKING THREAD");
                threadStarted = true;
                trackingThread.start();
            }
        }
    }

    /**
     * Rebuilds the frame-to-view matrices and their inverses once per configuration change. Each
     * holds a rotation, then the scale, then a vertical centring shift; scaleMatrix gets the scale
     * and shift without the rotation.
     */
    public final void updateMatrix(int srcWidth, int srcHeight) {
        // The rotation is read before the guard and used throughout, so a concurrent change cannot
        // mix two angles into one rebuild.
        int snapshotRotation = rotation;
        if (matrixUpdated) {
            return;
        }
        synchronized (matrixLock) {
            matrixUpdated = true;
            transformMatrix.reset();
            overlayMatrix.reset();
            inverseMatrix.reset();
            inverseRotation.reset();
            scaleMatrix.reset();
            inverseScaleMatrix.reset();
            if (detector != null) {
                detector.reset();
            }
            int effectiveWidth = srcWidth;
            int effectiveHeight = srcHeight;
            // 90 and 270 rotate about the origin and then shift by the source width or height; 180
            // rotates about the centre; other angles add no rotation.
            switch (snapshotRotation) {
                case 90:
                    transformMatrix.postRotate(90.0f);
                    transformMatrix.postTranslate(effectiveWidth, 0.0f);
                    overlayMatrix.postRotate(90.0f);
                    overlayMatrix.postTranslate(effectiveWidth, 0.0f);
                    break;
                case 180:
                    transformMatrix.postRotate(180.0f, effectiveWidth / 2, effectiveHeight / 2);
                    overlayMatrix.postRotate(180.0f, effectiveWidth / 2, effectiveHeight / 2);
                    break;
                case 270:
                    transformMatrix.postRotate(270.0f);
                    transformMatrix.postTranslate(0.0f, effectiveHeight);
                    overlayMatrix.postRotate(270.0f);
                    overlayMatrix.postTranslate(0.0f, effectiveHeight);
                    break;
            }
            if (scale > 0) {
                transformMatrix.postScale(scale, scale);
                overlayMatrix.postScale(scale, scale);
                scaleMatrix.postScale(scale, scale);
            }
            // Example: view width 1080 and a 1920×1080 frame give 607.5. With view height 1920 the
            // shift is -(607.5 - 1920) / 2 = +656.25 on y.
            float derivedViewHeight = (viewWidth * 1.0f / lastWidth) * lastHeight;
            transformMatrix.postTranslate(0.0f, (-((derivedViewHeight - viewHeight) * 1.0f)) / 2.0f);
            overlayMatrix.postTranslate(0.0f, (-((derivedViewHeight - viewHeight) * 1.0f)) / 2.0f);
            scaleMatrix.postTranslate(0.0f, (-((derivedViewHeight - viewHeight) * 1.0f)) / 2.0f);
            transformMatrix.invert(inverseMatrix);
            overlayMatrix.invert(inverseRotation);
            scaleMatrix.invert(inverseScaleMatrix);
            String.format("updateMatrix %d %f %d %d %d %d",
                    new Object[]{snapshotRotation, scale, effectiveWidth, effectiveHeight, viewWidth, viewHeight});
        }
    }

    /**
     * After more than 1 s without a visible result it hides the tracking overlay. In
     * mapCoordinates mode, after more than 500 ms without detections it clears the gpuProcessor
     * once, since lastDetectTime drops to 0.
     */
    public final void notifyTrackingState() {
        // anchor: 发送跟踪状态
        if (System.currentTimeMillis() - lastResultTime > 1000 && listener != null) {
            if (trackingMode) {
                if (trackingResult == null) {
                    trackingResult = new TextureRegion();
                }
                trackingResult.visible = false;
                trackingResult.clipBounds.set(trackedRect);
                listener.onSceneChanged(trackingResult);
            }
        }
        if (mapCoordinates && lastDetectTime > 0 && System.currentTimeMillis() - lastDetectTime > 500) {
            lastDetectTime = 0;
            if (gpuProcessor != null) {
                gpuProcessor.clear();
            }
        }
    }

    /**
     * Declares no members; every use in this class casts callback to GestureCallback.
     */
    public interface ActivityCallback {    }
}
