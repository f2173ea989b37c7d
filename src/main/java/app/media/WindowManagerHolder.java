/*
 * Holds a WindowManager reference plus a static instance field that starts as null.
 */
package app.media;

import android.view.WindowManager;

public final class WindowManagerHolder
{
    public static WindowManagerHolder instance = null;

    public WindowManager windowManager;
}
