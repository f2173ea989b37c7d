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
            SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onKey(
            DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the ACTION_UP of Back is consumed; every other event returns false and keeps its
        // default handling.
        if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        handler.cancel();
        dialog.dismiss();
        return true;
    }
}
