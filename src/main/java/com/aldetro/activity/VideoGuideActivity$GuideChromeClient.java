/*
 * Feeds page load progress from the guide WebView into the owning activity's progress bar and
 * turns JavaScript alerts into native dialogs. It keeps only a reference to the activity and reads
 * that activity's progressBar field on each callback.
 */
package com.aldetro.activity;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class VideoGuideActivity$GuideChromeClient extends WebChromeClient {

    private final VideoGuideActivity activity;

    public VideoGuideActivity$GuideChromeClient(VideoGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The alert becomes a dialog that cannot be cancelled and has one button with no click
        // handler, so pressing it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setPositiveButton("\u786e\u5b9a", null);
        builder.setCancelable(false);
        builder.create().show();
        // confirm() runs right after show(), so the page script goes on without waiting for the
        // button. Returning true tells the WebView the alert is handled, so it shows no dialog of
        // its own.
        result.confirm();
        return true;
    }
}
