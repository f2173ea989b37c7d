/*
 * Keeps a fixed list of fragments in step with a vertical tab layout, showing the fragment for the
 * selected tab and hiding the rest. The constructor registers a listener, so each tab selection
 * calls selectFragment, which runs one transaction over the whole list.
 */
package app.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.aldetro.photo.widget.TabView;
import com.aldetro.photo.widget.VerticalTabLayout;

import java.util.List;

public final class FragmentTabSwitcher {
    public FragmentManager fragmentManager;
    /**
     * While containerId is 0, selectFragment adds no fragment to the manager and only shows or
     * hides those already in it.
     */
    public int containerId;
    public List<Fragment> fragments;
    public VerticalTabLayout tabLayout;
    public TabSelectionListener tabListener;

    public FragmentTabSwitcher(FragmentManager fm, List<Fragment> fragmentList, VerticalTabLayout verticalTabLayout) {
        fragmentManager = fm;
        fragments = fragmentList;
        tabLayout = verticalTabLayout;
        tabLayout.addOnTabSelectedListener(tabListener = new TabSelectionListener());
    }

    public final class TabSelectionListener implements VerticalTabLayout.OnTabSelectedListener {
        @Override
        public final void onTabSelected(TabView tabView, int position) {
            selectFragment();
        }
    }

    public final void selectFragment() {
        FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
        int selectedTabPosition = this.tabLayout.getSelectedTabPosition();
        List<Fragment> fragments = this.fragmentManager.getFragments();
        for (int i = 0; i < this.fragments.size(); i++) {
            Fragment fragment = this.fragments.get(i);
            if (fragments == null || !fragments.contains(fragment)) {
                if (this.containerId != 0) {
                    beginTransaction.add(this.containerId, fragment);
                }
            }
            // If the selected position is past the end of the list, the last fragment is shown
            // instead; with 3 fragments and position 5, index 2 is shown.
            if ((this.fragments.size() > selectedTabPosition && i == selectedTabPosition) || (this.fragments.size() <= selectedTabPosition && i == this.fragments.size() - 1)) {
                beginTransaction.show(fragment);
            } else {
                beginTransaction.hide(fragment);
            }
        }
        beginTransaction.commit();
        // Running the pending transactions right after commit applies the change at once instead
        // of on a later main-loop pass.
        this.fragmentManager.executePendingTransactions();
    }
}
