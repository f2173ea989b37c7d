/*
 * Dialog click listener that tells the SslErrorHandler it was built with to proceed, so the page
 * load goes on despite the certificate error; the clicked button index is ignored.
 */
package com.aldetro.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class VideoGuideActivity$GuideWebViewClient$SslProceedListener implements DialogInterface.OnClickListener {
    
    public final SslErrorHandler handler;

    public VideoGuideActivity$GuideWebViewClient$SslProceedListener(
            SslErrorHandler sslErrorHandler) {
        handler = sslErrorHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        handler.proceed();
    }
}
