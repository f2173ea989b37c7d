package app.media;

/**
 * Base class whose onMessage does nothing, so subclasses override only what they need.
 */
public abstract class EmptyListener implements MessageCallback {

    @Override
    public void onMessage(SoftHandler soft) {

    }
}
