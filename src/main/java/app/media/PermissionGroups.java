package app.media;

import java.util.Arrays;
import java.util.List;

/**
 * The special-access permissions: granted in a settings screen, not in the runtime permission
 * dialog, so PermissionChecker checks each through its own system service or setting.
 */
public final class PermissionGroups {
    public static final List<String> RUNTIME = Arrays.asList(
            "android.permission.MANAGE_EXTERNAL_STORAGE",
            "android.permission.REQUEST_INSTALL_PACKAGES",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS",
            "android.permission.NOTIFICATION_SERVICE",
            "android.permission.PACKAGE_USAGE_STATS",
            "android.permission.SCHEDULE_EXACT_ALARM",
            "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE",
            "android.permission.ACCESS_NOTIFICATION_POLICY",
            "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
            "android.permission.BIND_VPN_SERVICE",
            "android.permission.PICTURE_IN_PICTURE");
}
