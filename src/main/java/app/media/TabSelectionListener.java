package app.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.aldetro.activity.main.MainAIXActivity;
import com.aldetro.photo.velronorGimbal.R;

import com.google.android.material.tabs.TabLayout;

/**
 * The AIX main screen's tabs: the selected tab's fragment is added to rl_view on first use and
 * shown, the one left is hidden. The tab's tag is its index in tabItems.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final MainAIXActivity activity;

    public TabSelectionListener(MainAIXActivity activity) {
        this.activity = activity;
    }

    private void apply(TabLayout.Tab tab, boolean show) {
        Fragment fragment = this.activity.tabItems.get((Integer) tab.getTag()).fragment;
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.rl_view, fragment);
        }
        (show ? transaction.show(fragment) : transaction.hide(fragment)).commitAllowingStateLoss();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        apply(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        apply(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
