/*
 * Shows a web page in a WebView that the activity creates in code and owns, choosing the address
 * from the app's edition flags. onCreate builds the view and attaches two clients. The page client
 * shows and hides the progress bar, and the chrome client advances it and turns JavaScript alerts
 * into native dialogs. onDestroy detaches and destroys the view, and both clients depend on
 * progressBar having been found in onCreate.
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

import app.media.Brand;
import app.media.FragmentActionClickListener;

public class InstructionsActivity extends BaseActivity {

    public static final int INITIAL_STATE = 0;
    public WebView webView;
    public RelativeLayout webContainer;
    public ProgressBar progressBar;
    /**
     * Shows the progress bar when a page starts and hides it when the page finishes. URL overrides
     * and SSL errors are passed to the WebViewClient base methods.
     */
    public final WebViewClient webViewClient = new WebViewClient() {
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
    /**
     * Mirrors load progress into the progress bar and replaces the WebView's own alert handling.
     */
    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(InstructionsActivity.this);
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }
    };


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        findViewById(R.id.rl_company).setVisibility(View.GONE);
        webContainer = findViewById(R.id.rl_webview);
        findViewById(R.id.iv_bar_left).setOnClickListener(new FragmentActionClickListener(this, 7));
        progressBar = findViewById(R.id.progressbar);
        // The WebView is built from the application context and added to the container in code
        // rather than through the layout.
        webView = new WebView(getApplicationContext());
        webView.setFocusable(false);
        webContainer.addView(webView);
        boolean cn = false;
        boolean tw = false;
        // Chinese is detected by comparing the localized "about us" title with its simplified and
        // traditional texts. cn and tw are read only in the gimbal edition branch.
        String curLanguageStr = this.getString(R.string.menu_about_us);
        if (curLanguageStr.equals("关于我们")) {
            cn = true;
        } else if (curLanguageStr.equals("關於我們")) {
            tw = true;
        }
        // The timestamp becomes the t query parameter of the gimbal edition addresses, so each
        // load requests a different URL.
        long timestamp = System.currentTimeMillis();

        // Edition checks run in order and the first match wins. Every address passes through
        // MyApplication.hostUrl before loading.
        if (MyApplication.instance.isUavEdition()) {
            webView.loadUrl(MyApplication.hostUrl("http://www.vendor-a.example/"));
        } else if (MyApplication.instance.isRobotEdition()) {
            webView.loadUrl(MyApplication.hostUrl("http://www.vendor-b.example/"));
        } else if (MyApplication.instance.isGimbalEdition()) {
            if (cn && !tw) {
                webView.loadUrl(MyApplication.hostUrl("https://www.vendor-c.example?t="+timestamp));
            } else if (tw) {
                webView.loadUrl(MyApplication.hostUrl("https://www.vendor-c.example?t="+timestamp));
            } else {
                webView.loadUrl(MyApplication.hostUrl("https://www.vendor-c.example?t="+timestamp));
            }
        } else if (MyApplication.instance.isOemEdition() || MyApplication.instance.isRetailEdition() || MyApplication.instance.isResellerEdition()) {
            webView.loadUrl(MyApplication.hostUrl("https://www.vendor-d.example"));
        } else if (!MyApplication.instance.isOfficialBuild()) {
            webView.loadUrl(MyApplication.hostUrl("http://www.maker.example/privacy_policy.html"));
        } else {
            webView.loadUrl(MyApplication.hostUrl("http://www.maker.example/privacy_policy.html"));
        }

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        // The bottom tip stays visible only for Brand.Aldetro.
        if (!MyApplication.brand.equals(Brand.Aldetro)) {
            findViewById(R.id.tv_bottom_tip).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // The view is detached from its parent before it is stopped, cleared and destroyed. An
        // IllegalArgumentException during teardown is printed, and the field is nulled anyway so a
        // second call skips the block.
        if (webView != null) {
            try {
                if (webView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) webView.getParent();
                    parent.removeView(webView);
                }

                webView.stopLoading();
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            webView = null;
        }
        super.onDestroy();
    }
}
