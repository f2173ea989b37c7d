/*
 * Shows one web page for the current build inside a WebView that the activity creates itself.
 * onCreate builds the view, picks a URL from a chain of build-flavor checks on
 * MyApplication.instance, maps it through MyApplication.hostUrl and loads it, then attaches the
 * two clients built in the constructor. Those clients share the progressBar field to show load
 * progress. onDestroy detaches and destroys the WebView.
 */
package com.aldetro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import app.media.FragmentActionClickListener;
import app.media.Brand;

public class VideoGuideActivity extends BaseActivity {

    public final VideoGuideActivity$GuideChromeClient chromeClient;
    public RelativeLayout webContainer;
    public WebView webView;
    public final VideoGuideActivity$GuideWebViewClient webViewClient;
    /**
     * Read by both clients on their callbacks; onCreate assigns it before the clients are attached
     * to the WebView.
     */
    public ProgressBar progressBar;

    /**
     * Both clients are built here, before onCreate, and keep this activity so they can reach
     * progressBar later.
     */
    public VideoGuideActivity() {
        webViewClient = new VideoGuideActivity$GuideWebViewClient(this);
        chromeClient = new VideoGuideActivity$GuideChromeClient(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_guide);
        findViewById(R.id.rl_company).setVisibility(View.GONE);
        webContainer = findViewById(R.id.rl_webview);
        findViewById(R.id.iv_bar_left).setOnClickListener(new FragmentActionClickListener(this, 12));
        progressBar = findViewById(R.id.progressbar);

        // The WebView is built from the application context, not the activity, and added to the
        // rl_webview container by code rather than from the layout.
        webView = new WebView(getApplicationContext());
        webView.setFocusable(false);
        webContainer.addView(webView);

        String language =  getString(R.string.menu_about_us);
        if (!language.equals("\u5173\u4e8e\u6211\u4eec")) {
            language.equals("\u95dc\u65bc\u6211\u5011");
        }

        String url = null;
        System.currentTimeMillis();

        // Pick the page for the current build flavor
        if (MyApplication.instance.isFirstPartnerBuild()) {
            url = "http://www.partner-one.example/";
        }
        else if (MyApplication.instance.isSecondPartnerBuild()) {
            url = "http://www.partner-two.example/";
        }
        else if (MyApplication.instance.isThirdPartnerBuild()) {
            url = "https://www.partner-three.example/";
        }
        else if (MyApplication.instance.isFourthPartnerBuild() ||
                MyApplication.instance.isFifthPartnerBuild() ||
                MyApplication.instance.isSixthPartnerBuild()) {
            // Three partner checks lead here, so those builds all show the same page.
            url = "https://www.partner-four.example";
        }
        else {
            MyApplication.instance.isOfficialBuild();
            // Any build that matches none of the partner checks gets the vendor privacy policy
            // page.
            url = "http://www.vendor.example/privacy_policy.html";
        }

        // The chosen URL goes through MyApplication.hostUrl before loading; the two clients are
        // attached right after.
        webView.loadUrl(MyApplication.hostUrl(url));
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        // Only the Aldetro brand keeps the bottom tip visible.
        if (!MyApplication.brand.equals(Brand.Aldetro))
            findViewById(R.id.tv_bottom_tip).setVisibility(View.GONE);
    }

    public static final int defaultCode;
    
    static {
        defaultCode = 0;
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            try {
                // The WebView is removed from its container before destroy(). An
                // IllegalArgumentException from any of these calls is logged, and the field is
                // still cleared.
                if (webView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) webView.getParent();
                    parent.removeView(webView);
                }

                webView.stopLoading();
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
            }
            catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // With the field null, a later call skips this whole block.
            webView = null;
        }

        super.onDestroy();
    }
}
