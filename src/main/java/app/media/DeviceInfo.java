package app.media;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * This phone's brand and its performance level (1 to 4, from its memory), which sizes the
 * detectors' input and decides which beauty controls are offered.
 */
public final class DeviceInfo {
    public static final String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
    public static final String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    public static int level = -1;

    public static void init(Context context) {
        getDeviceLevel(context);
    }

    public static int getDeviceLevel(Context context) {
        if (level == -1) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            long gb = info.totalMem >> 30;
            level = gb < 2 ? 1 : gb < 4 ? 2 : gb < 6 ? 3 : 4;
        }
        return level;
    }
}
