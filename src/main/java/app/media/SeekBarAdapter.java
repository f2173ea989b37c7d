package app.media;

import android.widget.SeekBar;

/**
 * A seek bar listener that ignores every event; subclasses override the ones they need.
 */
public abstract class SeekBarAdapter implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
