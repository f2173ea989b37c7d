package app.media;

/**
 * How many swipe rows may be open at once.
 */
public enum SwipeMode {
    Single, Multiple
}
