/*
 * Dialog button listener for the license screen that calls proceed on the SSL error handler it
 * holds, so loading continues despite the certificate error.
 */
package com.aldetro.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class OpenSourceLicenseSslProceedListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public OpenSourceLicenseSslProceedListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.proceed();
    }
}
