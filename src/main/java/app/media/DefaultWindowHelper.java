package app.media;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

/**
 * Notch handling from API 28 on through the platform's DisplayCutout: the window may always lay
 * out into the short-edge cutouts (mode 1), and the notch height is the cutout's top safe inset.
 */
public final class DefaultWindowHelper extends BaseNotchWindowHelper {
    @Override
    @RequiresApi(api = 28)
    public final void hideSystemUi(Activity activity) {
        super.hideSystemUi(activity);
        setShortEdgesMode(activity.getWindow());
    }

    @Override
    @RequiresApi(api = 28)
    public final void applyCutoutMode(Activity activity) {
        super.applyCutoutMode(activity);
        setShortEdgesMode(activity.getWindow());
    }

    @RequiresApi(api = 28)
    public static void setShortEdgesMode(Window window) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = 1;
        window.setAttributes(attributes);
    }

    /** Before the decor view is attached there are no insets, so this reads null. */
    @RequiresApi(api = 28)
    public static DisplayCutout cutoutOf(Window window) {
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    @Override
    @RequiresApi(api = 28)
    public final int getCutoutHeight(Window window) {
        DisplayCutout cutout = cutoutOf(window);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    @Override
    @RequiresApi(api = 28)
    public final boolean hasNotch(Window window) {
        return cutoutOf(window) != null;
    }
}
