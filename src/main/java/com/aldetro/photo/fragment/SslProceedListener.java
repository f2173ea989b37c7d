package com.aldetro.photo.fragment;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * A Continue button for an SSL error dialog; WebViewFragment's dialog offers none, only Cancel.
 */
public final class SslProceedListener implements DialogInterface.OnClickListener {
    public final SslErrorHandler handler;

    public SslProceedListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Lets the load go on despite the certificate error reported to this handler.
        this.handler.proceed();
    }
}
