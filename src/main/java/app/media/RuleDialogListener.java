/*
 * Click handler that dismisses the dialog; only when a PolicyListener was given does it report
 * true to it and store true under the key rule in the rule SharedPreferences file.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class RuleDialogListener implements View.OnClickListener {

    public final PrivacyPolicyDialog owner;
    public final Dialog dialog;
    public final PrivacyPolicyDialog.PolicyListener callback;
    public final Context target;

    public RuleDialogListener(final PrivacyPolicyDialog dialog,
                              final Dialog dlg, final PrivacyPolicyDialog.PolicyListener callback, final Context target
                              ) {
        this.owner = dialog;
        this.dialog = dlg;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(true);
            // commit writes synchronously, so the flag is stored before onClick returns.
            target.getSharedPreferences("rule", Context.MODE_PRIVATE).edit().putBoolean("rule", true).commit();
        }
    }

}
