/*
 * Sticker listener tied to one VideoFragment, kept in a final field from construction; it
 * overrides no listener methods itself.
 */
package app.media;

import com.aldetro.SVKitSimple.widgets.stickerview.AnimateStickerView;
import com.aldetro.svplayer.preview.fragment.VideoFragment;

public final class StickerFragmentListener implements AnimateStickerView.StickerListener {
    public final VideoFragment fragment;

    public StickerFragmentListener(VideoFragment fragment) {
        this.fragment = fragment;
    }
}
