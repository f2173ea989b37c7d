/*
 * On every global layout, estimates the soft keyboard height as the gap between the tallest window
 * bottom seen so far and the bottom of the current visible frame. It keeps a separate last value
 * for portrait and landscape in the shared KeyboardHeightProvider. The provider's observer is told
 * only when the value for the current orientation changes, so repeated layouts with the same
 * height stay silent.
 */
package app.media;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardHeightProvider host;

    public KeyboardVisibilityListener(KeyboardHeightProvider provider) {
        this.host = provider;
    }

    @Override
    public final void onGlobalLayout() {
        KeyboardHeightProvider provider = this.host;
        // Until the provider has a root view there is nothing to measure, so the layout is
        // ignored.
        if (provider.rootView == null) {
            return;
        }
        int screenHeight = provider.screenHeight;
        Activity activity = provider.activity;
        // The display height fills screenHeight on the first layout, when it is still 0.
        if (screenHeight == 0) {
            Point point = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            provider.screenHeight = point.y;
        }
        Rect rect = new Rect();
        provider.rootView.getWindowVisibleDisplayFrame(rect);
        // Keeping the maximum means screenHeight only grows. For example, with screenHeight 1920
        // and a visible bottom of 1100, the keyboard height is 820, and once the keyboard hides, a
        // bottom of 1920 gives 0.
        provider.screenHeight = Math.max(rect.bottom, provider.screenHeight);
        int orientation = activity.getResources().getConfiguration().orientation;
        int keyboardHeight = provider.screenHeight - rect.bottom;
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, and every other orientation shares
        // the landscape slot.
        if (orientation == 1) {
            if (provider.portraitKeyboardHeight == keyboardHeight) {
                return;
            }
            provider.portraitKeyboardHeight = keyboardHeight;
            KeyboardHeightObserver observer = provider.observer;
            if (observer == null) {
                return;
            }
            observer.onLayoutChanged(keyboardHeight, orientation);
            return;
        }
        if (provider.landscapeKeyboardHeight == keyboardHeight) {
            return;
        }
        provider.landscapeKeyboardHeight = keyboardHeight;
        KeyboardHeightObserver observer = provider.observer;
        if (observer == null) {
            return;
        }
        observer.onLayoutChanged(keyboardHeight, orientation);
    }
}
