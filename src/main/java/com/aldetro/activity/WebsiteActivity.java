/*
 * Shows a web page for the current build inside an AgentWeb view placed in the rl_webview
 * container. onCreate picks the URL from build-flavor checks on MyApplication.instance, maps it
 * through MyApplication.hostUrl and starts loading. The activity's pause, resume, key and destroy
 * callbacks are passed to the same AgentWeb instance, so onCreate must set agentWeb before any of
 * them run.
 */
package com.aldetro.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import app.media.Brand;
import app.media.ClearLogClickListener;

public class WebsiteActivity extends BaseActivity {

    public RelativeLayout webContainer;
    public AgentWeb agentWeb;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_web);
        findViewById(R.id.rl_company).setVisibility(View.GONE);
        webContainer = findViewById(R.id.rl_webview);
        findViewById(R.id.iv_bar_left).setOnClickListener(new ClearLogClickListener(this, 15));

        String language =  getString(R.string.menu_about_us);
        if (language.equals("\u5173\u4e8e\u6211\u4eec") || !language.equals("\u95dc\u65bc\u6211\u5011")) {
        }

        String url = null;

        // Only the third partner page uses this value, appended as the t query parameter, so each
        // launch requests a different URL.
        long timestamp = System.currentTimeMillis();

        // Pick the home page for the current build flavor
        if (MyApplication.instance.isOfficialBuild()) {
            // The official build is checked before any partner, and the final else falls back to
            // this same page.
            url = "http://www.vendor.example/#contact";
        }
        else {
            if (MyApplication.instance.isFirstPartnerBuild()) {
                url = "http://www.partner-one.example/";
            }
            else if (MyApplication.instance.isSecondPartnerBuild()) {
                url = "http://www.partner-two.example/";
            }
            else if (MyApplication.instance.isThirdPartnerBuild()) {
                url = "https://www.partner-three-home.example?t=" + timestamp;
            }
            else if (MyApplication.instance.isFourthPartnerBuild()) {
                url = "https://www.partner-four.example";
            }
            else if (MyApplication.instance.isFifthPartnerBuild()) {
                url = "https://www.partner-five.example";
            }
            else if (MyApplication.instance.isSixthPartnerBuild()) {
                url = "https://www.partner-six.example/";
            }
            else {
                url = "http://www.vendor.example/#contact";
            }
        }

        // The web view fills the container. The default indicator uses the app_basis color with a
        // height of 3.
        agentWeb = AgentWeb.with(this).
                setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.app_basis), 3)
                .createAgentWeb().ready().go(MyApplication.hostUrl(url));

        // Same bottom-tip rule as in VideoGuideActivity: every other brand hides the tip.
        if (!MyApplication.brand.equals(Brand.Aldetro))
            findViewById(R.id.tv_bottom_tip).setVisibility(View.GONE);
    }

    @Override
    public final void onPause() {
        // The web view is paused before the activity's own onPause, and in onResume it is resumed
        // before super.onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    public static final int defaultValue;
    
    static {
        defaultValue = 0;
    }

    @Override
    public final void onDestroy() {
        if (agentWeb != null) {
            // The AgentWeb disk cache is cleared before the instance is destroyed; if agentWeb was
            // never set, both steps are skipped.
            AgentWebConfig.clearDiskCache(this);
            agentWeb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int code, KeyEvent event) {
        // AgentWeb sees each key first, and keys it consumes stop here; only the rest reach the
        // default activity handling.
        if (agentWeb.handleKeyEvent(code, event))
            return true;

        return super.onKeyDown(code, event);
    }
}
