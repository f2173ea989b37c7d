package app.media;

/**
 * The microphone panel's gain and noise-reduction levels.
 */
public enum LevelType {
    LOW, MIDDLE, HIGH
}
