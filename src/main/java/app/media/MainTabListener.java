/*
 * Shows and hides tab fragments inside R.id.rl_view as a TabLayout changes selection, looking each
 * fragment up in the activity's tabItems by the tab's Integer tag. While
 * MyApplication.appInitialized is set, selecting shows only UpgradeFragment tabs and unselecting
 * shows a toast and leaves the fragment visible.
 */
package app.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.aldetro.photo.base.BaseMainActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import me.obraro.pantilt.upgrade.ui.UpgradeFragment;

/**
 * 选择卡选项
 */
public final class MainTabListener implements TabLayout.OnTabSelectedListener {
    public final BaseMainActivity activity;

    public MainTabListener(BaseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab's tag must be the Integer key its FragmentSlot was stored under in tabItems; any
        // other tag type fails this cast.
        Fragment fragment = ((FragmentSlot) this.activity.tabItems.get((Integer) tab.getTag())).fragment;
        // With the flag set, any non-upgrade fragment is ignored, so only the upgrade tab can be
        // brought up.
        if (MyApplication.appInitialized && !(fragment instanceof UpgradeFragment)) {
            return;
        }

        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        if (fragment != null && transaction != null) {
            // Fragments are added lazily on first selection and afterwards only toggled with show
            // and hide, so each keeps its state.
            if (!fragment.isAdded()) {
                transaction.add(R.id.rl_view, fragment);
            }
            // commitAllowingStateLoss lets the switch happen even after the activity saved its
            // state, at the cost of the change being lost if that state is restored.
            transaction.show(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        Fragment fragment = ((FragmentSlot) this.activity.tabItems.get((Integer) tab.getTag())).fragment;
        if (MyApplication.appInitialized) {
            // Warns the user and returns before hiding, so the old fragment stays visible beside
            // any newly shown one.
            DeviceProtocol.showToastResource(R.string.device_update_forbid_switch, this.activity.getApplicationContext());
            return;
        }

        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        if (fragment != null && transaction != null) {
            // Adding before hiding keeps a fragment that was never shown attached but hidden.
            if (!fragment.isAdded()) {
                transaction.add(R.id.rl_view, fragment);
            }
            transaction.hide(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
