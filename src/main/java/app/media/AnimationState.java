package app.media;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A decoded animated image's bitmaps: first, the preview frame; second, the frames decoded up
 * front. Both are references its holder closes.
 */
public final class AnimationState {
    public ResourceReference<Bitmap> first;
    public List<ResourceReference<Bitmap>> second;
}
