/*
 * Every callback returns at once. onFinalImageSet is the only callback that isn't final, so a
 * subclass can react to the final image and inherit empty bodies for the rest.
 */
package app.media;

import android.graphics.drawable.Animatable;

/** ImageRequestListener that does nothing. */
public class NoOpListener<INFO> implements ImageRequestListener<INFO> {

    /**
     * Declared as a raw type, so this one shared instance can stand in for any INFO type.
     */
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    final public void onSubmit(Object extra, String id) {

    }

    @Override
    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {}

    @Override
    public final void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    @Override
    public final void onIntermediateImageSet(Object extra, String id) {

    }

    @Override
    public final void onFailure(String id, Throwable throwable) {

        // Do nothing.
    }

    @Override
    public final void onRelease(String id) {
        // Do nothing.
    }
}
