/*
 * Shows a user-protocol web page in a WebView that is created in code and added to a layout
 * container. The page is chosen by build flags on MyApplication, checked in a fixed order where
 * the first match wins, and for some builds also by comparing the localized about-us title with
 * its Simplified or Traditional Chinese text. Page-load progress drives a progress bar, JavaScript
 * alerts become native dialogs, and SSL errors show a dialog whose only actions cancel the load.
 * onDestroy detaches and destroys the WebView before the base class tears down.
 */
package com.aldetro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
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
import app.media.ButtonClickListener;

public class UserProtocolActivity extends BaseActivity {

    /**
     * Starts this screen from the given activity with a plain intent and no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, UserProtocolActivity.class);
        activity.startActivity(intent);
    }

    public WebView  webView;
    public RelativeLayout webContainer;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        findViewById(R.id.rl_company).setVisibility(View.GONE);
        webContainer = (RelativeLayout) findViewById(R.id.rl_webview);
        findViewById(R.id.iv_bar_left).setOnClickListener(new ButtonClickListener(this,17));
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Because the WebView is added in code rather than inflated, onDestroy has to remove it
        // from its parent itself.
        webView = new WebView(getApplicationContext());
        webView.setFocusable(false);
        //渲染到当前布局
        webContainer.addView(webView);

        String menu_text = getString(R.string.menu_about_us);
        boolean isChina = false;
        boolean isTraditional = false;
        // Simplified Chinese sets only isChina, Traditional sets both flags, and any other title
        // leaves both false.
        if(menu_text.equals("关于我们")){
            isChina = true;
        } else  if(menu_text.equals("關於我們")){
            isChina = true;
            isTraditional = true;
        }
        // The current time in milliseconds is sent as the t query parameter, so each load asks for
        // a distinct URL.
        String extStr = System.currentTimeMillis()+"";
        // In the OEM and partner branches, Simplified and Traditional Chinese load the same page
        // and every other language loads the English one.
        if(MyApplication.isOemBrand()){
            if(isChina && !isTraditional) {
                webView.loadUrl(MyApplication.hostUrl("https://api.vendor-one.example/protocol/v2/gimbal_protocol_zh.html?t="+extStr));
            }else if(isChina){
                webView.loadUrl(MyApplication.hostUrl("https://api.vendor-one.example/protocol/v2/gimbal_protocol_zh.html?t="+extStr));
            } else{
                webView.loadUrl(MyApplication.hostUrl("https://api.vendor-one.example/protocol/v2/gimbal_protocol_en.html?t="+extStr));
            }
        } else if(MyApplication.instance.isAfiplay()){
            webView.loadUrl(MyApplication.hostUrl("https://app.vendor-two.example/userprotocol/user_protocol-afiplay.html?t="+extStr));
        } else if(MyApplication.instance.isExternalSiteBuild()){
            // This branch loads a fixed address with no timestamp parameter.
            webView.loadUrl(MyApplication.hostUrl("http://www.vendor-three.example/"));
        } else if(MyApplication.instance.isAcplay()){
            webView.loadUrl(MyApplication.hostUrl("https://app.vendor-two.example/userprotocol/user_protocol-acplay.html?t="+extStr));
        } else if(MyApplication.instance.isOfficialBuild()){
            webView.loadUrl(MyApplication.hostUrl("https://app.vendor-two.example/userprotocol/user_protocol-gimbalgo.html?t="+extStr));
        } else if(MyApplication.instance.isAix()){
            webView.loadUrl(MyApplication.hostUrl("https://app.vendor-two.example/privacy/user_protocol-aix.html?t="+extStr));
        } else if(MyApplication.instance.isPartnerAgreementBuild()){
            if(isChina && !isTraditional) {
                webView.loadUrl(MyApplication.hostUrl("http://203.0.113.25:8020/PartnerUserAgreement.html?t="+extStr));
            }else if(isChina){
                webView.loadUrl(MyApplication.hostUrl("http://203.0.113.25:8020/PartnerUserAgreement.html?t="+extStr));
            } else{
                webView.loadUrl(MyApplication.hostUrl("http://203.0.113.25:8020/PartnerUserAgreement_EN.html?t="+extStr));
            }
        } else
        {
            // Used when none of the build checks above match.
            webView.loadUrl(MyApplication.hostUrl("https://app.vendor-two.example/userprotocol/user_protocol.html?t="+extStr));
        }
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);

        // The bottom tip stays visible only for the Aldetro brand.
        if(!MyApplication.brand.equals(Brand.Aldetro)){
            findViewById(R.id.tv_bottom_tip).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {

        if (webView != null) {
            try {
                // Detaching the WebView from its container comes before stopLoading and destroy.
                if (webView.getParent() != null)
                    ((ViewGroup) webView.getParent()).removeView(webView);

                webView.stopLoading();
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Clearing the field makes any later pass skip the whole block.
            webView = null;
        }

        // The base class's onDestroy runs only after the WebView has been torn down.
        super.onDestroy();
    }

    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100, which matches the progress bar's scale.
            progressBar.setProgress(newProgress);
        }
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // the WebView runs on the application context, so the dialog needs the activity
            AlertDialog.Builder builder = new AlertDialog.Builder(UserProtocolActivity.this);
            // A null listener on the positive button means pressing it only closes the dialog.
            builder.setMessage(message).setPositiveButton(
                    "确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The alert is confirmed as soon as the dialog appears, without waiting for the user,
            // and returning true keeps WebView from showing its own alert.
            result.confirm();
            return true;
        }
    };


    public final WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returns the default result, so link clicks are handled the same way as with a plain
            // WebViewClient.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // The bar is shown at each page start and hidden at each page finish, so it is visible
            // only while a load is running.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
            // The dialog offers no way to proceed: both its Cancel button and releasing the back
            // key call handler.cancel().
            AlertDialog.Builder builder = new AlertDialog.Builder(UserProtocolActivity.this);
            builder.setMessage("SSL certificate validation failed");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key-up of the back key is consumed; every other key event is passed
                    // on by returning false.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            builder.create().show();
        }

    };

    public static final int DEFAULT_FLAG = 0;
}
