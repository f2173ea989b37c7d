/*
 * Sets the given PrivacyPolicyDialog's shown flag to false whenever that dialog is dismissed, so
 * code that checks shown sees false after any dismissal.
 */
package app.media;

import android.content.DialogInterface;

public final class DismissFlagListener implements DialogInterface.OnDismissListener {
    public final PrivacyPolicyDialog localDialog;

    public DismissFlagListener(PrivacyPolicyDialog dialog) {
        localDialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        localDialog.shown = false;
    }
}
