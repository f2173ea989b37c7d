/*
 * Resizes a content view when the visible window area changes so that the soft keyboard does not
 * cover it. On each global layout pass, it compares the visible frame's height with the last one
 * seen and, if it changed, sets the content height and requests a new layout.
 */
package app.media;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ContentLayoutHelper layoutTarget;

    public KeyboardLayoutListener(ContentLayoutHelper layoutTarget) {
        this.layoutTarget = layoutTarget;
    }

    @Override
    public final void onGlobalLayout() {
        ContentLayoutHelper settings = this.layoutTarget;
        Rect r = new Rect();
        View contentView = settings.contentView;
        contentView.getWindowVisibleDisplayFrame(r);
        int heightDifference = r.bottom - r.top;
        // usableHeight holds the last visible height, so nothing is laid out again while it is
        // unchanged.
        if (heightDifference != settings.usableHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int height = rootViewHeight;
            int keyboardHeight = rootViewHeight - heightDifference;
            // Treat a hidden area larger than a quarter of the screen as the soft keyboard
            if (keyboardHeight > height / 4) {
                // With a root of 2000 and 1200 visible, the hidden 800 exceeds 500, so the height
                // becomes 1200. With 1900 visible, the hidden 100 leaves the full 2000.
                settings.contentParams.height = height - keyboardHeight;
            } else {
                settings.contentParams.height = height;
            }
            contentView.requestLayout();
            settings.usableHeight = heightDifference;
        }
    }
}
