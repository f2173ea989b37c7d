package app.media;

/**
 * The RFC 2965 attributes of a Set-Cookie2 cookie: comment URL, port list and discard.
 */
public interface CookieAttributes extends SetCookie {
    String getCommentURL();

    void setCommentURL(String commentURL);

    void setPorts(int[] ports);

    void setDiscard(boolean discard);
}
