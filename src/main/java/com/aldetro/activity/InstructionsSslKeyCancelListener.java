/*
 * Dialog key listener that treats releasing the Back key as refusal. It cancels the SSL error
 * handler, dismisses the dialog and consumes the event.
 */
package com.aldetro.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

public final class InstructionsSslKeyCancelListener implements DialogInterface.OnKeyListener {

    public final SslErrorHandler handler;

    public InstructionsSslKeyCancelListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_UP of Back acts, so one press cancels once. Every other key or action
        // returns false so the dialog handles it.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            this.handler.cancel();
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
