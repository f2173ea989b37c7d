/*
 * Dialog button listener that calls proceed on the SSL error handler it holds, so the WebView
 * continues loading despite the certificate error.
 */
package com.aldetro.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class InstructionsSslProceedListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public InstructionsSslProceedListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.proceed();
    }
}
