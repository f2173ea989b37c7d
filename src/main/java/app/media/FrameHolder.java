/*
 * Holds three FrameLayout references on top of BaseHolder, with no behavior of its own.
 */
package app.media;

import android.widget.FrameLayout;

public final class FrameHolder extends BaseHolder {
    public FrameLayout frameFirst;
    public FrameLayout frameSecond;
    public FrameLayout frameThird;
}
