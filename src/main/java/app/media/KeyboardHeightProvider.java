package app.media;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * An invisible full-height popup whose layout follows the soft keyboard; KeyboardVisibilityListener
 * works the keyboard height out from it and tells the observer.
 */
public final class KeyboardHeightProvider extends PopupWindow {
    public Activity activity;
    public View rootView;
    public KeyboardHeightObserver observer;
    public int screenHeight;
    public int portraitKeyboardHeight;
    public int landscapeKeyboardHeight;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
    }
}
