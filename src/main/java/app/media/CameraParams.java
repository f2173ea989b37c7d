/*
 * Holds process-wide camera settings and capture state as public static fields, plus helpers that
 * read or write some of them. copyYuvPlanes fills the shared yuvBuffer and records imageWidth and
 * imageHeight from an Image, and setFaceRects replaces faceRects while holding lock. Because
 * copyYuvPlanes returns the shared array, a later call overwrites the bytes an earlier caller
 * received. computeColorTemperature and truncateValue are pure conversions that touch no static
 * state.
 */
package app.media;

import android.graphics.RectF;
import android.hardware.camera2.params.RggbChannelVector;
import android.media.Image;
import android.util.Range;

import com.aldetro.photo.entity.VideoSizeModel;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared static camera state.
 */
public final class CameraParams {
    public static boolean previewRunning;
    public static int videoMode;
    public static int trackingFps;
    public static int detectionFps;
    public static int multiCameraIndex;
    public static boolean shutterSoundEnabled;

    public static int rotation;
    public static int orientation;
    public static String ISO;
    public static String SHUTTER_SPEED;

    public static float exposureScale = 1.0f;
    public static int jpegQuality;

    public static GimbalFollowState deviceInfo;
    public static GimbalState lastGimbalState;

    public static int previewWidth;
    public static int previewHeight;

    public static int imageWidth; //width of the buffered frame
    public static int imageHeight; //height of the buffered frame
    public static byte[] yuvBuffer; //data of frame
    /**
     * Null until setFaceRects receives a non-empty list, and null again after it receives null.
     */
    public static ArrayList faceRects = null;//rect array of faces
    public static TrackingType sensorHelper;
    public static CaptureMode autoFocus;
    public static CaptureMode exposureHelper;
    public static String cameraId;

    /**
     * ISO choices as strings in ascending order; the ArrayList copy is mutable, unlike the
     * fixed-size Arrays.asList view it is built from.
     */
    public static java.util.List<String> isoValues = new ArrayList<String>(java.util.Arrays.asList("29", "40", "50", "64", "80", "100", "125", "160", "200", "250", "320", "400", "500", "640", "800", "1000", "1250","1600","1856","2000","2200","2300"));
    public static Range<Integer> isoRange = null;
    public static Range<Long> exposureRange = null;
    public static String defaultMode = "AUTO";
    /**
     * Monitor that setFaceRects holds while it rewrites faceRects.
     */
    public static final Object lock = new Object();
    public static double minAperture = 1.6;
    public static double maxAperture = 11;
    public static double defaultAperture = 1.4;
    public static double focalLength = 3.8;

    public static boolean soundEnabled = true;
    public static boolean gridEnabled;
    public static boolean geoTagEnabled;
    public static boolean orientationImageLock;

    public static int burstCount = 1;
    public static int aeMode;
    public static boolean videoMode2stop = false;
    public static boolean hdrEnabled;
    public static boolean burstEnabled;
    public static boolean shutterBurst;
    public static boolean nightModeEnabled;
    public static boolean stabilizeEnabled;
    public static boolean faceDetectEnabled;
    public static boolean smoothZoomEnabled;
    /** false while the shutter ruler is dragged: the shutter value is applied only when it is set */
    public static boolean meteringEnabled;

    public static boolean recordingEnabled;
    public static boolean slowMotionEnabled;
    public static boolean timelapseEnabled;
    public static float cameraOpticalZoom = 1.0f;
    public static int zoomStep = 1;
    public static float zoomRatio = 1.0f;
    public static float zoomDelta;
    public static int focusMode;
    public static java.util.List<VideoSizeModel> videoSizes = new ArrayList<>();
    public static int videoBitrate;
    public static long exposureTimeNs;
    public static long frameDuration;
    public static float evCompensation;

    public static boolean mirrorEnabled;
    public static boolean flipEnabled;
    public static boolean opticalStabilization;
    public static boolean levelEnabled;
    public static boolean lensShadingEnabled;
    public static boolean edgeEnhanceEnabled;
    public static boolean denoiseEnabled;
    public static boolean antiBandingEnabled;
    public static boolean dualPreviewEnabled;
    public static boolean rawEnabled;
    public static boolean supportsCamera2;
    public static int previewFps;
    public static String whiteBalanceMode;
    public static String sceneMode;

    public static List<VideoSizeModel> previewVideoSizes = new ArrayList<>();
    public static List<ScoredItem> listeners = new ArrayList<>();
    public static List<String> supportedModes = new ArrayList<>();
    public static List<String> supportedFlashModes = new ArrayList<>();

    static {
        // result is discarded
        new ArrayList<>();
    }

    /**
     * Turns the red and blue gains into two linear estimates and averages them, and intValue
     * truncates the result toward zero. A red gain of 0.635 gives a red estimate of 0, and each
     * further 0.0208333 adds 1. Because the blue divisor is negative, a larger blue gain lowers
     * the blue estimate.
     */
    public static int computeColorTemperature(RggbChannelVector rggb) {
        float redEstimate = (rggb.getRed() - 0.635f) / 0.0208333f;
        float blueEstimate = (rggb.getBlue() - 3.7420394f) / -0.0287829f;
        float average = (redEstimate + blueEstimate) / 2;
        Float temperature = Float.valueOf(average);
        return temperature.intValue();
    }

    /**
     * Copies an Image's three planes into one array sized for 4:2:0 data, Y first and then chroma.
     * The array is reused while the frame size stays the same, and is otherwise reallocated as the
     * Y size plus half of it, so a 307200-byte Y plane gives 460800 bytes.
     */
    public static byte[] copyYuvPlanes(final Image image) {
        // Fetch image parameters.
        final Image.Plane y = image.getPlanes()[0];
        final int ySize = y.getBuffer().remaining();
        final Image.Plane u = image.getPlanes()[1];
        final Image.Plane v = image.getPlanes()[2];
        final int uvSize = u.getBuffer().remaining();
        final int vSize = v.getBuffer().remaining();

        // Allocate storage for YUV planes if needed.
        if (CameraParams.yuvBuffer == null || CameraParams.imageWidth == 0 || CameraParams.imageHeight == 0
                || CameraParams.imageWidth != image.getWidth() || CameraParams.imageHeight != image.getHeight()) {
            // The new dimensions are stored together with the new buffer, so the next frame of the
            // same size skips reallocation.
            CameraParams.imageWidth = image.getWidth();
            CameraParams.imageHeight = image.getHeight();
            CameraParams.yuvBuffer = new byte[ySize + (ySize / 2)];
        }

        // Copy the Y plane.
        y.getBuffer().get(CameraParams.yuvBuffer, 0, ySize);
        final ByteBuffer uBuffer = u.getBuffer();
        final ByteBuffer vBuffer = v.getBuffer();

        // Copy the U and V planes, or only the V plane when the chroma is interleaved
        if (u.getPixelStride() == 1) {
            // For planar chroma the U bytes follow Y, and the V bytes follow U.
            uBuffer.get(CameraParams.yuvBuffer, ySize, uvSize);
            vBuffer.get(CameraParams.yuvBuffer, ySize + uvSize, vSize);
        } else {
            vBuffer.get(CameraParams.yuvBuffer, ySize, vSize);
        }

        // Callers get the shared array itself, so a reference kept across frames sees its contents
        // overwritten.
        return CameraParams.yuvBuffer;
    }

    /**
     * Works under lock. A null argument drops faceRects entirely, and a non-empty list creates
     * faceRects if it is absent. An empty list clears an existing faceRects but keeps the object,
     * and leaves a null faceRects null.
     */
    public static void setFaceRects(ArrayList<RectF> rects) {
        synchronized (lock) {
            if (rects == null) {
                if (faceRects != null) {
                    faceRects.clear();
                }
                faceRects = null;
                return;
            }
            if (rects.size() > 0 && faceRects == null) {
                faceRects = new ArrayList<>();
            }
            if (faceRects != null) {
                faceRects.clear();
                // Elements are copied one by one, so the caller's list object is not kept, though
                // the RectF objects themselves are shared.
                for (int i = 0; i < rects.size(); i++) {
                    faceRects.add(rects.get(i));
                }
            }
        }
    }

    /**
     * Strings of up to three characters pass unchanged. Otherwise five characters are kept when
     * more than one character precedes the dot, so "12.3456" becomes "12.34" and "123.456" becomes
     * "123.4". With a single leading digit four are kept, so "1.23456" becomes "1.23".
     */
    public static String truncateValue(String value) {
        String temp = String.valueOf(value);

        if (temp.length() > 3) {
            int dotIndex = temp.indexOf(".");
            if (temp.substring(0, dotIndex).length() > 1) {
                if (temp.length() > 4) {
                    temp = temp.substring(0, 5);
                } else {
                    temp = temp.substring(0, 4);
                }
            } else {
                if (temp.length() > 3) {
                    temp = temp.substring(0, 4);
                } else {
                    temp = temp.substring(0, 3);
                }
            }
        }

        return temp;
    }

}
