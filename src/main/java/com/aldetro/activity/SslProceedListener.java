/*
 * Dialog button listener that answers a held SslErrorHandler by proceeding, so the WebView
 * continues loading despite the certificate error.
 */
package com.aldetro.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslProceedListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslProceedListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.proceed();
    }
}
