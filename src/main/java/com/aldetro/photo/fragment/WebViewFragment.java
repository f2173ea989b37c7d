/*
 * Shows a web page in a WebView that is built in code. onCreate reads the URL and a back-button
 * flag from the arguments. onViewCreated creates the WebView, adds it to the container, attaches
 * clients that drive a progress bar and a loading overlay, and loads the URL through
 * MyApplication.hostUrl. onDetach removes and destroys the WebView; the shared webView field links
 * these steps and is set to null after teardown.
 */
package com.aldetro.photo.fragment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.aldetro.photo.base.BaseFragment;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import app.media.FragmentActionClickListener;

public class WebViewFragment extends BaseFragment {
    public WebView webView;
    public String url = "";
    public boolean showBackButton = false;
    public ProgressBar progressBar;
    public View companyView;
    public RelativeLayout webContainer;

    @Override
    public void onDetach() {
        if (webView != null) {
            try {
                // The view is taken out of its parent before destroy, since a WebView is meant to
                // be destroyed only once it is detached from the view hierarchy.
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.stopLoading();
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Clearing the field makes a later onViewCreated skip its destroy branch and prevents
            // a second destroy here.
            webView = null;
        }
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key is spelled "openSHowBack" and callers must use that exact spelling; the flag
            // defaults to false. url becomes null if "openUrl" is absent.
            showBackButton = getArguments().getBoolean("openSHowBack", false);
            url = getArguments().getString("openUrl");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_about_web, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyView = view.findViewById(R.id.rl_company);
        webContainer = view.findViewById(R.id.rl_webview);
        // The back icon sends clicks to FragmentActionClickListener with code 13.
        view.findViewById(R.id.iv_bar_left).setOnClickListener(new FragmentActionClickListener(this, 13));
        // INVISIBLE hides the icon without collapsing the space it takes in the bar.
        view.findViewById(R.id.iv_bar_left).setVisibility(showBackButton ? View.VISIBLE : View.INVISIBLE);
        progressBar = view.findViewById(R.id.progressbar);
        // A WebView left from an earlier view, when onDetach has not run in between, is stopped
        // and destroyed before it is replaced.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        // The application context keeps the WebView from holding a reference to the activity; the
        // dialogs below use other contexts.
        webView = new WebView(getContext().getApplicationContext());
        webView.setFocusable(false);
        webContainer.addView(webView);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress bar and overlay appear at each page start and are hidden again in
                // onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
                companyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The load never goes on over a failed certificate: Cancel or the back key calls
                // cancel on the handler.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("SSL certificate validation failed");
                builder.setNegativeButton("Cancel", new SslCancelListener(handler));
                builder.setOnKeyListener(new SslKeyListener(handler));
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default of false, so the WebView loads each link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                companyView.setVisibility(View.GONE);
            }
        };

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, and the value is passed straight to the
                // bar.
                progressBar.setProgress(newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                // The single positive button has no listener, so a tap just closes the dialog.
                builder.setMessage(message).setPositiveButton("确定", null);
                builder.setCancelable(
                        false); // 屏蔽keycode==4的按键，按返回键的时候不会退出Dialog。
                builder.create().show();
                // The result is confirmed immediately after show, so the script continues without
                // waiting for the user to tap.
                result.confirm();
                // Returning true marks the alert as handled, so the WebView shows no dialog of its
                // own.
                return true;
            }
        };
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // TextUtils.isEmpty covers both null and "", and in either case nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(MyApplication.hostUrl(url));
        }
    }
}
