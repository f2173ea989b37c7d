package app.media;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Status bar and notch handling for one kind of device: full screen with the system UI hidden,
 * and how high the notch is. StatusBarHelper picks one subclass for the device it runs on.
 */
public abstract class BaseNotchWindowHelper {
    public void applyImmersive(Activity activity) {
        hideSystemUi(activity);
    }

    public void applyCutoutMode(Activity activity) {
        Window window = activity.getWindow();
        NotchUtils.setupWindow(window);
        getCutoutHeight(window);
    }

    public void hideSystemUi(Activity activity) {
        Window window = activity.getWindow();
        NotchUtils.setupWindow(window);
    }

    /**
     * setupWindow runs first, as in every method here. The container is hidden only when a notch
     * is detected. A missing decor view or tag leaves the window unchanged.
     */
    public void hideNotch(Activity activity) {
        Window window = activity.getWindow();
        NotchUtils.setupWindow(window);
        if (hasNotch(window)) {
            View decorView = window.getDecorView();
            ViewGroup viewGroup = decorView == null ? null : (ViewGroup) decorView.findViewWithTag("notch_container");
            if (viewGroup != null) {
                viewGroup.getChildCount();
                // GONE, not INVISIBLE, so the container also gives up its layout space.
                viewGroup.setVisibility(View.GONE);
            }
        }
    }

    public abstract int getCutoutHeight(Window window);

    public abstract boolean hasNotch(Window window);
}
