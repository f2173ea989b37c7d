package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public final class JumpController implements Runnable {

    public static final class JumpCommand {
        public DetectionResult2 target;
        public int pressTime;
        public int duration;
        public ErrorCode error;

        /**
         * OK commands use the no-argument constructor and carry a press time; this one is only for
         * failures.
         */
        public JumpCommand(ErrorCode error) {
            if (error == ErrorCode.OK)
                throw new IllegalArgumentException("JumpError.OK must have pressTime");
            this.error = error;
        }

        public JumpCommand() {
        }
    }

    public static boolean sEnabled;
    public static boolean sRunning = true;
    public static boolean sReady;
    public static boolean sPaused;
    public static boolean sDebug;

    public Bitmap bitmap;
    public ProjectionNotifier frameSource;
    public ExecutorService executor;
    public boolean needsRefresh;
    // rotation in degrees the matrices were last built for
    public int rotation;
    public Mat sourceMat;
    public Mat resizedMat;
    public Mat currentMat;
    public Mat rotatedMat;
    public Matrix rotationMatrix;
    public Matrix inverseMatrix;
    public RectF scaledRect;
    public RectF rect;
    public boolean running;
    public long lastTime;
    public float scale;
    public RectOverlay overlay;
    public TrackingDetector detector;
    public Context context;
    public ResetHandler resetHandler;
    public TrackingSessionListener callback;
    public TrackingSession pendingPress;
    public DetectionResult2 result;

    /**
     * Returns false when no frame is available; otherwise sourceMat ends up holding the resized
     * and rotated frame.
     */
    public final boolean processFrame() {
        System.currentTimeMillis();
        Bitmap frame = frameSource.captureBitmap();
        if (frame == null) {
            return false;
        }
        Utils.bitmapToMat(frame, sourceMat);
        // scale the frame down to a width of 640 keeping the aspect ratio
        int newHeight = (int) (640.0f / frame.getWidth() * frame.getHeight());
        // Width is always 640. Example: 1080×1920 gives 640/1080×1920 ≈ 1137.8, truncated to 1137.
        Size ds = new Size(640, newHeight);
        // Allocated on the first frame only; rotatedMat gets swapped dimensions for the 90 and 270
        // cases.
        if (resizedMat == null) {
            Mat prev = new Mat(ds, 4);
            resizedMat = prev;
            rotatedMat = new Mat(prev.cols(), prev.rows(), prev.type());
        }
        Imgproc.resize(sourceMat, resizedMat, ds);
        sourceMat = resizedMat;
        int w = sourceMat.width();
        int h = resizedMat.height();
        int newRotation = CameraParams.jpegQuality;
        // Matrices and detector state are rebuilt only when the angle changes; rotation starts at
        // 0, so 0 never triggers a rebuild.
        if (rotation != newRotation) {
            rotation = newRotation;
            rotationMatrix.reset();
            inverseMatrix.reset();
            if (detector != null) {
                detector.reset();
            }
            // Each case maps a point in the rotated image back into the w×h frame, e.g. at 90, (x,
            // y) becomes (w − y, x).
            switch (rotation) {
                case 180:
                    rotationMatrix.postRotate(180.0f, w / 2, h / 2);
                    break;
                case 270:
                    rotationMatrix.postRotate(270.0f);
                    rotationMatrix.postTranslate(0.0f, h);
                    break;
                case 90:
                    rotationMatrix.postRotate(90.0f);
                    rotationMatrix.postTranslate(w, 0.0f);
                    break;
            }
            float f = scale;
            // Without a positive scale the inverse is not recomputed and stays identity after the
            // reset.
            if (f > 0.0f) {
                rotationMatrix.postScale(f, f);
                rotationMatrix.invert(inverseMatrix);
            }
        }
        // Core.rotate codes: 0 clockwise, 1 half turn, 2 counterclockwise; other angles leave the
        // frame unrotated.
        switch (CameraParams.jpegQuality) {
            case 180:
                Core.rotate(sourceMat, sourceMat, 1);
                break;
            case 270:
                Core.rotate(resizedMat, rotatedMat, 0);
                sourceMat = rotatedMat;
                break;
            case 90:
                Core.rotate(resizedMat, rotatedMat, 2);
                sourceMat = rotatedMat;
                break;
        }
        System.currentTimeMillis();
        return true;
    }

    @Override
    public final void run() {
        rect.width();
        rect.height();
        TrackingSession session = pendingPress;
        // A still-active previous session is deactivated and finished on the main thread after 500
        // ms.
        if (session != null) {
            if (session.active) {
                session.active = false;
                new Rect();
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable2(session, 11), 500L);
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
            pendingPress = null;
        }
        // Always leaves a fresh inactive session with the current callback as pendingPress.
        TrackingSession newSession = new TrackingSession();
        newSession.active = false;
        newSession.listener = null;
        newSession.handler = new MultiTargetHandler(5);
        newSession.handler.target = new Mat();
        new Rect();
        newSession.listener = callback;
        pendingPress = newSession;
        new Rect();
        running = false;
    }
}
