package app.media;

import android.widget.SeekBar;

import com.aldetro.svplayer.common.data.FilterBean;
import com.aldetro.svplayer.filter.fragment.FilterFragment;

/**
 * The filter screen's strength bar: 0..100 on the bar is the chosen filter's 0..1 strength on
 * the clip.
 */
public final class StrengthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final FilterFragment fragment;

    public StrengthSeekBarListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.strengthText.setText(String.valueOf(progress));
        if (fromUser && fragment.selectedIndex < fragment.filterAdapter.items.size()) {
            FilterBean filter = fragment.filterAdapter.items.get(fragment.selectedIndex);
            filter.setStrength(progress / 100f);
            EditVideoModel.getInstance().setFilterStrength(fragment.videoIndex, filter);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
