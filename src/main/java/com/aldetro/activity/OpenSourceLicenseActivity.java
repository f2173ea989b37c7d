/*
 * Shows the open-source license layout with a back button routed through ClickDispatcher and a
 * progress bar. The constructor builds a page client and a chrome client whose callbacks show,
 * hide and advance progressBar, and whose alert callback shows a native dialog. Because
 * progressBar is assigned only in onCreate, those callbacks depend on onCreate having run first.
 */
package com.aldetro.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import app.media.ClickDispatcher;

public class OpenSourceLicenseActivity extends BaseActivity {

    public static final int INITIAL_STATE = 0;
    public ProgressBar progressBar;

    /**
     * The constructor runs before onCreate, so progressBar is still null here. The callbacks below
     * read it only when they fire.
     */
    public OpenSourceLicenseActivity() {
        // Shows the bar when a page starts and hides it when the page finishes. URL overrides and
        // SSL errors go to the WebViewClient base methods.
        new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        };
        new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage(message).setPositiveButton("确定", null);
                builder.setCancelable(false);
                builder.create().show();
                result.confirm();
                return true;
            }
        };
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_source_license);
        findViewById(R.id.iv_bar_left).setOnClickListener(new ClickDispatcher(this,14));
        // progressBar is found after setContentView, and only from here on can the client
        // callbacks use it.
        progressBar = findViewById(R.id.progressbar);
    }
}
