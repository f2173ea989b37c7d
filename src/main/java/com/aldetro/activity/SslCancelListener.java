/*
 * Dialog button listener that answers a held SslErrorHandler by cancelling, so the WebView
 * abandons the load that hit the certificate error.
 */
package com.aldetro.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslCancelListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslCancelListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.cancel();
    }
}
