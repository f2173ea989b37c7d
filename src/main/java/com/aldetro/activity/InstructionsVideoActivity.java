/*
 * Loads an edition-specific page into an AgentWeb container with its default progress indicator.
 * The activity forwards its pause, resume, key and destroy events to AgentWeb, and switches
 * fullscreen window flags when the orientation changes. onPause, onResume and onKeyDown use
 * agentWeb without a null check, so they depend on onCreate having built it.
 */
package com.aldetro.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import app.media.ButtonClickListener;
import app.media.Brand;
import app.media.LogFormat;

public class InstructionsVideoActivity extends BaseActivity {

    public static final int INITIAL_STATE = 0;

    public AgentWeb agentWeb;
    public RelativeLayout webContainer;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_video);

        // Hardware acceleration is set on the window before any web content is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        findViewById(R.id.rl_company).setVisibility(View.GONE);
        webContainer = findViewById(R.id.rl_webview);
        findViewById(R.id.iv_bar_left).setOnClickListener(new ButtonClickListener(this,10));
        ProgressBar progressBar = findViewById(R.id.progressbar);
        FrameLayout flVideoContainer = findViewById(R.id.flVideoContainer);
        boolean cn = false;
        boolean tw = false;
        String curLanguageStr = this.getString(R.string.menu_about_us);
        if (curLanguageStr.equals("关于我们")) {
            cn = true;
        } else if (curLanguageStr.equals("關於我們")) {
            tw = true;
        }

        long timestamp = System.currentTimeMillis();
        // url starts empty, but every branch of the chain below assigns it, ending with the final
        // else.
        String url = "";
        // Unlike the plain instructions screen, only the OEM edition is checked here. Retail and
        // reseller editions therefore reach the official-build branches.
        if (MyApplication.instance.isUavEdition()) {
            url = "http://www.vendor-a.example/";
        } else if (MyApplication.instance.isRobotEdition()) {
            url = "https://backend-robot.vendor-b.example/gimbal_instruction.aspx";
        } else if (MyApplication.instance.isGimbalEdition()) {
            // Only the gimbal edition address includes the timestamp.
            url = LogFormat.concat(timestamp, "https://www.vendor-c.example?t=");
        }
        else if (MyApplication.instance.isOemEdition()) {
            url = "https://www.vendor-d.example";
        }
        else if (!MyApplication.instance.isOfficialBuild()) {
            url = "http://www.maker.example/privacy_policy.html";
        } else {
            url = "http://www.maker.example/privacy_policy.html";
        }

        // AgentWeb fills the container at MATCH_PARENT, draws its indicator in the app_basis color
        // with 3 as the size argument, and loads the hostUrl-mapped address.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ContextCompat.getColor(this, R.color.app_basis), 3)
                .createAgentWeb()
                .ready()
                .go(MyApplication.hostUrl(url));

        if (!MyApplication.brand.equals(Brand.Aldetro)) {
            findViewById(R.id.tv_bottom_tip).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        if (agentWeb != null) {
            // The disk cache is cleared before AgentWeb is destroyed, and only if onCreate got as
            // far as building it.
            AgentWebConfig.clearDiskCache(this);
            agentWeb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb sees the key first, and the activity handles it only when AgentWeb reports it
        // did not.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait clears fullscreen and forces non-fullscreen, and landscape does the reverse.
        // Other orientations leave the window flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: {
                //横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            }
            default: {
                break;
            }
        }
    }
}
