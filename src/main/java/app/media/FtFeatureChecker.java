/*
 * Handles notched displays on devices that answer a reflective feature query. hasNotch makes that
 * query, and the other methods use its answer. After the base class hides the system UI they force
 * full screen. They also choose whether the cutout height is the status bar height or zero.
 * featureClass holds whatever class the latest query loaded.
 */
package app.media;

import android.app.Activity;
import android.view.Window;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

public final class FtFeatureChecker extends BaseNotchWindowHelper {
    public Class featureClass;

    @Override
    @RequiresApi(api = 26)
    public final void hideSystemUi(Activity activity) {
        super.hideSystemUi(activity);
        if (hasNotch(activity.getWindow())) {
            NotchUtils.applyFullScreen(activity.getWindow());
        }
    }

    @Override
    @RequiresApi(api = 26)
    public final void applyImmersive(Activity activity) {
        this.hideSystemUi(activity);
    }

    @Override
    @RequiresApi(api = 26)
    public final int getCutoutHeight(Window window) {
        return !this.hasNotch(window) ? 0 : NotchUtils.getStatusBarHeight(
                window.getContext());
    }

    @Override
    @RequiresApi(api = 26)
    public final boolean hasNotch(Window w) {
        if (null == w) {
            return false;
        } else {
            ClassLoader classLoader = w.getContext().getClassLoader();
            // Asks android.util.FtFeature by reflection whether feature 0x20 is supported.
            try {
                featureClass = classLoader.loadClass("android.util.FtFeature");
                Method method = featureClass.getMethod("isFeatureSupport", Integer.TYPE);
                return (Boolean) method.invoke(featureClass, 0x20);
            } catch (Throwable e) {
                return false;
            }
        }
    }
}
