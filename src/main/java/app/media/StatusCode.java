package app.media;

/**
 * The status a ResponseData carries.
 */
public enum StatusCode {
    OTHER
}
