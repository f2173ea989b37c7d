package app.media;

import com.aldetro.svplayer.subtitle.adapter.SubtitleColorAdapter;
import com.aldetro.svplayer.subtitle.fragment.SubtitleStyleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind 23: the subtitle fonts (DisplayOptions.labels with their font paths). Kind 22: a text
 * colour chosen on the subtitle style screen goes to its sticker, and the frame is drawn again.
 */
public final class IndexedCallback implements EmitterSource<List<StringPair>>, SubtitleColorAdapter.OnColorSelectedListener {
    public final Object target;
    public final int kind;

    public IndexedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void subscribe(DisposableEmitter<List<StringPair>> emitter) {
        List<StringPair> fonts = new ArrayList<>();
        for (int i = 0; i < DisplayOptions.labels.length; i++) {
            StringPair font = new StringPair();
            font.first = DisplayOptions.labels[i];
            font.second = DisplayOptions.fontPaths[i];
            fonts.add(font);
        }
        emitter.onNext(fonts);
        emitter.onComplete();
    }

    @Override
    public void onColorSelected(int position) {
        SubtitleStyleFragment fragment = (SubtitleStyleFragment) target;
        fragment.sticker.setTextColor((Integer) fragment.textColorAdapter.getItem(position));
        SettingsRegistry.getSettings().seekTo(SettingsRegistry.getSettings().getCurrentPosition());
    }
}
