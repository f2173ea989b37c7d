/*
 * Shows a web page inside this activity: onCreate builds a WebView in code, places it in the
 * layout container, picks the page from the application's edition checks and attaches two clients.
 * The page client shows the progress bar when a load starts and hides it when the load finishes,
 * while the chrome client feeds it load progress and turns page alerts into native dialogs.
 * onDestroy detaches and destroys the WebView and then clears the field.
 */
package com.aldetro.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import app.media.ButtonClickListener;
import app.media.Brand;

public class FeedbackActivity extends BaseActivity {
    public static final int NONE = 0;
    /**
     * Page script alerts are answered at once: the result is confirmed before the user taps the
     * button, and returning true stops the WebView from showing its own dialog.
     */
    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public final void onProgressChanged(WebView view, int progress) {
            FeedbackActivity.this.progressBar.setProgress(progress);
        }

        @Override
        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The WebView is built on the application context, so the dialog needs the activity
            AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }
    };
    public final WebViewClient pageClient = new WebViewClient() {
        @Override
        public final void onPageFinished(WebView view, String url) {
            // The bar is hidden when a page finishes and shown again when the next load starts.
            FeedbackActivity.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            FeedbackActivity.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Certificate errors are handled by the platform default, which cancels the load
            super.onReceivedSslError(view, handler, error);
        }

        // The default returns false, so links open in this same WebView rather than being handed
        // to another app.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
    public ProgressBar progressBar;
    public RelativeLayout webContainer;
    /**
     * Set to null in onDestroy after being destroyed, so any code running after that must check it
     * first.
     */
    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.rl_company).setVisibility(View.GONE);
        this.webContainer = (RelativeLayout) findViewById(R.id.rl_webview);
        findViewById(R.id.iv_bar_left).setOnClickListener(new ButtonClickListener(this, 5));
        this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Built in code rather than from the layout and then added to the container, which is why
        // onDestroy has to remove it from its parent.
        this.webView = new WebView(getApplicationContext());
        this.webView.setFocusable(false);
        this.webContainer.addView(this.webView);
        String string = getString(R.string.menu_about_us);
        // Appended as t to the gimbal-edition address, so each opening of the screen requests a
        // different address.
        long jCurrentTimeMillis = System.currentTimeMillis();
        // The edition checks run in order and the first true one picks the page; if none of them
        // match, the default privacy policy page loads.
        if (MyApplication.instance.isUavEdition()) {
            this.webView.loadUrl(MyApplication.hostUrl("http://www.partner-one.example/"));
        } else if (MyApplication.instance.isOemEdition()) {
            this.webView.loadUrl(MyApplication.hostUrl("http://www.partner-two.example/"));
        } else if (MyApplication.instance.isGimbalEdition()) {
            if (string.equals("关于我们")) {
                this.webView.loadUrl(MyApplication.hostUrl("https://www.partner-three.example?t=" + jCurrentTimeMillis));
            } else {
                if (string.equals("關於我們")) {
                    this.webView.loadUrl(MyApplication.hostUrl("https://www.partner-three.example?t=" + jCurrentTimeMillis));
                } else {
                    this.webView.loadUrl(MyApplication.hostUrl("https://www.partner-three.example?t=" + jCurrentTimeMillis));
                }
            }
        } else if (MyApplication.instance.isAltPrivacyEdition()) {
            this.webView.loadUrl(MyApplication.hostUrl("http://www.vendor.example/privacy_policy-acplay.html"));
        } else {
            this.webView.loadUrl(MyApplication.hostUrl("http://www.vendor.example/privacy_policy.html"));
        }
        this.webView.setWebChromeClient(this.chromeClient);
        this.webView.setWebViewClient(this.pageClient);
        // The bottom tip stays visible only for the Aldetro brand.
        if (!MyApplication.brand.equals(Brand.Aldetro)) {
            findViewById(R.id.tv_bottom_tip).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // The view is detached from its parent first, then loading is stopped and history cleared
        // before destroy is called.
        if (this.webView != null) {
            try {
                if (this.webView.getParent() != null) {
                    ((ViewGroup) this.webView.getParent()).removeView(this.webView);
                }
                this.webView.stopLoading();
                this.webView.clearHistory();
                this.webView.removeAllViews();
                this.webView.destroy();
            } catch (IllegalArgumentException illegalArgumentException) {
                illegalArgumentException.printStackTrace();
            }
            this.webView = null;
        }
        super.onDestroy();
    }
}
