/*
 * Decides whether a named permission is currently granted, mapping each special or
 * version-dependent permission to the check the running Android version supports. Branches are
 * tested in order and the first match returns, so a permission is handled by the earliest branch
 * that names it. On older releases, newer permissions either fall back to an older permission they
 * replace (for example location or external storage) or count as granted when the OS has no such
 * gate. Special-access permissions are answered from system services or settings instead of
 * runtime grants, and anything unrecognized ends at a plain self-permission check.
 */
package app.media;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.VpnService;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public final class PermissionChecker extends StoragePermissionChecker {

    @Override
    public final boolean checkPermission(@NonNull Context context, @NonNull String permission) {
        // Partial media access exists only from API 34; below that it is treated as granted.
        if (AppUtils.stringsEqual(permission, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return AppUtils.hasSelfPermission(context, permission);
            }
            return true;
        }
        if (AppUtils.stringsEqual(permission, "android.permission.BODY_SENSORS_BACKGROUND")) {
            if (!SdkVersions.isTiramisuOrLater()) {
                return AppUtils.hasSelfPermission(context, "android.permission.BODY_SENSORS");
            }
            // Checking 0 against checkSelfPermission means PERMISSION_GRANTED; background body
            // sensors needs both the foreground sensor grant and its own grant.
            if (!AppUtils.hasSelfPermission(context, "android.permission.BODY_SENSORS") || context.checkSelfPermission(permission) != 0) {
                return false;
            }
            return true;
        }

        if (AppUtils.stringsEqual(permission, "android.permission.POST_NOTIFICATIONS")) {
            if (SdkVersions.isTiramisuOrLater()) {
                return AppUtils.hasSelfPermission(context, permission);
            }
            // Before Android 13 there is no runtime notification permission, so the app-level
            // notifications switch stands in for it.
            return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
        } else if (AppUtils.stringsEqual(permission, "android.permission.NEARBY_WIFI_DEVICES")) {
            if (!SdkVersions.isTiramisuOrLater()) {
                return AppUtils.hasSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
            }
            return AppUtils.hasSelfPermission(context, permission);
        }

        // The three granular media permissions all fall back to READ_EXTERNAL_STORAGE before
        // Android 13.
        if (AppUtils.arrayContains(new String[]{
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO",
                        "android.permission.READ_MEDIA_AUDIO"},
                permission)) {
            if (!SdkVersions.isTiramisuOrLater()) {
                return AppUtils.hasSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
            }
            return AppUtils.hasSelfPermission(context, permission);
        }

        // Only apps targeting API 33 on Android 13 or later get these storage rewrites; other apps
        // fall through to the generic checks for the two storage permissions.
        if (SdkVersions.isTiramisuOrLater() && context.getApplicationInfo().targetSdkVersion >= 33) {
            if (AppUtils.stringsEqual(permission, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Write access is reported as granted because this branch applies only from
                // Android 13 with target 33, where a runtime grant for it is not checked.
                return true;
            } else if (AppUtils.stringsEqual(permission, "android.permission.READ_EXTERNAL_STORAGE")) {
                // Legacy read access counts as granted only when all three granular media
                // permissions are held; missing any one returns false.
                if (context.checkSelfPermission("android.permission.READ_MEDIA_IMAGES") != 0
                        || context.checkSelfPermission("android.permission.READ_MEDIA_VIDEO") != 0
                        || context.checkSelfPermission("android.permission.READ_MEDIA_AUDIO") != 0) {
                    return false;
                }
                return true;
            }
        }
        // Exact alarms are unrestricted before Android 12, so true is returned there.
        if (AppUtils.stringsEqual(permission, "android.permission.SCHEDULE_EXACT_ALARM")) {
            if (!SdkVersions.isSOrLater()) {
                return true;
            }
            return context.getSystemService(AlarmManager.class).canScheduleExactAlarms();
        } else if (AppUtils.stringsEqual(permission, "android.permission.BLUETOOTH_SCAN")) {
            if (!SdkVersions.isSOrLater()) {
                // Before Android 12 Bluetooth scanning is gated by fine location, so that grant is
                // checked instead.
                return AppUtils.hasSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
            }
            return AppUtils.hasSelfPermission(context, permission);
        } else if (AppUtils.arrayContains(new String[]{
                        "android.permission.BLUETOOTH_CONNECT",
                        "android.permission.BLUETOOTH_ADVERTISE"},
                permission)) {
            // Connect and advertise have no runtime permission before Android 12 and count as
            // granted.
            if (!SdkVersions.isSOrLater()) {
                return true;
            }
            return AppUtils.hasSelfPermission(context, permission);
        }

        // All-files access maps to the storage manager flag from Android 11; on Android 10 it
        // requires legacy storage plus both read and write grants, and below Android 10 just the
        // two grants.
        if (AppUtils.stringsEqual(permission, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            if (!SdkVersions.isROrLater()) {
                if (SdkVersions.isQOrLater() && !Environment.isExternalStorageLegacy()) {
                    return false;
                }
                if (AppUtils.hasSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") && context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    return true;
                }
                return false;
            }
            return Environment.isExternalStorageManager();
        } else if (AppUtils.stringsEqual(permission, "android.permission.ACCESS_MEDIA_LOCATION")) {
            if (!SdkVersions.isQOrLater()) {
                return AppUtils.hasSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
            }
            // From Android 10 media location requires the storage check from the parent class plus
            // its own grant.
            if (!hasStoragePermission(context) || context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION") != 0) {
                return false;
            }
            return true;
        } else if (AppUtils.stringsEqual(permission, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            if (!SdkVersions.isQOrLater()) {
                // Before Android 10 background location was implied by fine location.
                return AppUtils.hasSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
            }
            return AppUtils.hasSelfPermission(context, permission);
        } else if (AppUtils.stringsEqual(permission, "android.permission.ACTIVITY_RECOGNITION")) {
            if (!SdkVersions.isQOrLater()) {
                return true;
            }
            return AppUtils.hasSelfPermission(context, permission);
        } else if (!AppUtils.stringsEqual(permission, "android.permission.ACCEPT_HANDOVER")) {
            if (AppUtils.stringsEqual(permission, "android.permission.REQUEST_INSTALL_PACKAGES")) {
                if (!SdkVersions.isOreoOrLater()) {
                    return true;
                }
                // Install permission is a per-app setting answered by the package manager, not a
                // runtime grant.
                return context.getPackageManager().canRequestPackageInstalls();
            } else if (AppUtils.stringsEqual(permission, "android.permission.PICTURE_IN_PICTURE")) {
                if (!SdkVersions.isOreoOrLater()) {
                    return true;
                }
                // Picture-in-picture is read as an app-op rather than a permission.
                return AppUtils.checkAppOp(context, "android:picture_in_picture");
            } else if (AppUtils.stringsEqual(permission, "android.permission.READ_PHONE_NUMBERS")) {
                if (!SdkVersions.isOreoOrLater()) {
                    // Before Oreo phone numbers were covered by READ_PHONE_STATE, so the check is
                    // redirected to that name.
                    permission = "android.permission.READ_PHONE_STATE";
                }
                return AppUtils.hasSelfPermission(context, permission);
            } else {
                if (AppUtils.stringsEqual(permission, "android.permission.ANSWER_PHONE_CALLS")) {
                    if (!SdkVersions.isOreoOrLater()) {
                        return true;
                    }
                    return AppUtils.hasSelfPermission(context, permission);
                }
                // Permissions outside the PermissionGroups.RUNTIME collection get a plain grant
                // check, except the installed-apps permission, which has its own checker.
                if (!AppUtils.collectionContains(PermissionGroups.RUNTIME, permission)) {
                    if (!AppUtils.stringsEqual(permission, "com.android.permission.GET_INSTALLED_APPS")) {
                        return AppUtils.hasSelfPermission(context, permission);
                    }
                    return AppPermissionChecker.isInstalledAppsAllowed(context);
                } else if (AppUtils.stringsEqual(permission, "android.permission.SYSTEM_ALERT_WINDOW")) {
                    return Settings.canDrawOverlays(context);
                } else {
                    if (AppUtils.stringsEqual(permission, "android.permission.WRITE_SETTINGS")) {
                        return Settings.System.canWrite(context);
                    } else if (AppUtils.stringsEqual(permission, "android.permission.ACCESS_NOTIFICATION_POLICY")) {
                        return context.getSystemService(NotificationManager.class).isNotificationPolicyAccessGranted();
                    } else if (AppUtils.stringsEqual(permission, "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")) {
                        return context.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(context.getPackageName());
                    } else if (AppUtils.stringsEqual(permission, "android.permission.PACKAGE_USAGE_STATS")) {
                        return AppUtils.checkAppOp(context, "android:get_usage_stats");
                    } else if (AppUtils.stringsEqual(permission, "android.permission.NOTIFICATION_SERVICE")) {
                        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
                    } else {
                        if (AppUtils.stringsEqual(permission, "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE")) {
                            // The secure setting holds enabled listener components joined by
                            // colons, each as a flattened ComponentName.
                            String s = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
                            if (!TextUtils.isEmpty(s)) {
                                String[] names = s.split(":");
                                for (int i = 0; i < names.length; i++) {
                                    String flattenString = names[i];
                                    // A listener entry counts only if it belongs to this package
                                    // and its class can be loaded; a missing class is logged and
                                    // the scan continues.
                                    ComponentName componentName = ComponentName.unflattenFromString(flattenString);
                                    if (componentName != null && TextUtils.equals(componentName.getPackageName(), context.getPackageName())) {
                                        flattenString = componentName.getClassName();
                                        try {
                                            Class.forName(flattenString);
                                            return true;
                                        } catch (ClassNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            return false;
                        } else if (!AppUtils.stringsEqual(permission, "android.permission.BIND_VPN_SERVICE")) {
                            // Any remaining permission from the runtime group with no special
                            // check is reported as granted.
                            return true;
                        } else {
                            // VpnService.prepare returns an Intent when user consent is still
                            // needed and null when this app is already prepared.
                            if (VpnService.prepare(context) != null) {
                                return false;
                            }
                            return true;
                        }
                    }
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return AppUtils.hasSelfPermission(context, permission);
            }
            return true;
        }
    }
}
