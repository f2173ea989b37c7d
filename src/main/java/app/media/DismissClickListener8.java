/*
 * Click handler that dismisses its dialog, then reports result 0 to the callback if one was given.
 */
package app.media;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener8 implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogCallback callback;

    public DismissClickListener8(Dialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // A null callback is allowed: the dialog is still dismissed first.
        if (this.callback != null) {
            this.callback.onResult(0);
        }

    }
}
