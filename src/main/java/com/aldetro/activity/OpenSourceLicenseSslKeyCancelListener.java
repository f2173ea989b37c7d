/*
 * Key listener for the license screen's SSL dialog that treats releasing Back as refusal. It
 * cancels the handler, dismisses the dialog and consumes the event.
 */
package com.aldetro.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

public final class OpenSourceLicenseSslKeyCancelListener implements DialogInterface.OnKeyListener {

    public final SslErrorHandler handler;

    public OpenSourceLicenseSslKeyCancelListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP of Back means one press cancels once. Any other key or action
        // returns false and is left to the dialog.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            this.handler.cancel();
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
