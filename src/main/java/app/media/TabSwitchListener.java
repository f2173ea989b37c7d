/*
 * Shows and hides fragments in the activity's R.id.rl_view container as tabs change. Each tab's
 * tag is an Integer key into activity.tabItems, whose FragmentSlot supplies the fragment.
 * Selecting a tab adds its fragment if needed and then shows it, while unselecting hides it.
 * Reselecting does nothing.
 */
package app.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.aldetro.activity.main.MainGimbalPlayActivity;
import com.aldetro.photo.velronorGimbal.R;

/**
 * Fragment 切换
 **/
public final class TabSwitchListener implements TabLayout.OnTabSelectedListener {

    private final MainGimbalPlayActivity activity;

    public TabSwitchListener(MainGimbalPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        MainGimbalPlayActivity activity = this.activity;
        // The tag must be an Integer set when the tab was built; a tag of another type throws
        // ClassCastException, and a null slot fails on the next line.
        FragmentSlot fragmentSlot = activity.tabItems.get((Integer) tab.getTag());
        Fragment fragment = fragmentSlot.fragment;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment != null && transaction != null) {
            // Adding a fragment that is already added throws IllegalStateException, so each
            // fragment is added only once.
            if (!fragment.isAdded()) {
                transaction.add(R.id.rl_view, fragment);
            }
            // commitAllowingStateLoss lets the switch go through after the activity has saved its
            // state, at the cost of losing the change on restore.
            transaction.show(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        MainGimbalPlayActivity activity = this.activity;
        FragmentSlot fragmentSlot = activity.tabItems.get((Integer) tab.getTag());
        Fragment fragment = fragmentSlot.fragment;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment != null && transaction != null) {
            // An unadded fragment is still added here, so it enters the container already hidden.
            if (!fragment.isAdded()) {
                transaction.add(R.id.rl_view, fragment);
            }
            transaction.hide(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }
}
