/*
 * Shows the activity's progress bar when a page starts loading and hides it when the page
 * finishes; GuideChromeClient fills in the progress between those two events. SSL errors and URL
 * loading go to the WebViewClient defaults, so a certificate error cancels the load and links open
 * inside the same WebView.
 */
package com.aldetro.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class VideoGuideActivity$GuideWebViewClient extends WebViewClient {

    private final VideoGuideActivity activity;

    public VideoGuideActivity$GuideWebViewClient(VideoGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
