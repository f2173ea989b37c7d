package com.aldetro.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

/**
 * Key listener that treats releasing Back as a cancel: the handler is cancelled and the dialog
 * dismissed.
 */
public final class VideoGuideActivity$GuideWebViewClient$SslKeyListener implements DialogInterface.OnKeyListener {

    public final SslErrorHandler handler;

    public VideoGuideActivity$GuideWebViewClient$SslKeyListener(
            SslErrorHandler sslErrorHandler) {
        handler = sslErrorHandler;
    }

    @Override
    public final boolean onKey(
            DialogInterface dialogInterface, int action, KeyEvent keyEvent) {
        // The int parameter named action carries the key code. Only the ACTION_UP of Back is
        // consumed; every other event returns false and keeps its default handling.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP || action != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        handler.cancel();
        dialogInterface.dismiss();
        return true;
    }
}
