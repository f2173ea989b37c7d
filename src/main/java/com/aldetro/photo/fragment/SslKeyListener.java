package com.aldetro.photo.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

public final class SslKeyListener implements DialogInterface.OnKeyListener {
    public final SslErrorHandler handler;

    public SslKeyListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on release of the back key. Other keys and the key-down return false so
        // default handling continues.
        if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Cancels the load before dismissing, so the error is never left undecided by the back
        // key.
        this.handler.cancel();
        dialog.dismiss();
        return true;
    }
}
