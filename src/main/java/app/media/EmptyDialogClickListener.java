package app.media;

import android.content.DialogInterface;

/**
 * Ignores every click, for places that require a listener but need no action.
 */
public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    public EmptyDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
