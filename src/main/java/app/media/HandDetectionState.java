/*
 * Holds mutable state for hand detection and feeds camera frames to a MediaPipe Hands solution.
 * processFrame converts an OpenCV Mat into an ARGB_8888 bitmap, records its size in outputWidth
 * and outputHeight, and sends it to handsSolution when one is set. reset clears timestamps,
 * counters, hand boxes and rotation between sessions.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.google.mediapipe.solutions.hands.Hands;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public final class HandDetectionState {
    public Context appContext;
    public Hands handsSolution;
    public FrameResultListener listener;
    public Bitmap frameBitmap;

    public long startTimestamp;
    public long lastTimestamp;
    public float confidence;

    public RectF leftBox;
    public RectF rightBox;
    public HandGesture leftLandmarks;
    public HandGesture rightLandmarks;
    public int handCount;
    public int frameCount;
    public boolean handsReady;

    public float scaleX;
    public float scaleY;

    public int outputWidth;
    public int outputHeight;
    public int rotation;

    /**
     * Landmarks, confidence, scale factors, handsReady and the cached bitmap are left unchanged by
     * a reset.
     */
    public final void reset() {
        startTimestamp = 0;
        lastTimestamp = 0;
        frameCount = 0;
        handCount = 0;
        leftBox = null;
        rightBox = null;

        rotation = 0;
    }

    public final void processFrame(Mat frame) {
        if (frame == null) return;

        try {
            int width = frame.width();
            int height = frame.height();

            // Reuse the bitmap unless the frame size changed
            if (frameBitmap == null ||
                    frameBitmap.getWidth() != width ||
                    frameBitmap.getHeight() != height) {
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            // matToBitmap overwrites the reused bitmap in place, so the bitmap object sent on an
            // earlier call holds the newest frame after the next call of the same size; the false
            // argument skips alpha un-premultiplication.
            Utils.matToBitmap(frame, frameBitmap, false);
            Bitmap temp = frameBitmap;
            temp.hasAlpha();

            outputWidth = temp.getWidth();
            outputHeight = temp.getHeight();

            if (handsSolution != null) {
                handsSolution.send(temp);
            }
        } catch (Exception e) {
            // Any conversion or send failure is printed and the frame is dropped, while a null
            // frame is ignored silently.
            e.printStackTrace();
        }
    }
}
