/*
 * Handles a filter pick in the adapter by updating the owning FilterFragment. It records the index
 * and the chosen filter, then stores that filter for the fragment's video in EditVideoModel. It
 * shows or hides the intensity controls, syncs the strength seek bar and calls play on the shared
 * settings.
 */
package app.media;

import android.view.View;

import com.aldetro.svplayer.common.adapter.FilterAdapter;
import com.aldetro.svplayer.filter.fragment.FilterFragment;

public final class FilterSelectListener implements FilterAdapter.FilterSelectListener {
    public final FilterFragment filterFragment;

    public FilterSelectListener(FilterFragment filterFragment) {
        this.filterFragment = filterFragment;
    }

    public final void onItemSelected(int position) {
        this.filterFragment.selectedIndex = position;
        this.filterFragment.initialFilter = this.filterFragment.filterAdapter.items.get(position);
        EditVideoModel.getInstance().setFilterEntity(this.filterFragment.videoIndex, this.filterFragment.initialFilter);
        int visibility;
        if(this.filterFragment.initialFilter.isIntensityDisable()) {
            visibility = View.GONE;
            this.filterFragment.progressWrapper.setVisibility(View.GONE);
        }
        else {
            visibility = View.VISIBLE;
            this.filterFragment.progressWrapper.setVisibility(View.VISIBLE);
        }

        this.filterFragment.strengthText.setVisibility(visibility);
        // The bar is set even when hidden; strength is scaled by 100 and truncated, so 0.756 gives
        // progress 75.
        this.filterFragment.strengthSeekBar.setProgress(((int)(this.filterFragment.initialFilter.getStrength() * 100.0f)));
        SettingsRegistry.getSettings().play();
    }
}
