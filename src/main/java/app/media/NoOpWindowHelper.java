/*
 * Notch helper that reports no notch and a cutout height of zero for any window passed in.
 */
package app.media;

import android.view.Window;

public final class NoOpWindowHelper extends BaseNotchWindowHelper {
    @Override
    public final boolean hasNotch(Window window) {
        return false;
    }

    @Override
    public final int getCutoutHeight(Window window) {
        return 0;
    }
}
