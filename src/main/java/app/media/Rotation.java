package app.media;

/**
 * A texture's rotation in quarter turns.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /** The rotation in degrees. */
    public int asInt() {
        return ordinal() * 90;
    }
}
