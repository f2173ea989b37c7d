/*
 * Lets a dialog act on a pending SslErrorHandler when the back key is released: the certificate
 * error is cancelled and the dialog dismissed.
 */
package com.aldetro.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

public final class SslBackKeyListener implements DialogInterface.OnKeyListener {
    public final SslErrorHandler handler;

    public SslBackKeyListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key released: cancel the page load and close the dialog
        if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        this.handler.cancel();
        dialog.dismiss();
        return true;
    }
}
