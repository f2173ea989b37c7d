/*
 * Click handler that closes the given dialog and then, when a listener was supplied, reports a
 * false result to it.
 */
package app.media;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public final StateHolder.Listener listener;

    public DialogDismissListener(Dialog dialog, StateHolder.Listener listener) {
        this.dialog = dialog;
        this.listener =listener;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onResult(false);
        }
    }
}
