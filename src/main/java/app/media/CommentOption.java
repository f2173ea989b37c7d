package app.media;

/**
 * Cookie attribute handler that sets the cookie comment.
 */
public final class CommentOption extends DefaultCallback2 implements Labeled2 {
    @Override
    public void reject(BasicClientCookie cookie, String value) {
        // The raw attribute value is stored unchanged, without validation.
        cookie.setComment(value);
    }

    @Override
    public String getLabel() {
        return "comment";
    }
}
