/*
 * Click handler that runs an optional action and then hides the given dialog, so every click on
 * the view closes it.
 */
package app.media;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    public final PanoramaRotateDialog dismisser;
    public final Runnable clickAction;

    public ActionClickListener(PanoramaRotateDialog context, Runnable action) {
        this.dismisser = context;
        this.clickAction = action;
    }

    @Override
    public final void onClick(View v) {
        Runnable parentAction = clickAction;
        PanoramaRotateDialog holder = dismisser;
        // A null action is allowed; the dialog is still hidden afterwards.
        if (parentAction != null) {
            parentAction.run();
        }
        holder.hide();
    }
}
