/*
 * Splash screen that shows images chosen by brand and, unless told not to, posts a DispatchTask to
 * the main looper 600 ms after creation. It extends plain Activity, so no BaseActivity flags
 * apply; instead, the status bar style is cleared through StatusBarHelper. Pause and resume are
 * reported to the MobclickAgent analytics agent.
 */
package com.aldetro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.umeng.analytics.MobclickAgent;

import app.media.Brand;
import app.media.NotchUtils;
import app.media.StatusBarHelper;
import app.media.DispatchTask;

public class WelcomeActivity extends Activity {

    /**
     * True unless the launching intent carries an IS_OPEN_MAIN extra set to false; with no extras,
     * or no such key, it stays true.
     */
    public boolean openMainActivity;

    public WelcomeActivity() {
        openMainActivity = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the flag is settled before the delayed task is
        // posted.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            openMainActivity = bundle.getBoolean("IS_OPEN_MAIN", true);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        StatusBarHelper statusBarHelper = StatusBarHelper.getInstance();
        // The notch flag is reset before the status bar style is cleared.
        NotchUtils.notchChecked = false;
        statusBarHelper.clearStatusBarStyle(this);
        if (MyApplication.brand.equals(Brand.ASUS))
            findViewById(R.id.iv_welcome_landing).setVisibility(View.VISIBLE);
        if (MyApplication.brand.equals(Brand.Aldetro))
            findViewById(R.id.iv_logo).setVisibility(View.VISIBLE);

        if (openMainActivity) {
            Handler handler = new Handler(getMainLooper());
            // DispatchTask gets this activity, the application's package name and the code 3, and
            // runs on the main thread after 600 ms.
            handler.postDelayed(new DispatchTask(this, MyApplication.instance.getPackageName(), 3), 600L);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
