/*
 * Runnable that detaches the session's view from its parent, if it has one, and then clears the
 * session's reference so a later run does nothing.
 */
package app.media;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ViewRemover implements Runnable
{
    public final CameraSession host;

    public ViewRemover(CameraSession host) {
        this.host = host;
    }

    @Override
    public final void run()
    {
        CameraSession session = this.host;
        if (session.view != null)
        {
            // Remove view from its parent
            ViewParent parent = session.view.getParent();
            if (parent != null)
            {
                ((ViewGroup) parent).removeView(session.view);
            }

            // Cleared even when the view had no parent.
            session.view = null;
        }
    }
}
