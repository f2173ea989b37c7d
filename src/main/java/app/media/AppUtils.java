/*
 * Static helpers for Android platform queries: building a package: URI, checking whether an intent
 * resolves, checking app-op modes and runtime permissions, telling whether the display is rotated
 * to a reversed orientation, and reading and validating the app's own APK manifest. Several
 * helpers branch on the SDK level through SdkVersions so that newer platform overloads are used
 * where they exist. The permission-list helpers build on one another: arrayContains wraps the
 * array as a list, collectionContains scans it, and stringsEqual compares each candidate. The
 * class keeps no mutable state.
 */
package app.media;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.xmlpull.v1.XmlPullParserException;

public final class AppUtils {
    /**
     * Bound to Looper.getMainLooper() at class initialisation, so posting through it always runs
     * on the main thread whatever thread first touches the class.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Produces a URI of the form package:<name>, e.g. package:com.example.app for that package
     * name; the name is appended without any escaping.
     */
    public static Uri getPackageUri(@NonNull Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("package:");
        sb.append(context.getPackageName());
        return Uri.parse(sb.toString());
    }

    /**
     * Returns true only if at least one activity matches with MATCH_DEFAULT_ONLY. A null intent
     * returns false before the PackageManager is used. On API 33 and later the ResolveInfoFlags
     * overload is called, and on earlier levels the int-flag overload.
     */
    public static boolean canResolveIntent(@NonNull Context context, @Nullable Intent intent) {
        boolean resolvable = false;
        if (intent == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (SdkVersions.isTiramisuOrLater()) {
            if (!packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY)).isEmpty()) {
                resolvable = true;
            }
            return resolvable;
        }
        if (!packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            resolvable = true;
        }
        return resolvable;
    }

    @NonNull
    public static <T> ArrayList<T> toArrayList(@Nullable T... items) {
        int length = items != null ? items.length : 0;
        ArrayList<T> arrayList = new ArrayList<>(length);
        if (!(items == null || items.length == 0)) {
            for (T e : items) {
                arrayList.add(e);
            }
        }
        return arrayList;
    }

    @RequiresApi(api = 19)
    public static boolean checkAppOp(Context context, String op) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        int mode;
        if (SdkVersions.isQOrLater()) {
            mode = appOpsManager.unsafeCheckOpNoThrow(op, context.getApplicationInfo().uid, context.getPackageName());
        } else {
            mode = appOpsManager.checkOpNoThrow(op, context.getApplicationInfo().uid, context.getPackageName());
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @RequiresApi(api = 23)
    public static boolean hasSelfPermission(@NonNull Context context, @NonNull String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Arrays.asList views the array without copying, so the lookup costs no extra allocation
     * beyond the wrapper, and an empty array returns false.
     */
    public static boolean arrayContains(@NonNull String[] permissions, @NonNull String permission) {
        return collectionContains(Arrays.asList(permissions), permission);
    }

    /**
     * Linear scan that stops at the first match; an empty collection returns false without
     * iterating.
     */
    public static boolean collectionContains(@NonNull Collection<String> permissions, @NonNull String permission) {
        if (permissions.isEmpty()) {
            return false;
        }
        for (String candidate : permissions) {
            if (stringsEqual(candidate, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares lengths first, then characters from the last index down to 0, returning false at
     * the first mismatch; e.g. "abc" against "abd" fails on the very first comparison, at index 2.
     */
    public static boolean stringsEqual(@NonNull String first, @NonNull String second) {
        int length = first.length();
        if (length != second.length()) {
            return false;
        }
        for (int i = length - 1; i >= 0; i--) {
            if (first.charAt(i) != second.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    // Reads the manifest of the installed APK and returns it only if it belongs to this package
    @Nullable
    public static RequestConfig2 getVerifiedApkInfo(Context context) {
        // Both lookups below aim to yield an asset cookie for the APK at sourceDir; a reflective
        // failure or a cookie of 0 ends in null before any parsing.
        String sourceDir = context.getApplicationInfo().sourceDir;
        AssetManager assets = context.getAssets();
        Integer cookieValue = null;
        try {
            // The findCookieForPath route is tried only when the app targets API 28 or later and
            // runs on API 28 or 29; every other case, and a null result, falls through to
            // addAssetPath.
            if (context.getApplicationInfo().targetSdkVersion >= 28) {
                int sdk = Build.VERSION.SDK_INT;
                // On API 28 and 29 the cookie is looked up through a reflected getDeclaredMethod call
                if (sdk >= 28 && sdk < 30) {
                    Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", new Class[]{String.class, Class[].class});
                    getDeclaredMethod.setAccessible(true);
                    // findCookieForPath is resolved with a single String parameter and invoked on
                    // the context's AssetManager with sourceDir; its boxed Integer result becomes
                    // the cookie.
                    Method findCookie = (Method) getDeclaredMethod.invoke(AssetManager.class, new Object[]{"findCookieForPath", new Class[]{String.class}});
                    if (findCookie != null) {
                        findCookie.setAccessible(true);
                        cookieValue = (Integer) findCookie.invoke(context.getAssets(), sourceDir);
                    }
                }
            }
            // Reached when the previous route was skipped or returned null; addAssetPath on the
            // same AssetManager returns the cookie for sourceDir.
            if (cookieValue == null) {
                cookieValue = (Integer) assets.getClass().getDeclaredMethod("addAssetPath", String.class).invoke(assets, sourceDir);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are only printed; cookieValue stays null, which the next step
            // turns into the null return.
            e.printStackTrace();
        }
        // Null is mapped to 0, so both "no cookie" and an explicit 0 take the same early return.
        int cookie = cookieValue != null ? cookieValue : 0;
        if (cookie == 0) {
            return null;
        }
        RequestConfig2 apkInfo;
        try {
            // The manifest is read through the cookie; I/O and XML parse errors are printed and
            // produce null instead of propagating.
            apkInfo = ManifestParser.parse(cookie, context);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        // TextUtils.equals accepts a null packageName, which then counts as a mismatch and yields
        // null.
        if (!TextUtils.equals(context.getPackageName(), apkInfo.packageName)) {
            return null;
        }
        return apkInfo;
    }

    /**
     * From Android R the activity's own display is used, earlier the WindowManager's default
     * display; if no display is found the answer is false. Rotations 2 and 3 are
     * Surface.ROTATION_180 and ROTATION_270, so a device turned 270 degrees returns true while 0
     * or 90 degrees returns false.
     */
    public static boolean isReverseLandscape(@NonNull Activity activity) {
        Display display = null;
        if (SdkVersions.isROrLater()) {
            display = activity.getDisplay();
        } else {
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null) {
                display = windowManager.getDefaultDisplay();
            }
        }
        if (display == null) {
            return false;
        }
        int rotation = display.getRotation();
        return rotation == 2 || rotation == 3;
    }

    @RequiresApi(api = 23)
    public static boolean shouldShowRationale(@NonNull Activity activity, @NonNull String permission) {
        // On API 31 the rationale is queried from the PackageManager by reflection
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
            try {
                PackageManager packageManager = activity.getApplication().getPackageManager();
                return ((Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class}).invoke(packageManager, new Object[]{permission})).booleanValue();
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                // A failed reflective lookup or invocation is swallowed, so the Activity-level
                // query below still answers.
                e.printStackTrace();
            }
        }
        // Used on every API level other than 31, and on 31 whenever the reflective call threw.
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
