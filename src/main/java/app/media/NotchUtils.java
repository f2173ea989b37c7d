package app.media;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Window helpers shared by the notch helpers: full screen with the system UI hidden, a black
 * stand-in view over the notch, and the status bar height.
 */
public final class NotchUtils {
    public static boolean initialized;
    public static boolean notchChecked;
    /** When false, setupWindow hides the navigation bar too. */
    public static boolean navigationBarVisible;
    public static int statusBarHeight = -1;

    /**
     * The height is read once from the framework's status_bar_height dimension and then reused.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == -1) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
        }
        return statusBarHeight;
    }

    public static void setupWindow(Window window) {
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!navigationBarVisible) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Adds, once, a container tagged "notch_container" to the decor view holding a black view of
     * the status bar's height, so content laid out full screen keeps clear of the notch.
     */
    public static ViewGroup applyFullScreen(Window window) {
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        Context context = window.getContext();
        ViewGroup container = decorView.findViewWithTag("notch_container");
        if (container == null) {
            container = new LinearLayout(context);
            container.setTag("notch_container");
            decorView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (decorView.findViewWithTag("notch_view") == null) {
            View notchView = new View(context);
            notchView.setTag("notch_view");
            notchView.setBackgroundColor(Color.BLACK);
            container.addView(notchView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(context)));
        }
        return container;
    }
}
