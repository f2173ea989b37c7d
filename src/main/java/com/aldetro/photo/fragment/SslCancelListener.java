/*
 * Dialog button listener that cancels the held SSL error handler, so the WebView abandons the load
 * that hit a certificate error; the dialog and button arguments are ignored.
 */
package com.aldetro.photo.fragment;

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
