/*
 * Click handler for an agree button. It always dismisses the dialog, and only when a callback is
 * set does it report true and store rule=true in the private "rule" preferences. Without a
 * callback the acceptance is not saved.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class RuleAgreeClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;
    public final StateHolder.Listener callback;
    public final StateHolder holder;

    public RuleAgreeClickListener(StateHolder holder, Dialog dialog, StateHolder.Listener callback, Context context) {
        this.holder = holder;
        this.dialog = dialog;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onResult(true);
            // remember that the rules were accepted
            this.context.getSharedPreferences("rule", Context.MODE_PRIVATE).edit().putBoolean("rule", true).commit();
        }
    }
}
