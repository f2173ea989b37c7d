package app.media;

import android.view.View;
import android.view.Window;

/**
 * Keeps full-screen windows free of the navigation bar, and carries the events that ask screens
 * and dialogs to hide it again (ActivityEventType) over the app's event bus.
 */
public final class ActivityEvent {

    /** Matched by ordinal in BaseActivityForVirtualKey: HIDE hides at once, HIDE_LATER after 2 s. */
    public enum ActivityEventType {
        SHOW, HIDE, HIDE_LATER
    }

    public static void hideSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
