/*
 * Builds string maps of device and app details and sends them as named events through
 * MobclickAgent. getDeviceInfo supplies the base brand, model and time-zone keys. The slow-motion
 * variant appends the device type to the model, and each report method adds its own fields before
 * sending. The connect, slow-motion and 60 fps reports catch and print any exception. The
 * long-exposure and panorama reports do not catch exceptions.
 */
package app.media;

import android.content.Context;
import android.os.Build;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.TimeZone;

public final class AnalyticsEvents {
    public static boolean enabled;

    /**
     * Brand and model are upper-cased so the same device reports the same strings each time, and
     * the time zone is the default zone's ID, such as Europe/Berlin.
     */
    public static HashMap<String, String> getDeviceInfo() {
        String brand = Build.BRAND.toUpperCase();
        String mode = Build.MODEL.toUpperCase();
        String timeZoneId = TimeZone.getDefault().getID();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("brand", brand);
        paramMap.put("mode", mode);
        paramMap.put("timeZoneId", timeZoneId);
        return paramMap;
    }

    /**
     * Uses the same three keys as getDeviceInfo, but mode carries the device type after a colon,
     * so model X1 with type 3 gives X1:3.
     */
    public static HashMap<String, String> getSlowMotionDeviceInfo(int deviceType) {
        String brand = Build.BRAND.toUpperCase();
        String earthquake = Build.MODEL.toUpperCase();
        String timeZoneId = TimeZone.getDefault().getID();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("brand", brand);
        paramMap.put("mode", earthquake + ":" + deviceType);
        paramMap.put("timeZoneId", timeZoneId);
        return paramMap;
    }

    /**
     * Any Exception thrown while gathering fields or sending is caught and printed, so none
     * reaches the caller.
     */
    public static void reportDeviceConnect(Context settings, String deviceName, String deviceMac) {
        try {
            HashMap<String, String> paramMap = getDeviceInfo();
            paramMap.put("bleName", deviceName);
            paramMap.put("mac", deviceMac);
            paramMap.put("os", "Android");
            // The version code is sent as a decimal string because every value in the map must be
            // a String.
            paramMap.put("versionCode", String.valueOf(AppIdProvider.getVersionCode(settings)));
            paramMap.put("versionName", AppIdProvider.getVersionName(settings));
            paramMap.put("lang", LocaleHelper.getLocale(settings).getLanguage());
            paramMap.put("osSystem", Build.VERSION.RELEASE);
            MobclickAgent.onEvent(settings, "deviceConnect", paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter named error is stored under resolution, and targetPoint under fps. Exceptions
     * are caught the same way as in reportDeviceConnect.
     */
    public static void reportSlowMotionUnsupported(Context settings, int deviceType, String error, int targetPoint) {
        try {
            HashMap<String, String> paramMap = getSlowMotionDeviceInfo(deviceType);
            paramMap.put("os", "Android");
            paramMap.put("versionCode", String.valueOf(AppIdProvider.getVersionCode(settings)));
            paramMap.put("versionName", AppIdProvider.getVersionName(settings));
            paramMap.put("lang", LocaleHelper.getLocale(settings).getLanguage());
            paramMap.put("osSystem", Build.VERSION.RELEASE);
            paramMap.put("resolution", error);
            paramMap.put("fps", String.valueOf(targetPoint));
            MobclickAgent.onEvent(settings, "notSupportedSlowMotion", paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same fields as reportSlowMotionUnsupported; only the event name differs.
     */
    public static void reportFps60Unsupported(Context settings, int deviceType, String error, int targetPoint) {
        try {
            HashMap<String, String> paramMap = getSlowMotionDeviceInfo(deviceType);
            paramMap.put("os", "Android");
            paramMap.put("versionCode", String.valueOf(AppIdProvider.getVersionCode(settings)));
            paramMap.put("versionName", AppIdProvider.getVersionName(settings));
            paramMap.put("lang", LocaleHelper.getLocale(settings).getLanguage());
            paramMap.put("osSystem", Build.VERSION.RELEASE);
            paramMap.put("resolution", error);
            paramMap.put("fps", String.valueOf(targetPoint));
            MobclickAgent.onEvent(settings, "notSupported60FPSRecord", paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the reports above, this has no try/catch, so failures reach the caller. A null mode
     * throws NullPointerException, and any mode other than Overlay is reported as Lighten.
     */
    public static void reportLongExposure(Context settings, LongExposureMode longExposureMode) {
        HashMap<String, String> paramMap = getDeviceInfo();
        String type = "";
        if (longExposureMode.equals(LongExposureMode.Overlay)) {
            type = "Overlay";
        } else {
            type = "Lighten";
        }
        paramMap.put("type", type);
        MobclickAgent.onEvent(settings, "longExposure", paramMap);
    }

    /**
     * true is reported as Stitching and false as Normal; there is no try/catch here either.
     */
    public static void reportPanorama(Context context, boolean mode) {
        HashMap<String, String> paramMap = getDeviceInfo();
        String type = "";
        if (mode) {
            type = "Stitching";
        } else {
            type = "Normal";
        }
        paramMap.put("type", type);
        MobclickAgent.onEvent(context, "panorama", paramMap);
    }
}
