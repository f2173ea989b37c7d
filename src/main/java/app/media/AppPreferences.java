/*
 * Static getters and setters over one preference store that PrefsHelper exposes through its static
 * preferences and editor fields. Each method first calls PrefsHelper.getInstance(context), which
 * must run before those fields are used. Most setters write synchronously with commit, while
 * setFacePhotoTime uses apply. Many keys join a fixed prefix with a lens type, gimbal type,
 * capture mode name or MAC, so each device or mode keeps its own value. getNormalCaptureSize reads
 * the default SharedPreferences directly instead.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.aldetro.photo.entity.VideoSizeModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class AppPreferences {
    /**
     * Returns a Boolean boxed as Object, false when the key is absent; SharedPreferences throws
     * ClassCastException when the key holds a non-boolean value, and the catch turns that into the
     * null result.
     */
    public static Object getBooleanPref(Context context, String key) {

        Boolean defVal = false;
        PrefsHelper.getInstance(context);
        try {
            return PrefsHelper.preferences.getBoolean(key, defVal);
        } catch (Exception e) {
            // a failed read yields null
        }
        return null;
    }

    public static final int DEFAULT_INT = 0;

    /** Clears every stored preference, the settings screen's way out of a value it can't read. */
    public static void resetPreferences(int mode, Context context) {
        PrefsHelper.getInstance(context);
        // Removes every key synchronously, so each getter afterwards falls back to its own
        // default.
        PrefsHelper.editor.clear().commit();
    }

    static {
        Locale locale = Locale.ENGLISH;
    }

    public static boolean isProtocolPolicyAccepted(Context context) {
        PrefsHelper.getInstance(context);
        // The key literal must match setProtocolPolicyAccepted character for character, or the
        // accepted flag is never read back.
        return PrefsHelper.preferences.getBoolean("ProtocoPolicyl3Key", false);
    }

    public static void setProtocolPolicyAccepted(Context context) {
        PrefsHelper.getInstance(context);
        PrefsHelper.editor.putBoolean("ProtocoPolicyl3Key", true);
        PrefsHelper.editor.commit();
    }

    public static void setGuideShown(int lensType, Context context) {
        PrefsHelper.getInstance(context);
        // Stores one flag per lens type, so lensType 2 writes "ShowGuideKey2".
        PrefsHelper.editor.putBoolean("ShowGuideKey" + lensType, true);
        PrefsHelper.editor.commit();
    }

    public static void setAccessibilityServiceEnabled(Context context, boolean enabled) {
        PrefsHelper.getInstance(context);
        PrefsHelper.editor.putBoolean("EnabledAccessibilityServiceKey", enabled);
        PrefsHelper.editor.commit();
    }

    public static boolean isBeautyModeEnabled(Context context) {
        PrefsHelper.getInstance(context);
        return PrefsHelper.preferences.getBoolean("EnabledBeautyModeKey", false);
    }

    public static boolean isSuperFaceTrackEnabled(Context context) {
        PrefsHelper.getInstance(context);
        // Defaults to true, so face tracking counts as on until it is explicitly switched off.
        return PrefsHelper.preferences.getBoolean("preference_SuperFaceTrack", true);
    }

    public static void setSuperFaceTrackEnabled(Context context, boolean enabled) {
        PrefsHelper.getInstance(context);
        PrefsHelper.editor.putBoolean("preference_SuperFaceTrack", enabled);
        PrefsHelper.editor.commit();
    }

    public static boolean isHighPanoEnabled(Context context) {
        PrefsHelper.getInstance(context);
        return PrefsHelper.preferences.getBoolean("preference_HighPano", false);
    }

    public static void setHighPano(Context context, boolean enabled) {
        PrefsHelper.getInstance(context);
        PrefsHelper.editor.putBoolean("preference_HighPano", enabled);
        PrefsHelper.editor.commit();
    }

    public static boolean isHandGestureHintShown(Context context, CaptureMode captureMode) {
        // A null mode is reported as already shown, so no hint appears; otherwise the key uses the
        // enum name.
        if (captureMode == null) {
            return true;
        }
        PrefsHelper.getInstance(context);
        return PrefsHelper.preferences.getBoolean("Hand_Gesture_Hint_" + captureMode.name(), false);
    }

    public static boolean is60FpsRecordSupported(int gimbalType, Context context) {
        PrefsHelper.getInstance(context);
        // Reads a per-gimbal flag that defaults to true, so a gimbal type with nothing stored
        // counts as supported.
        return PrefsHelper.preferences.getBoolean("NotSupported60FPSRecordKey_" + gimbalType, true);
    }

    public static boolean isSlowMotionSupported(int gimbalType, Context context) {
        PrefsHelper.getInstance(context);
        return PrefsHelper.preferences.getBoolean("NotSupportedSlowMotionKey_" + gimbalType, true);
    }

    public static boolean isAutoConnectBleEnabled(Context context) {
        PrefsHelper.getInstance(context);
        return PrefsHelper.preferences.getBoolean("AutoConnectBleKey", true);
    }

    public static void setAutoConnectBle(Context context, boolean enabled) {
        PrefsHelper.getInstance(context);
        PrefsHelper.editor.putBoolean("AutoConnectBleKey", enabled);
        PrefsHelper.editor.commit();
    }

    public static int[] getCameraIds(Context context) {
        PrefsHelper.getInstance(context);
        // An absent key gives an empty array, and a non-numeric element makes parseInt throw
        // NumberFormatException; ids come back in HashSet order, not in the order they were saved.
        Set<String> set = PrefsHelper.preferences.getStringSet("CameraIdsKey", new HashSet<String>());
        String[] tmpIds = set.toArray(new String[set.size()]);
        int[] ids = new int[tmpIds.length];
        for (int i = 0; i < ids.length; i++)
            ids[i] = Integer.parseInt(tmpIds[i]);
        return ids;
    }

    public static void setCameraIds(Context context, int[] ids) {
        String[] tmpIds = new String[ids.length];
        for (int i = 0; i < ids.length; i++)
            tmpIds[i] = String.valueOf(ids[i]);
        PrefsHelper.getInstance(context);
        // Stored as a string set, so duplicates collapse: {1, 1, 2} is saved as {"1", "2"} and
        // read back as two ids.
        PrefsHelper.editor.putStringSet("CameraIdsKey", new HashSet<>(Arrays.asList(tmpIds)));
        PrefsHelper.editor.commit();
    }

    public static boolean isTrackAnimationEnabled(Context context) {
        PrefsHelper.getInstance(context);
        return PrefsHelper.preferences.getBoolean("preference_track_animation", false);
    }

    public static boolean isBluetoothScoEnabled(Context context) {
        PrefsHelper.getInstance(context);
        return PrefsHelper.preferences.getBoolean("preference_bluetooth_sco", false);
    }

    public static void setBluetoothSco(Context context, boolean enabled) {
        PrefsHelper.getInstance(context);
        PrefsHelper.editor.putBoolean("preference_bluetooth_sco", enabled);
        PrefsHelper.editor.commit();
    }

    public static long getTimerDelayMs(Context context) {
        PrefsHelper.getInstance(context);
        // The value is stored in seconds; multiplying by 1000L makes the product a long, so 3
        // becomes 3000 ms and large values cannot overflow int.
        return PrefsHelper.preferences.getInt("preference_timer2", 0) * 1000L;
    }

    public static int getZoomSpeedTime(Context context) {
        PrefsHelper.getInstance(context);
        return PrefsHelper.preferences.getInt("preference_zoom_speed_time3", 50);
    }

    public static String getLastAfidDataCommVersion(Context context, String mac) {
        // Strips colons and spaces, so "AA:BB:CC" gives the key "LastAFIDataCommVersionKeyAABBCC";
        // a null mac throws NullPointerException, and a missing key returns "".
        mac = mac.replace(":", "").replace(" ", "");
        PrefsHelper.getInstance(context);
        String key = "LastAFIDataCommVersionKey" + mac;
        return PrefsHelper.preferences.getString(key, "");
    }

    public static String getGimbalName(Context context, String mac) {
        PrefsHelper.getInstance(context);
        // Unlike the version lookup, the MAC is used as given, so forms with and without colons
        // give different keys; returns null when nothing is stored.
        return PrefsHelper.preferences.getString("GimbalNameKey" + mac, null);
    }

    public static VideoSizeModel getNormalCaptureSize(int mode, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String size = sp.getString("preference_normal_capture_quality_" + mode, null);
        // Without a stored size there is no model; the rate defaults to 0 when only the size is
        // present.
        if (size == null)
            return null;
        float rate = sp.getFloat("preference_normal_capture_rate_" + mode, 0);
        return new VideoSizeModel(size, rate);
    }

    public static int getFacePhotoTime(Context context) {
        try {
            PrefsHelper.getInstance(context);
            return PrefsHelper.preferences.getInt("sp_face_photo_time", 2);
        } catch (Exception e) {
            setFacePhotoTime(0, context);
            return 0;
        }
    }

    public static void setFacePhotoTime(int val, Context context) {
        PrefsHelper.getInstance(context);
        PrefsHelper.editor.putInt("sp_face_photo_time", val);
        // apply writes asynchronously, unlike the commit used by the other setters.
        PrefsHelper.editor.apply();
    }
}
