package app.media;

/**
 * The kind of request a ResponseData answers.
 */
public enum ActionType2 {
    OTHER
}
