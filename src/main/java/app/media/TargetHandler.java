package app.media;

/**
 * Handler of a TargetKey; keys hash on its target.
 */
public final class TargetHandler {
    public final Object target;

    public TargetHandler(Object target) {
        this.target = target;
    }
}
