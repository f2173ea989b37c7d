/*
 * Declares what a scheduler-holding drawable target accepts: a drawable with a progress and a
 * user-origin flag, progress updates, reset, start and a listener.
 */
package app.media;

import android.graphics.drawable.Drawable;

public interface DrawableTarget extends SchedulerHolder
{

    void setDrawable(Drawable drawable, float progress, boolean fromUser);

    void setProgress(float progress, boolean fromUser);

    void reset();

    void start();

    void setListener(DrawableTargetListener listener);

}
