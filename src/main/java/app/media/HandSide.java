package app.media;

/**
 * Which hand a detection is.
 */
public enum HandSide {
    Hand_LEFT, Hand_RIGTH
}
