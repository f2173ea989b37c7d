package app.media;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A decoded animated image and its bitmaps: image, the animation itself; first, the preview frame;
 * second, the frames decoded up front. The two bitmap kinds are references its holder closes.
 */
public final class AnimationState {
    public AnimatedImage image;
    public ResourceReference<Bitmap> first;
    public List<ResourceReference<Bitmap>> second;
}
