/*
 * Sets the system bars for a fragment's screen, through the ImmersionBar library or, on the other
 * branch, through StatusBarHelper. applyImmersion picks a bar setup from the current orientation
 * and stores the built ImmersionBar in a field, so a later call can reset it before replacing it.
 * The view-created, hidden-changed and configuration-changed callbacks each post a runnable 100 ms
 * later on a new Handler, passing this fragment and a number. Subclasses tune the portrait setup
 * through the public colour, dark-font, fitting and navigation fields, which are read when the
 * setup is built.
 */
package com.aldetro.photo.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.aldetro.photo.velronorGimbal.R;

import app.media.ActionRunnable;
import app.media.DeferredAction;
import app.media.DispatchRunnable4;
import app.media.NotchUtils;
import app.media.StatusBarHelper;

public abstract class BaseFragment extends Fragment {

    public final boolean useImmersionBar = true;
    public final boolean immersionEnabled = true;
    /**
     * Read only when the portrait setup is built. onHiddenChanged sets it to true, and from then
     * on every portrait setup fits the system windows.
     */
    public boolean fitsSystem = false;
    /**
     * Colour resource id passed to statusBarColor in portrait; landscape ignores it.
     */
    public int statusBarColor = R.color.transparent;
    public boolean statusBarDarkFont = false;
    public boolean hideNavigationBar = true;
    public ImmersionBar immersionBar;

    public final void applyImmersion() {
        if (immersionEnabled) {
            // 非沉浸式状态栏，需要状态栏空间的界面，使用默认StatusBar
            if (!useImmersionBar) {
                StatusBarHelper helper = StatusBarHelper.getInstance();
                NotchUtils.navigationBarVisible = !hideNavigationBar;
                helper.applyStatusBarStyle(getActivity());
                return;
            }
            // Only landscape and portrait get a setup. For any other orientation value the method
            // returns before init, and the current bars stay as they are.
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    // The previous setup is reset before the field is replaced, so the old builder
                    // is not left holding its own settings.
                    if (immersionBar != null) {
                        immersionBar.reset();
                    }
                    // Landscape goes full screen and hides both bars, ignoring the colour, font
                    // and fitting fields.
                    immersionBar = ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    // In portrait, hideNavigationBar true (the default) hides only the navigation
                    // bar; false shows both bars. Colour, dark font and fitsSystem apply only
                    // here.
                    if (immersionBar != null) {
                        immersionBar.reset();
                    }
                    // 默认不侵入状态栏
                    immersionBar = ImmersionBar.with(this).fullScreen(false).hideBar(hideNavigationBar ? BarHide.FLAG_HIDE_NAVIGATION_BAR : BarHide.FLAG_SHOW_BAR)
                            .statusBarDarkFont(statusBarDarkFont).fitsSystemWindows(fitsSystem).statusBarColor(statusBarColor);
                    break;
                default:
                    return;
            }
            // Reached only from the two orientation cases, so init always runs on the builder that
            // was just made.
            immersionBar.init();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Set before the delayed task is posted, so any portrait setup built after a show or hide
        // change fits system windows.
        fitsSystem = true;
        super.onHiddenChanged(hidden);
        new Handler().postDelayed(new ActionRunnable(this, 5), 100);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new Handler().postDelayed(new DeferredAction(this, 7), 100);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new Handler().postDelayed(new DispatchRunnable4(this, 1), 100);
    }
}
