package app.media;

/**
 * A value that accepts or refuses a token string.
 */
public interface TokenMatcher {
    TokenMatcher copyInstance();

    String getValue();

    boolean accepts(String s);
}
