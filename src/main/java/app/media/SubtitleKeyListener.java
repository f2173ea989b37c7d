package app.media;

import android.view.KeyEvent;
import android.view.View;

import com.aldetro.svplayer.subtitle.fragment.AddSubtitleFragment;

/**
 * The subtitle input's keys: Enter, once released, submits the subtitle instead of starting a
 * new line.
 */
public final class SubtitleKeyListener implements View.OnKeyListener {
    public final AddSubtitleFragment fragment;

    public SubtitleKeyListener(AddSubtitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            fragment.submitSubtitle();
        }
        return true;
    }
}
