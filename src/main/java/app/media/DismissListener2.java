/*
 * Closes the owner's overlay whenever the dialog it is attached to is dismissed.
 */
package app.media;

import android.content.DialogInterface;

public final class DismissListener2 implements DialogInterface.OnDismissListener {

    public final KeyState owner;

    public DismissListener2(KeyState owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.overlay.dismiss();
        owner.overlay.getClass();
    }
}
