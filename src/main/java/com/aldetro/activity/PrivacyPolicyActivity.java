/*
 * Shows the privacy policy in an embedded AgentWeb web view, choosing either a remote page or a
 * bundled asset page from the build checks and the display language. onCreate picks the URL and
 * builds the web view. The activity's pause, resume, key and destroy callbacks are passed on to
 * that web view, so they depend on onCreate having set agentWeb.
 */
package com.aldetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.hjq.bar.TitleBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import app.media.Brand;
import app.media.CommonHelpers;
import app.media.PlaybackControl2;

public class PrivacyPolicyActivity extends BaseActivity {

    public AgentWeb agentWeb;
    public RelativeLayout webViewContainer;

    /**
     * Opens this screen from the given activity with an explicit intent that carries no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        hideNavigationBar = useStatusBarHelper = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        findViewById(R.id.rl_company).setVisibility(View.GONE);
        TitleBar titleBar = (TitleBar) findViewById(R.id.toolBar);
        // The title bar's back action runs onBackPressed; the other callback does nothing.
        titleBar.setOnTitleBarListener(new PlaybackControl2() {
            @Override
            public void stop() {
                onBackPressed();
            }

            @Override
            public void start2() {

            }
        });
        webViewContainer = (RelativeLayout) findViewById(R.id.rl_webview);
        String title = getString(R.string.menu_about_us);
        // isCN: any Chinese locale, isTW: traditional Chinese
        boolean isCN = false,  isTW = false;
        // The language comes from the localized string resource, not from the system locale. A
        // traditional-Chinese match sets both flags, so isCN with !isTW means simplified only. Any
        // other title leaves both flags false, which selects the English pages below.
        if (title.equals("关于我们")) {
            isCN = true;
        } else if (title.equals("關於我們")) {
            isCN = true;
            isTW = true;
        }
        // The current time in milliseconds becomes the t query value on remote URLs, so each visit
        // requests a different URL. The local asset branches overwrite url and drop the timestamp.
        long current11 = System.currentTimeMillis();
        String url = "" + current11;
        // The build checks are tried in order and the first true one wins, so a build that matches
        // several checks gets the earliest branch's page.
        if (MyApplication.instance.isGimbalGoBuild()) {
            url = CommonHelpers.concat(
                    "https://policy.vendor.example/privacy/privacy_policy-gimbalgo.html?t=", url);
        } else if (MyApplication.instance.isLocalPolicyBuild()) {
            // Example: a traditional-Chinese title gives isCN true and isTW true, which fails this
            // test and takes the TW asset in the next branch.
            if (isCN && !isTW) {
                url = "file:android_asset/policy/APP_Privacy_Policy_CN.html";
            } else if (isCN) {
                url = "file:android_asset/policy/APP_Privacy_Policy_TW.html";
            } else {
                url = "file:android_asset/policy/APP_Privacy_Policy_EN.html";
            }
        } else if (MyApplication.instance.isPartnerGimbalBuild()) {
            // This branch has only two languages, so traditional Chinese also gets the zh page.
            if (isCN) {
                url = CommonHelpers.concat(
                        "https://api.partner.example/protocol/v2/gimbal_privacy_zh.html?t=",
                        url
                );
            } else {
                url = CommonHelpers.concat(
                        "https://api.partner.example/protocol/v2/gimbal_privacy_en.html?t=",
                        url
                );
            }
        } else if (MyApplication.instance.isAcplay()) {
            url = CommonHelpers.concat(
                    "https://policy.vendor.example/privacy/privacy_policy-acplay.html?t=",
                    url
            );
        } else if (MyApplication.instance.isOfficialBuild()) {
            url = CommonHelpers.concat(
                    "https://policy.vendor.example/privacy/privacy_policy-gimbalgo.html?t=",
                    url
            );
        } else if (MyApplication.instance.isAix()) {
            url = CommonHelpers.concat(
                    "https://policy.vendor.example/privacy/privacy_policy-aix.html?t=",
                    url
            );
        } else if (MyApplication.instance.isPartnerHubBuild()) {
            if (isCN && !isTW) {
                url = CommonHelpers.concat(
                        "http://203.0.113.25:8020/PartnerAppPrivacyPolicy.html?t=",
                        url
                );
            } else if (isCN) {
                url = CommonHelpers.concat(
                        "http://203.0.113.25:8020/userPrinciple.html?t=",
                        url
                );
            } else {
                url = CommonHelpers.concat(
                        "http://203.0.113.25:8020/PartnerAppPrivacyPolicy_EN.html?t=",
                        url
                );
            }
        }  else {
            // Fallback when no build check matches; the timestamp is joined with plain string
            // concatenation here.
            url = "http://www.vendor.example/privacy_policy.html?t=" + url;
        }
        // If the URL were empty, agentWeb would stay null and no page would load; onDestroy checks
        // for that case.
        if (!TextUtils.isEmpty(url)) {
            // The web view fills rl_webview and shows a progress indicator in the app_basis color
            // with height 3. It loads the URL as rewritten by MyApplication.hostUrl.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(webViewContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                    .useDefaultIndicator(ContextCompat.getColor(this, R.color.app_basis), 3)// 使用默认进度条。
                    .createAgentWeb()
                    .ready()
                    .go(MyApplication.hostUrl(url));
        }
        // The bottom tip is shown only for the Aldetro brand.
        if (!MyApplication.brand.equals(Brand.Aldetro)) {
            findViewById(R.id.tv_bottom_tip).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // The disk cache is cleared and the web view destroyed before the base class tears down,
        // and only if the web view was built.
        if (agentWeb != null) {
            AgentWebConfig.clearDiskCache(this);
            agentWeb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the web view first; only those it does not consume reach the default
        // activity handling.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        // The web view is paused before the activity and is resumed before it too.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
}
