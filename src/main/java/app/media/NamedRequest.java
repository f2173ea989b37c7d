/*
 * Passes the string and ContentType unchanged to the StringEntityBody constructor.
 */
package app.media;

import org.apache.http.entity.ContentType;

public final class NamedRequest extends StringEntityBody {
    public NamedRequest(String name, ContentType contentType) {
        super(name, contentType);
    }
}
