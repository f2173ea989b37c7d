package app.media;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final StateHolder owner;

    public DismissListener(StateHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Any dismissal of the dialog clears the owner's started flag.
        this.owner.started = false;
    }
}
