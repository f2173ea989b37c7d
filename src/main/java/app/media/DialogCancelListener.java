/*
 * Click listener that dismisses a dialog and reports a negative result, false, to an optional
 * PrivacyPolicyDialog listener.
 */
package app.media;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;
    public final PrivacyPolicyDialog.PolicyListener callback;

    public DialogCancelListener(Dialog dialog, PrivacyPolicyDialog.PolicyListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Dismissal comes first, so the callback runs with the dialog already closed; a null
        // callback means dismissal only.
        this.dialog.dismiss();
        PrivacyPolicyDialog.PolicyListener callback = this.callback;
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
