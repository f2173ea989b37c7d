/*
 * Adapts system UI hiding to screens with a notch, where a notch counts as present when the
 * package manager reports a particular system feature. Hiding system UI and immersive mode both
 * run the base hiding first, then apply NotchUtils full screen only on a notched window. The
 * cutout height is the status bar height when a notch is found, and 0 otherwise.
 */
package app.media;

import android.app.Activity;
import android.view.Window;

import androidx.annotation.RequiresApi;

public final class NotchWindowHelper extends BaseNotchWindowHelper {

    @RequiresApi(api = 26)
    @Override
    public void hideSystemUi(Activity activity) {
        super.hideSystemUi(activity);
        if (hasNotch(activity.getWindow())) {
            NotchUtils.applyFullScreen(activity.getWindow());
        }
    }

    @RequiresApi(api = 26)
    @Override
    public void applyImmersive(Activity activity) {
        hideSystemUi(activity);
    }

    @RequiresApi(api = 26)
    @Override
    public int getCutoutHeight(Window window) {
        // A null window has no notch, so it yields 0 here without touching its context.
        if (!hasNotch(window)) {
            return 0;
        }
        return NotchUtils.getStatusBarHeight(window.getContext());
    }

    @RequiresApi(api = 26)
    @Override
    public boolean hasNotch(Window window) {
        if (window == null) {
            return false;
        }
        return window.getContext().getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
