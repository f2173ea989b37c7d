/*
 * Click listener that forwards a click to the confirm listener of its DeleteConfirmDialog.
 */
package app.media;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final DeleteConfirmDialog host;

    public ClickForwarder(DeleteConfirmDialog owner) {
        this.host = owner;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so one set after construction is used; with none set
        // the click does nothing.
        DeleteConfirmDialog.OnConfirmListener listener = this.host.confirmListener;
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
