package app.media;

/**
 * Base class whose onTarget does nothing, so subclasses override only what they need.
 */
public abstract class EmptyListener implements MessageCallback {

    @Override
    public void onTarget(SoftHandler soft) {

    }
}
