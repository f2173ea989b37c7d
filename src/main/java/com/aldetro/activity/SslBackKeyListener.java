package com.aldetro.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

/**
 * Treats Back as a refusal of the certificate prompt, so the handler is still answered without a
 * button click.
 */
public final class SslBackKeyListener implements DialogInterface.OnKeyListener {
    public final SslErrorHandler handler;

    public SslBackKeyListener(SslErrorHandler sslErrorHandler) {
        this.handler = sslErrorHandler;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Back key released: cancel the page load and close the dialog
        if (keyEvent.getAction() != 1 || i != 4) {
            // Key-down events and other keys fall through to the dialog's default handling.
            return false;
        }
        this.handler.cancel();
        dialogInterface.dismiss();
        // Returning true consumes the key event.
        return true;
    }
}
