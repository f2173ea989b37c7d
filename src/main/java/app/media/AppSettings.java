package app.media;

import support.detection.zoom.app.camera.PreviewController;
import support.detection.zoom.app.camera.TrackingOverlay;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * The camera's preferences as the preview and the panels read them (ISO, white balance, scene
 * mode, photo/video mode, rotation) and the save folder (MediaStorage) recordings go to.
 */
public class AppSettings {
    public enum OutputType { FILE, URI }

    public static class StorageException extends Exception {
        public StorageException(String message) {
            super(message);
        }
    }

    public final AppComponents appComponents;
    public final SharedPreferences preferences;
    public final MediaStorage mediaStorage;
    public final PreviewController previewController = new PreviewController();
    public final TrackingOverlay trackingOverlay = new TrackingOverlay(previewController);
    public boolean videoMode;
    public int rotation;
    public int mode;
    public int maxLevel = 100;
    public long countdownMillis;

    public AppSettings(AppComponents appComponents, Context context) {
        this.appComponents = appComponents;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.mediaStorage = new MediaStorage(context);
    }

    public String getIsoSetting() {
        return preferences.getString("preference_iso", "auto");
    }

    /** The ISO as a number; "auto" reads as the camera's base 100. */
    public int getIso() {
        try {
            return Integer.parseInt(getIsoSetting());
        } catch (NumberFormatException e) {
            return 100;
        }
    }

    public long getExposureTime() {
        return preferences.getLong("preference_exposure_time", 33333333L);
    }

    public String getWhiteBalance() {
        return preferences.getString("preference_white_balance", "auto");
    }

    /** Saves the scene mode and gives it to the camera. */
    public void setSceneMode(String sceneMode) {
        preferences.edit().putString("preference_scene_mode", sceneMode).apply();
        appComponents.session.setSceneMode(sceneMode);
    }

    /** The camera offers an "auto" scene (scene modes at all). */
    public boolean isAutoSupported() {
        CameraSession session = appComponents.session;
        return session != null && session.supportedSceneModes.contains("auto");
    }

    public boolean supportsPauseRecording() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
    }

    public Location getLocation() {
        LocationManager manager = (LocationManager) appComponents.context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    /** 0: no size limit on a video file (preference_video_max_filesize, bytes). */
    public long getOutputSize() {
        return Long.parseLong(preferences.getString("preference_video_max_filesize", "0"));
    }

    /** Checks the save folder can take the next file. */
    public void prepareOutput() throws StorageException {
        File folder = new File(mediaStorage.getImageFolderPath());
        if (!folder.exists() && !folder.mkdirs()) {
            throw new StorageException("cannot create " + folder);
        }
    }

    public void finishOutput(OutputType type, Uri uri) {
    }

    /** Makes a finished file known to the media scanner. */
    public void publishOutput(OutputType type, Uri uri, String path) {
        Uri target = type == OutputType.FILE ? Uri.fromFile(new File(path)) : uri;
        appComponents.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, target));
    }

    public void updateCountdown(long remaining) {
        countdownMillis = remaining;
    }

    public boolean isReady() {
        return appComponents.session != null && !appComponents.session.isCameraClosed();
    }
}
