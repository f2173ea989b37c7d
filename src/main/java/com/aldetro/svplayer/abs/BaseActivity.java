/*
 * Keeps the activity full screen with the system bars hidden. onCreate configures ImmersionBar
 * from the fitsSystemWindows and statusBarColor fields, then installs a listener that re-applies
 * the fullscreen flags whenever system UI visibility changes. onResume hides the navigation bar
 * again, and onDestroy resets ImmersionBar. A subclass that changes fitsSystemWindows must do so
 * before this onCreate runs, because the field is read only there.
 */
package com.aldetro.svplayer.abs;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.aldetro.svplayer.R;

public class BaseActivity extends AppCompatActivity {

    public Window window;
    public ImmersionBar immersionBar;

    public boolean fitsSystemWindows = false;
    public final int statusBarColor = R.color.black;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        window = getWindow();
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(fitsSystemWindows);
        immersionBar.statusBarColor(statusBarColor);
        immersionBar.fullScreen(true);
        immersionBar.init();

        // When the bars come back (for example after the user swipes from an edge), this re-adds
        // FLAG_FULLSCREEN and re-hides the status and navigation bars, so the window stays
        // immersive.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags = attr.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null)
            immersionBar.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the navigation bar again on each resume, with sticky immersive mode so a swipe
        // shows it only briefly.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

}
