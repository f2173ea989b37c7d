package app.media;

/**
 * Holds the receiver of ScaleListener's pinch scale changes.
 */
public class ScaleTarget {
    public Object marker;
}
