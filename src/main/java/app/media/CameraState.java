/*
 * Holds process-wide static camera state, such as the activity, frame size and rate, zoom, flash,
 * timer, file names and recording timing, plus the capture mode strings and the scene mode names.
 */
package app.media;

import android.view.View;

import com.aldetro.photo.LongExposureCamera.MainActivity;

public final class CameraState {

    /**
     * These static fields are shared by every caller with no synchronization; activity and
     * filePath start null.
     */
    public static MainActivity activity = null;
    public static int width;
    public static int height;
    public static int frameRate;
    public static int zoomLevel;
    public static int flashMode;
    public static int timerSeconds;
    public static String fileName;
    public static String filePath = null;

    public static final View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            throw null;
        }
    };

    public static String outputPath;
    public static long startTime;
    public static long elapsedTime;
    public static int frameCount;

    /** The capture mode CameraControls posts on EventBus when the module switcher changes. */
    public static final String CAMERASTATE_RECORDING = "CAMERASTATE_RECORDING";
    /**
     * The second capture mode string; each constant's value equals its own name.
     */
    public static final String CAMERASTATE_TAKEPICTURE = "CAMERASTATE_TAKEPICTURE";

    /** The camera scene modes, each with its Camera.Parameters name. */
    public enum SceneMode {
        AUTO("auto"), ACTION("action"), PORTRAIT("portrait"), LANDSCAPE("landscape"), NIGHT("night"),
        NIGHT_PORTRAIT("night-portrait"), THEATRE("theatre"), BEACH("beach"), SNOW("snow"), SUNSET("sunset"),
        STEADYPHOTO("steadyphoto"), FIREWORKS("fireworks"), SPORTS("sports"), PARTY("party"),
        CANDLELIGHT("candlelight"), BARCODE("barcode"), HDR("hdr");

        /**
         * The lowercase parameter name, hyphenated only for NIGHT_PORTRAIT.
         */
        public final String value;

        SceneMode(String value) {
            this.value = value;
        }
    }
}
