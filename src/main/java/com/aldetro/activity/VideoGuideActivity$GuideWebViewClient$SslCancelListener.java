/*
 * Dialog click listener that cancels the SslErrorHandler it was built with, so the page load that
 * hit the certificate error is aborted; the clicked button index is ignored.
 */
package com.aldetro.activity;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class VideoGuideActivity$GuideWebViewClient$SslCancelListener implements DialogInterface.OnClickListener {

    public final SslErrorHandler handler;

    public VideoGuideActivity$GuideWebViewClient$SslCancelListener(
            SslErrorHandler sslErrorHandler) {
        handler = sslErrorHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        handler.cancel();
    }
}
