package app.media;

/**
 * Features are identified by a bit mask and carry a default enabled state.
 */
public interface Feature {

    /**
     * Accessor for checking whether this feature is enabled by default.
     */
    public boolean enabledByDefault();

    /**
     * Accessor for bit mask that identifies the feature.
     */
    public int getMask();
}
