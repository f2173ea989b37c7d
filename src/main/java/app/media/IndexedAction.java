package app.media;

import com.aldetro.svplayer.subtitle.adapter.SubtitleColorAdapter;
import com.aldetro.svplayer.subtitle.fragment.SubtitleStyleFragment;

import java.util.List;

/**
 * Kind 28: the loaded fonts go to the presenter's view. Kind 27: a stroke colour chosen on the
 * subtitle style screen goes to its sticker, and the frame is drawn again.
 */
public final class IndexedAction implements Callback3, SubtitleColorAdapter.OnColorSelectedListener {
    public final Object target;
    public final int kind;

    public IndexedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object fonts) {
        ((SubtitleStyleView) ((DisplayOptions) target).view).showFonts((List<StringPair>) fonts);
    }

    @Override
    public void onColorSelected(int position) {
        SubtitleStyleFragment fragment = (SubtitleStyleFragment) target;
        fragment.sticker.setShadowColor((Integer) fragment.strokeColorAdapter.getItem(position));
        SettingsRegistry.getSettings().seekTo(SettingsRegistry.getSettings().getCurrentPosition());
    }
}
