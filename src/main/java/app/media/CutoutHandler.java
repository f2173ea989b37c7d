/*
 * Applies display-cutout layout modes to an activity's window on API 28 and above, after the base
 * helper's own handling. hasNotch and getCutoutHeight both read the decor view's root insets. Both
 * treat missing insets, a missing cutout or missing bounding rects as no cutout.
 */
package app.media;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

public final class CutoutHandler extends BaseNotchWindowHelper {
    /**
     * Runs the base hiding first, then sets cutout mode 2 only when hasNotch finds a cutout, so
     * windows without one keep their current mode.
     */
    @Override
    @RequiresApi(api = 28)
    public final void hideSystemUi(Activity activity) {
        super.hideSystemUi(activity);
        if (hasNotch(activity.getWindow())) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = 2;
            activity.getWindow().setAttributes(attributes);
        }
    }

    /**
     * Unlike hideSystemUi, this sets mode 1 on every call after the base call. The changed layout
     * params are only applied through setAttributes.
     */
    @Override
    @RequiresApi(api = 28)
    public final void applyCutoutMode(Activity activity) {
        super.applyCutoutMode(activity);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.layoutInDisplayCutoutMode = 1;
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * Returns the cutout's top safe inset in pixels. It returns 0 when the root insets are not
     * available yet (the decor view is not attached) or when there is no cutout.
     */
    @Override
    @RequiresApi(api = 28)
    public final int getCutoutHeight(Window window) {
        WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
        if (rootWindowInsets == null) {
            return 0;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        if (displayCutout == null || displayCutout.getBoundingRects() == null) {
            return 0;
        }
        return displayCutout.getSafeInsetTop();
    }

    /**
     * Uses the same checks as getCutoutHeight, so a call made before the window is attached
     * returns false.
     */
    @Override
    @RequiresApi(api = 28)
    public final boolean hasNotch(Window window) {
        WindowInsets rootWindowInsets = window.getDecorView().getRootWindowInsets();
        if (rootWindowInsets == null) {
            return false;
        }
        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
        return (displayCutout == null || displayCutout.getBoundingRects() == null) ? false : true;
    }
}
