/*
 * Attach-state listener whose attach and detach callbacks are final and empty, so subclasses
 * cannot react to them.
 */
package app.media;

import android.view.View;

public abstract class WindowAttachAdapter implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) { }

    @Override
    public final void onViewDetachedFromWindow(View view) { }
}
