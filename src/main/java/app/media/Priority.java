package app.media;

/**
 * The priority an image request is fetched with.
 */
public enum Priority {
    LOW, MEDIUM, HIGH
}
