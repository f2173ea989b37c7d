package app.media;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.RequiresApi;

/**
 * Notch handling for Samsung devices below API 28: the framework's config_mainBuiltInDisplayCutout
 * string names the cutout, and the notch is as high as the status bar.
 */
public final class SamsungNotchHelper extends BaseNotchWindowHelper {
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
        return !hasNotch(window) ? 0 : NotchUtils.getStatusBarHeight(window.getContext());
    }

    @Override
    @RequiresApi(api = 26)
    public final boolean hasNotch(Window window) {
        try {
            Resources res = window.getContext().getResources();
            int resId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            return resId > 0 && !TextUtils.isEmpty(res.getString(resId));
        } catch (Exception e) {
            return false;
        }
    }
}
