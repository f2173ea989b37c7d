package app.media;

import com.aldetro.svkit.edit.SvVideoTrack;

/**
 * A job of the player's message thread that returns a result, picked by kind. 1: append the whole file at path to
 * the track (target) as a clip, giving the new clip.
 */
public final class StickerTask2 implements ResultTask<Object> {
    public final int kind;
    public final Object target;
    public final String path;

    public StickerTask2(int kind, Object target, String path) {
        this.kind = kind;
        this.target = target;
        this.path = path;
    }

    @Override
    public Object run() {
        if (kind == 1) {
            return SvVideoTrack.appendOnHandler((SvVideoTrack) target, path);
        }
        return null;
    }
}
