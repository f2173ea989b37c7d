package app.media;

/**
 * Passes the name and content type unchanged to StringEntityBody.
 */
public final class NamedRequest extends StringEntityBody {
    public NamedRequest(String name, ContentType contentType) {
        super(name, contentType);
    }
}
