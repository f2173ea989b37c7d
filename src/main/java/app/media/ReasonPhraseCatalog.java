package app.media;

/**
 * Gives the reason phrase that goes with a status code, or null when it knows none.
 */
public interface ReasonPhraseCatalog {

    String getReasonPhrase(int status);
}
