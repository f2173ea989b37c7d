/*
 * Shows the camera preview for a CameraSession and turns its frames and touches into tracking,
 * face and focus actions. Every SurfaceTexture callback is forwarded to the session first. Each
 * frame update then maps face rectangles, serves queued bitmap callbacks, or hands a frame to the
 * TrackingController under its frameLock. When the camera is not ready, the update clears tracking
 * results instead. setPreviewSize sizes the bitmaps held in the shared PreviewFrameCapture and
 * records the sizes that configureTransform uses. The frame and sizing paths dereference the
 * processor set by setPreviewFrameProcessor without a null check, so that setter has to run before
 * frames arrive or a non-zero preview size is set.
 */
package com.aldetro.smartcamera.Preview.CameraSurface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraActivity.ActivityHolder;
import com.aldetro.activity.camera.CameraActivity.FocusListener;

import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

import app.media.AppSettings;
import app.media.BitmapCallback;
import app.media.CameraDevice2;
import app.media.CameraParams;
import app.media.CameraSession;
import app.media.TransferState;
import support.detection.zoom.app.camera.PreviewController;
import app.media.PreviewFrameCapture;
import app.media.StopException;
import app.media.TouchRegion;
import app.media.TrackingController;
import support.detection.zoom.app.camera.TrackingOverlay;

public class MyTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "MyTextureView";
    /**
     * Session that receives the forwarded surface callbacks and holds the rotation, touch, focus
     * and capture state that this view reads and writes.
     */
    private final CameraSession preview;
    /**
     * Two-slot buffer reused by onMeasure so that preview.getMeasureSpec can return adjusted width
     * and height specs without a new allocation on each measure pass.
     */
    private final int[] measure_spec;
    private Context mContext = null;
    /**
     * Real display size in pixels, filled once by obtainScreenSize; it stays 0 if the context was
     * null.
     */
    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * Camera preview size from the last setPreviewSize call; it is 0 until then, and
     * onSurfaceTextureSizeChanged treats 0 as "no size known yet".
     */
    public int preview_w;
    public int preview_h;

    /**
     * View size captured by setPreviewSize; later layout changes do not refresh it until
     * setPreviewSize runs again.
     */
    public int textureview_w;
    public int textureview_h;
    /**
     * The same Matrix object that configureTransform passes to the view, so later changes to it
     * also change this reference.
     */
    public Matrix matrixDisplay;

    /**
     * Holds the capture bitmaps, callback queues and processor shared by the frame, sizing and
     * callback-registration methods.
     */
    public PreviewFrameCapture frameCaptureSupport;

    public View getView() {
        return this;
    }

    public MyTextureView(Context context, CameraSession preview) {
        super(context);
        measure_spec = new int[2];
        mContext = context;
        this.preview = preview;
        this.frameCaptureSupport = new PreviewFrameCapture(this, preview);
        // Registering itself means the four surface callbacks below reach this view, which relays
        // them to the session.
        setSurfaceTextureListener(this);
        // obtainScreenSize casts the context to Activity, so this view must be built with an
        // Activity context.
        obtainScreenSize();
    }

    /**
     * Builds a center-crop transform only when rotation is 1 or 3; any other rotation applies an
     * identity matrix. The view rectangle is mapped onto the preview rectangle centered on the
     * view, then scaled up uniformly so the preview covers the view.
     */
    private void configureTransform() {
        int rotation = preview.getRotation();

        Matrix matrix = new Matrix();
        RectF rectView = new RectF(0, 0, textureview_w, textureview_h);

        RectF rectPreview;
        // A rotated session swaps preview width and height so the rectangle matches the frame
        // orientation.
        if (preview.rotated) {
            rectPreview = new RectF(0, 0, preview_h, preview_w);
        } else {
            rectPreview = new RectF(0, 0, preview_w, preview_h);
        }
        float centerX = rectView.centerX();
        float centerY = rectView.centerY();

        if (1 == rotation || 3 == rotation) {
            rectPreview.offset(centerX - rectPreview.centerX(), centerY - rectPreview.centerY());
            matrix.setRectToRect(rectView, rectPreview, Matrix.ScaleToFit.FILL);
            // The larger ratio fills the view and crops the overflow. For example, a 1080x1920
            // view with a 1920x1080 preview gives max(0.5625, 1.778) = 1.778.
            float scale = Math.max((float) textureview_w / preview_w,
                    (float) textureview_h / preview_h);
            matrix.postScale(scale, scale, centerX, centerY);
            if (preview.rotated) {
                // Rotation 1 gives -90 degrees and rotation 3 gives +90, both around the view
                // center.
                matrix.postRotate(90 * (rotation - 2), centerX, centerY);
            }
        }
        matrixDisplay = matrix;

        // calibration value of texture_view
        matrix.mapRect(new RectF(0, 0, preview_w, preview_h));
        // Calls the superclass directly because the overridden setTransform ignores matrices for
        // non-rotated sessions, which are the only ones that reach this method.
        super.setTransform(matrix);
    }

    /**
     * A queued big callback is served by capture(false) on the next eligible frame and takes
     * precedence over small callbacks; the lock is the queue itself, shared with the frame path.
     */
    public void addBigFrameCallback(BitmapCallback callback) {
        PreviewFrameCapture capture = this.frameCaptureSupport;
        synchronized (capture.pendingCallbacks) {
            capture.pendingCallbacks.add(callback);
            return;
        }
    }

    /**
     * Small callbacks are served by capture(true) only when no big callback is waiting.
     */
    public void addSmallFrameCallback(BitmapCallback callback) {
        PreviewFrameCapture capture = this.frameCaptureSupport;
        synchronized (capture.queue) {
            capture.queue.add(callback);
            return;
        }
    }

    /**
     * Runs on every preview frame. Work happens only while the camera is open, the preview has
     * started, no capture is running and captureState is not 2. Every branch inside that block
     * returns, so the reset code at the end runs only when one of those conditions fails.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        preview.onSurfaceTextureUpdated(texture);
        PreviewFrameCapture capture = this.frameCaptureSupport;
        System.currentTimeMillis();
        if (!(capture.settings.isCameraClosed())) {
            CameraSession settings = capture.settings;
            if (settings.previewStarted && !(settings.isCapturing()) && capture.settings.captureState != 2) {
                if (capture.callback.isFrameProcessingNeeded()) {
                    // The listeners list is reused as a per-frame buffer of screen-space face
                    // rectangles, so it is emptied before refilling.
                    capture.listeners.clear();
                    CameraSession session = capture.settings;
                    CameraDevice2.FaceRect[] faces = session.faces;
                    if (faces != null && faces.length > 0) {
                        // faceMatrix converts camera face coordinates to view coordinates; the
                        // shared tempRect is scratch space, and the rounded result is written into
                        // each face's screenRect.
                        session.prepareFaceTransform();
                        Matrix faceMatrix = session.faceMatrix;
                        for (CameraDevice2.FaceRect faceRect : session.faces) {
                            RectF tempRect = session.tempRect;
                            tempRect.set(faceRect.rect);
                            faceMatrix.mapRect(tempRect);
                            tempRect.round(faceRect.screenRect);
                        }
                    }
                    CameraDevice2.FaceRect[] mappedFaces = session.faces;
                    if (mappedFaces != null) {
                        for (CameraDevice2.FaceRect faceRect : mappedFaces) {
                            // Copies each rectangle so the published list does not alias
                            // screenRect objects that are rewritten on the next frame.
                            capture.listeners.add(new RectF(faceRect.screenRect));
                        }
                    }
                    // Published even when no faces exist, so an empty list replaces the previous
                    // frame's rectangles.
                    CameraParams.setFaceRects(capture.listeners);
                }
                // Capture requests are served only while no capture is in progress, big ones
                // first; returning here skips tracking for that frame.
                if (!(capture.capturing)) {
                    if (!(capture.pendingCallbacks.isEmpty())) {
                        capture.capture(false);
                        return;
                    } else if (!(capture.queue.isEmpty())) {
                        capture.capture(true);
                        return;
                    }
                }
                CameraSession session = capture.settings;
                // Tracking frames are produced only for rotated, non-video sessions; other
                // sessions leave here without processing.
                if (session.rotated && !session.isVideo) {
                    if (capture.callback.isFrameProcessingNeeded()) {
                        // flipBitmap exists only when setPreviewSize saw a rotated session. The
                        // view content is read into it and then drawn through flipMatrix onto
                        // frameBitmap's canvas. Otherwise getBitmap scales the view content
                        // straight into frameBitmap.
                        if (null != capture.flipBitmap) {
                            capture.textureView.getBitmap(capture.flipBitmap);
                            capture.canvas.drawBitmap(capture.flipBitmap, capture.flipMatrix, null);
                        } else {
                            // for Texture View
                            capture.textureView.getBitmap(capture.frameBitmap);
                        }
                        TrackingController controller = capture.callback;
                        Bitmap frame = capture.frameBitmap;
                        MyTextureView view = capture.textureView;
                        int viewWidth = view.textureview_w;
                        int viewHeight = view.textureview_h;
                        int previewWidth = view.preview_w;
                        int previewHeight = view.preview_h;
                        boolean rotated = capture.settings.rotated;
                        // Flip or optical stabilization suppresses the handoff, although the
                        // bitmap has already been read for this frame.
                        if (!controller.isFrameProcessingNeeded() || CameraParams.flipEnabled || CameraParams.opticalStabilization) {
                            return;
                        }
                        // The Mat is allocated once and reused for every frame.
                        if (controller.cachedMat == null) {
                            controller.cachedMat = new Mat();
                        }
                        Utils.bitmapToMat(frame, controller.cachedMat, false);
                        controller.countTrackingFps();
                        // hand the frame to the processing thread waiting on frameLock
                        synchronized (controller.frameLock) {
                            // frameRequest fields carry sizes rather than their nominal meaning:
                            // index and count hold the preview size, offset and length hold the
                            // view size, and done holds the rotated flag. The consumer must read
                            // them while holding frameLock.
                            TransferState frameInfo = controller.frameRequest;
                            frameInfo.index = previewWidth;
                            frameInfo.count = previewHeight;
                            frameInfo.offset = viewWidth;
                            frameInfo.length = viewHeight;
                            frameInfo.payload = null;
                            frameInfo.done = rotated;
                            controller.setFrameData(null, controller.cachedMat);
                            // Wakes one thread waiting on frameLock after the frame and sizes are
                            // in place.
                            controller.frameLock.notify();
                            return;
                        }
                    }
                }
                return;
            }
        }
        // Reached when the camera is closed or not ready; pose results are refreshed, tracking
        // state is reset, and face rectangles are cleared.
        if (capture.callback.isPoseDetectionNeeded()) {
            capture.callback.refreshResults();
        }
        TrackingController controller = capture.callback;
        if (controller.trackingMode) {
            controller.resetTrackingState();
        }
        CameraParams.setFaceRects(null);
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        preview.onSurfaceTextureAvailable(texture, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        preview.onSurfaceTextureDestroyed(texture);
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        preview.onSurfaceTextureSizeChanged(texture, width, height);
        // A non-zero preview width shows setPreviewSize has already run, so it is repeated to
        // refresh the bitmaps and the recorded view size.
        if (preview_w != 0) {
            setPreviewSize(preview_w, preview_h);
        }
    }

    /**
     * Handles three stages in order: drawing a tracking region, gesture detection, and tap
     * handling for marker, focus and capture. Every path returns true, so the view keeps receiving
     * the rest of the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CameraSession session = this.preview;
        TouchRegion touchRegion = session.touchRegion;
        if (touchRegion != null) {
            TrackingController tracking = session.trackingController;
            // Region drawing responds only to single-pointer events while tracking mode is on.
            if (tracking != null && tracking.trackingMode && event.getPointerCount() == 1) {
                float x = event.getX();
                float y = event.getY();
                int i = touchRegion.pointerId;
                PointF start = touchRegion.center;
                RectF rect = touchRegion.bounds;
                // pointerId acts as a drag state: 1 while dragging, and 0 or 2 otherwise.
                // ACTION_DOWN in state 0 or 2 starts a new drag.
                if (i != 0 && i != 2) {
                    if (i == 1) {
                        // Action 2 is ACTION_MOVE. The rectangle is normalized so left and top
                        // hold the smaller corner whatever the drag direction. For example, an
                        // anchor at (100,200) and a finger at (40,260) give left 40, top 200,
                        // right 100 and bottom 260.
                        if (2 == event.getActionMasked()) {
                            rect.left = Math.min(x, start.x);
                            rect.top = Math.min(y, start.y);
                            rect.right = (rect.left + Math.abs(x - start.x));
                            rect.bottom = (rect.top + Math.abs(y - start.y));
                            ((FocusListener) touchRegion.callback).onRegionChanged(touchRegion.pointerId, rect);
                        } else if (1 == event.getActionMasked()) {
                            rect.left = Math.min(x, start.x);
                            rect.top = Math.min(y, start.y);
                            rect.right = (rect.left + Math.abs(x - start.x));
                            rect.bottom = (rect.top + Math.abs(y - start.y));

                            // On ACTION_UP the region is kept only if both sides reach 2 *
                            // TouchRegion.counter. A kept region moves to state 2 and reports code
                            // 2; a smaller one returns to state 0 and reports code 4.
                            if (Math.abs(rect.right - rect.left) >= 2 * TouchRegion.counter
                                    && Math.abs(rect.bottom - rect.top) >= 2 * TouchRegion.counter) {
                                touchRegion.pointerId = 2;
                                ((FocusListener) touchRegion.callback).onRegionChanged(2, rect);
                            } else {
                                touchRegion.pointerId = 0;
                                ((FocusListener) touchRegion.callback).onRegionChanged(4, rect);
                            }
                        }
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // The anchor and a zero-size rectangle both start at the touch point, and the
                    // listener receives code 1.
                    start.x = x;
                    start.y = y;
                    rect.left = x;
                    rect.top = y;
                    rect.right = x;
                    rect.bottom = y;
                    touchRegion.pointerId = 1;
                    ((FocusListener) touchRegion.callback).onRegionChanged(1, rect);
                }
            }
        }
        // If the gesture detector consumes the event, the scale detector and all tap logic are
        // skipped for it.
        if (!(session.gestureDetector.onTouchEvent(event))) {
            session.scaleGestureDetector.onTouchEvent(event);
            if ((session.cameraDevice) != null) {
                AppSettings appSettings = session.settings;
                if (!(appSettings.previewController.paused)) {
                    TrackingOverlay overlay = appSettings.trackingOverlay;
                    int j = event.getAction();
                    if (j == 0) {
                        event.getX();
                        event.getY();
                    } else if (j == 1) {
                        float x = event.getX();
                        float y = event.getY();
                        if (overlay.markerX != -1.0F && overlay.markerY != -1.0F && overlay.markerBitmap != null) {
                            RectF trackingRect = overlay.trackingRect;
                            if (trackingRect != null && trackingRect.width() > 0.0F
                                    && Math.abs(x - overlay.markerX) < overlay.markerBitmap.getWidth() / 2
                                    && Math.abs(y - overlay.markerY) < overlay.markerBitmap.getHeight() / 2) {
                                CameraActivity activity = ((ActivityHolder) overlay.previewController.listener).activity;
                                // stopTracking runs while holding the activity's lock.
                                synchronized (activity.lock) {
                                    activity.trackingController.stopTracking();
                                    return true;
                                }
                            }
                        }
                    }
                }
                // Any multi-pointer event marks the gesture as multi-touch, so the ACTION_UP that
                // ends a pinch is not treated as a tap; the next single-pointer ACTION_DOWN clears
                // the flag.
                if (event.getPointerCount() != 1) {
                    session.multiTouch = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!(session.multiTouch)) {
                        // Taps are accepted in video mode or when no still capture is in progress.
                        if ((session.isVideo) || (!(session.isCapturing()))) {
                            float x = event.getX();
                            float y = event.getY();
                            float dx = x - session.touchDownX;
                            float dy = y - session.touchDownY;
                            DisplayMetrics displayMetrics = session.getResources().getDisplayMetrics();
                            float density = displayMetrics.density;
                            // The tap tolerance is 31dp converted to pixels: at density 3 it is
                            // 93.5px. Squared distances are compared to avoid a square root, and a
                            // touch that moved farther than this is not treated as a tap.
                            float tolerance = density * 31.0F + 0.5F;
                            if (!(dy * dy + dx * dx > tolerance * tolerance)) {
                                if (!(session.isVideo)) {
                                    // Focus state is reset only in photo mode.
                                    session.resetFocusState();
                                }
                                ((ActivityHolder) session.previewController.listener).activity.setManualFocusMode(false);
                                session.prepareTouchFocus();
                                if ((session.cameraDevice) != null) {
                                    session.hasFocusAreas = false;
                                    event.getX();
                                    ArrayList<CameraDevice2.FocusArea> areas = session.getFocusAreas(event.getX(), event.getY());
                                    int focusX;
                                    int focusY;
                                    PreviewController.Listener listener;
                                    // The result of setFocusAreas decides hasFocusAreas and
                                    // whether the tap point is stored as the focus point; metering
                                    // at the tap happens in both branches.
                                    if ((session.cameraDevice.setFocusAreas(areas))) {
                                        session.hasFocusAreas = true;
                                        session.focusX = ((int) event.getX());
                                        session.focusY = ((int) event.getY());
                                        PreviewController controller = session.previewController;
                                        focusX = (int) event.getX();
                                        focusY = (int) event.getY();
                                        listener = controller.listener;
                                    } else {
                                        PreviewController controller = session.previewController;
                                        focusX = (int) event.getX();
                                        focusY = (int) event.getY();
                                        listener = controller.listener;
                                    }
                                    ((ActivityHolder) listener).activity.meterAt(focusX, focusY);
                                }
                                // In photo mode, the "single" touch-capture preference takes a
                                // picture directly; otherwise the tap requests autofocus.
                                if (!(session.isVideo) && (session.settings.preferences
                                        .getString("preference_touch_capture", "none").equals("single"))) {
                                    session.takePicture();
                                } else {
                                    session.requestAutoFocus(false, true);
                                }
                            }
                        }
                    }
                } else if ((event.getAction() == MotionEvent.ACTION_DOWN) &&
                        (event.getPointerCount() == 1)) {
                    session.multiTouch = false;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        session.touchDownX = event.getX();
                        session.touchDownY = event.getY();
                    }
                }
            }
        }
        return true;
    }

    public void onPause() {}

    public void onResume() {}

    /**
     * Hands this view's SurfaceTexture to the camera. Errors are printed and not rethrown, so the
     * caller cannot tell that the hand-off failed. Before the surface is available,
     * getSurfaceTexture returns null.
     */
    public void setPreviewDisplay(CameraDevice2 cameraDevice) {
        Throwable throwable;
        try {
            cameraDevice.setPreviewTexture(getSurfaceTexture());
            return;
        } catch (StopException stopException) {
            throwable = stopException;
        } catch (Exception exception) {
            throwable = exception;
        }
        throwable.printStackTrace();
    }

    /**
     * The processor also supplies the message handler used by the capture support.
     */
    public void setPreviewFrameProcessor(TrackingController processor) {
        PreviewFrameCapture capture = this.frameCaptureSupport;
        capture.callback = processor;
        capture.handler = processor.messageHandler;
    }

    /**
     * Sizes the capture bitmaps for a preview of width x height, then records the preview and view
     * sizes.
     */
    public void setPreviewSize(int width, int height) {
        PreviewFrameCapture capture = this.frameCaptureSupport;
        bitmaps:
        {
            // A zero dimension skips all bitmap work, but the sizes below are still stored.
            if ((width != 0) && (height != 0)) {
                int i = capture.callback.getInputSize();
                CameraSession session = capture.settings;
                if (i > 0) {
                    // frameBitmap has the processor's input width and a height that keeps the
                    // preview aspect. For example, input 320 with a 1920x1080 preview gives 320 /
                    // 1920 * 1080 = 180.
                    int j = (int) (i * 1.0F / width * height);
                    // Bitmaps are recreated only when the target size differs from the current
                    // one.
                    if ((capture.frameBitmap == null) || (i != capture.frameBitmap.getWidth()) ||
                            (j != capture.frameBitmap.getHeight())) {
                        capture.frameBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
                        if (session.rotated) {
                            capture.flipBitmap = Bitmap.createBitmap(j, i, Bitmap.Config.RGB_565);
                            capture.canvas = new Canvas(capture.frameBitmap);
                            capture.flipMatrix = new Matrix();
                            // Rotating by -90 maps (x,y) to (y,-x), and translating by j gives (y,
                            // j-x). This maps the j x i flipBitmap exactly onto the i x j
                            // frameBitmap.
                            capture.flipMatrix.setRotate(-90.0F);
                            capture.flipMatrix.postTranslate(0.0F, j);
                        }
                    }
                }
                if (capture.backBitmap != null) {
                    // Only the pixel count is compared, so a 1080x1920 back bitmap is kept for a
                    // 1920x1080 preview.
                    if (width * height == capture.backBitmap.getHeight() * capture.backBitmap.getWidth()) {
                        break bitmaps;
                    }
                }
                capture.backBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                if (session.rotated) {
                    capture.frontBitmap = Bitmap.createBitmap(height, width, Bitmap.Config.RGB_565);
                    capture.backCanvas = new Canvas(capture.backBitmap);
                    capture.backMatrix = new Matrix();
                    capture.backMatrix.postRotate(-90.0F);
                    capture.backMatrix.postTranslate(0.0F, height);
                }
            }
        }
        preview_w = width;
        preview_h = height;
        textureview_w = getWidth();
        textureview_h = getHeight();
        // Only non-rotated sessions build their own transform; rotated sessions rely on transforms
        // passed to setTransform.
        if (!(preview.rotated)) configureTransform();
    }

    /**
     * External matrices are applied only for rotated sessions; for non-rotated sessions
     * configureTransform's matrix stays in effect.
     */
    @Override
    public void setTransform(Matrix matrix) {
        if ((preview.rotated)) {
            super.setTransform(matrix);
        }
        matrix.toShortString();
    }

    public void setVideoRecorder(MediaRecorder recorder) {
    }

    /**
     * getRealSize reports the full display, including system decoration areas, in pixels.
     */
    private void obtainScreenSize() {
        if (mContext != null) {
            Activity activity = (Activity) mContext;
            new DisplayMetrics();

            Point point = new Point();

            Display display = activity.getWindowManager().getDefaultDisplay();

            display.getRealSize(point);

            mScreenWidth = point.x;
            mScreenHeight = point.y;
        }
    }

    public Size getScreenSize() {
        return new Size(mScreenWidth, mScreenHeight);
    }

    /**
     * Returns the view size as recorded by the last setPreviewSize, not the current layout size.
     */
    public Size getTextureviewSize() {
        return new Size(textureview_w, textureview_h);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a fixed aspect ratio, the session rewrites both measure specs into measure_spec
        // before normal measuring runs.
        if (!preview.hasFixedAspectRatio()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            preview.getMeasureSpec(this.measure_spec, widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(this.measure_spec[0], this.measure_spec[1]);
        }
    }
}
