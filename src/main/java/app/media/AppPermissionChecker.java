/*
 * Decides whether the app may read the list of installed apps. When the permission is dangerous on
 * this device, or a secure setting turns on the runtime model, the answer is a plain
 * self-permission check. Otherwise, on M or later where AppOpsManager declares the op field, a
 * reflective app-op query gives the answer on R and later, and below R the answer is true. In
 * every other case, including a reflective failure, the result is true.
 */
package app.media;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;

public final class AppPermissionChecker {
    public static boolean isInstalledAppsAllowed(@NonNull Context context) {
        // The runtime-permission path takes priority: when this returns true, the app-op code
        // below is never reached.
        if (isRuntimePermission(context)) {
            return AppUtils.hasSelfPermission(context, "com.android.permission.GET_INSTALLED_APPS");
        }
        boolean atLeastM = SdkVersions.isMOrLater();
        boolean allowed = true;
        // Both conditions gate the op query; if either fails, allowed keeps its initial true.
        if (atLeastM && hasOpField()) {
            // Between M and R the op field exists but is not consulted, so access is assumed.
            if (!SdkVersions.isROrLater()) {
                return true;
            }
            Handler handler = AppUtils.mainHandler;
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String packageName = context.getApplicationContext().getPackageName();
            int uid = applicationInfo.uid;
            try {
                Class<?> opsClass = Class.forName(AppOpsManager.class.getName());
                int opCode;
                try {
                    opCode = (Integer) opsClass.getDeclaredField("OP_GET_INSTALLED_APPS").get(Integer.class);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    // Fallback op code when the platform does not expose the field
                    opCode = 10022;
                }
                // Parameter list (int op, int uid, String packageName), used to look up
                // checkOpNoThrow by reflection.
                Class<?>[] parameterTypes = new Class<?>[3];
                parameterTypes[1] = parameterTypes[0] = int.class;
                parameterTypes[2] = String.class;
                // Only MODE_ALLOWED grants access; any other returned mode, such as ignored or
                // default, sets allowed to false.
                if (((Integer) opsClass.getMethod("checkOpNoThrow", parameterTypes)
                        .invoke(appOpsManager, Integer.valueOf(opCode), Integer.valueOf(uid), packageName)).intValue()
                        != AppOpsManager.MODE_ALLOWED) {
                    allowed = false;
                }
            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
            }
        }
        // Stays true unless the op query returned a mode other than MODE_ALLOWED; the reflective
        // exceptions listed above are caught and leave it unchanged.
        return allowed;
    }

    /**
     * Probes for the op constant by name; the result is true only when AppOpsManager declares it
     * on this device.
     */
    public static boolean hasOpField() {
        try {
            Class.forName(AppOpsManager.class.getName()).getDeclaredField("OP_GET_INSTALLED_APPS");
            return true;
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        }
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.M)
    public static boolean isRuntimePermission(android.content.Context context) {
        try {
            android.content.pm.PackageManager packageManager = context.getPackageManager();
            android.content.pm.PermissionInfo permissionInfo = packageManager.getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0);
            // A known permission decides the answer here without consulting the secure setting. A
            // null info or a NameNotFoundException falls through to the setting.
            if (permissionInfo != null) {
                // From P on, getProtection gives the base level directly; earlier releases need
                // the base bits masked out of protectionLevel.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
                    return permissionInfo.getProtection() == android.content.pm.PermissionInfo.PROTECTION_DANGEROUS;
                }
                return (permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == android.content.pm.PermissionInfo.PROTECTION_DANGEROUS;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Reached only when the permission is unknown or its info is null. A value of 1
            // enables the runtime model; any other value, or an absent setting, gives false.
            return Settings.Secure.getInt(context.getContentResolver(), "oem_installed_apps_runtime_permission_enable") == 1;
        } catch (android.provider.Settings.SettingNotFoundException e2) {
            e2.printStackTrace();
            return false;
        }
    }
}
