/*
 * Dialog button listener that cancels the SSL error handler it was given, so the WebView abandons
 * the load that raised the error.
 */
package com.aldetro.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class InstructionsSslCancelListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public InstructionsSslCancelListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.cancel();
    }
}
