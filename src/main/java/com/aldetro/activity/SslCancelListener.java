package com.aldetro.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Dialog button that abandons the load that hit the certificate error, answering the waiting
 * handler.
 */
public final class SslCancelListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslCancelListener(SslErrorHandler sslErrorHandler) {
        this.handler = sslErrorHandler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.handler.cancel();
    }
}
