package app.media;

/**
 * Interface for objects with boolean flag state.
 */
public interface FlagState {
    /**
     * Implementations report two separate boolean states.
     */
    boolean isEnabled();
    boolean isActive();
}
