/*
 * Gives a URI request a replaceable body, reports whether its headers ask for a 100-continue
 * handshake, and gives clones their own body rather than a shared one.
 */
package app.media;

public abstract class ExpectingRequest extends UriRequestBase implements SettingsBinding {
    public HttpBody entity;

    @Override
    public final HttpBody getState() {
        return this.entity;
    }

    @Override
    public final void setState(HttpBody entity) {
        this.entity = entity;
    }

    @Override
    public final boolean isActive() {
        NamedValue first = this.headers.getFirstHeader("Expect");
        // Only the first Expect header is checked, ignoring case, so "100-Continue" counts but a
        // later matching header does not.
        return first != null && "100-continue".equalsIgnoreCase(first.getValue());
    }

    /**
     * The clone's body comes from Args.cloneObject, not the shallow reference; a null body stays null.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        ExpectingRequest expectingRequest = (ExpectingRequest) super.clone();
        HttpBody body = this.entity;
        if (body != null) {
            expectingRequest.entity = (HttpBody) Args.cloneObject(body);
        }
        return expectingRequest;
    }
}
