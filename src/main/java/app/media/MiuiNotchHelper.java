/*
 * Handles display cutouts on MIUI, treating a device as notched when the system property
 * ro.miui.notch equals "1"; the window argument plays no part in that check. hideSystemUi applies
 * the cutout mode and then full-screen flags when a notch exists. applyCutoutMode runs the base
 * behavior and, on API 26 and above, adds extra window flags through reflection. getCutoutHeight
 * returns 0 without a notch, the status bar height when the force_black global setting is 1, and
 * otherwise the framework notch_height dimension.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

/**
 * Notch handling for MIUI devices.
 */
public final class MiuiNotchHelper extends BaseNotchWindowHelper
{
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public final void hideSystemUi(Activity activity) {
        applyCutoutMode(activity);
        if (hasNotch(activity.getWindow())) {
            NotchUtils.applyFullScreen(activity.getWindow());
        }
    }

    @Override
    public final void applyCutoutMode(Activity activity) {
        super.applyCutoutMode(activity);

        // Below API 26 only the base cutout handling applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (hasNotch(activity.getWindow())) {
            // Window.addExtraFlags is not public API, so it is called via reflection
            int flag = 1792;
            // Any reflection failure is printed and ignored, leaving the window with only the base
            // cutout mode.
            try {
                Method method = Window.class.getMethod("addExtraFlags", new Class[]{Integer.TYPE});
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                method.invoke(activity.getWindow(), flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public final int getCutoutHeight(Window window) {
        if (!hasNotch(window)) {
            return 0;
        } else if (window == null) {
            return 0;
        } else {
            Context context = window.getContext();
            int forceBlack = Settings.Global.getInt(window.getContext().getContentResolver(), "force_black", 0);

            if (forceBlack == 1) {
                return NotchUtils.getStatusBarHeight(context);
            } else {//刘海高度
                int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                // getIdentifier returns 0 when the dimension is absent, and the status bar height
                // is then used instead.
                if (resourceId > 0) {
                    return context.getResources().getDimensionPixelSize(resourceId);
                }
                return NotchUtils.getStatusBarHeight(context);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public final boolean hasNotch(Window window) {
        SystemProperties freq = SystemProperties.getInstance();
        String entry = freq.get("ro.miui.notch");
        return "1".equals(entry);
    }
}
