/*
 * Base for client sessions that keeps all headers in one HeaderGroup and forwards every header
 * call to it; only getParams and removeHeaders carry logic of their own.
 */
package app.media;

public abstract class HeaderHolder implements ClientSession {

    /**
     * Subclasses share this group; replacing it changes what every header method sees.
     */
    public HeaderGroup headers = new HeaderGroup();

    @Deprecated
    public HttpParams params = null;

    /**
     * Header access delegates to the shared HeaderGroup.
     */
    @Override
    public final ObjectIterator getAuthScheme(String s) {
        return this.headers.iterator(s);
    }

    @Override
    public final ObjectIterator getAuthSchemes() {
        return this.headers.iterator();
    }

    @Override
    public final ElementsSource[] getHeaders(String s) {
        return this.headers.getHeaders(s);
    }

    @Override
    public final void setHeaders(ElementsSource[] elementsSources) {
        this.headers.setHeaders(elementsSources);
    }

    @Override
    @Deprecated
    public HttpParams getParams() {
        // Created lazily on first call and reused after that, so later calls return the same
        // instance unless params is reassigned.
        if (this.params == null) {
            this.params = new BasicHttpParams();
        }

        return this.params;
    }

    @Override
    public final void removeHeaders(String name) {
        // Walks all headers and drops every one whose name matches case-insensitively, so "Accept"
        // also removes "ACCEPT" and "accept"; a null name throws on the first header.
        ObjectIterator it = this.headers.iterator();

        while (true) {
            while (it.hasNext()) {
                ElementsSource header = it.getSource();
                if (name.equalsIgnoreCase(header.getName())) {
                    // Removing through the iterator keeps the walk valid while the group shrinks.
                    it.remove();
                }
            }

            // The outer loop runs once: the inner loop drains the iterator and then the method
            // returns.
            return;
        }
    }

    @Override
    public final void setHeader(String name, String value) {
        // Wraps the pair in NameValuePair and passes it to updateHeader.
        this.headers.updateHeader(new NameValuePair(name, value));
    }

    @Override
    public final void addHeader(ElementsSource header) {
        this.headers.addHeader(header);
    }

    @Override
    public final boolean containsHeader(String name) {
        return this.headers.containsHeader(name);
    }

    @Override
    public final ElementsSource getFirstHeader(String name) {
        return this.headers.getFirstHeader(name);
    }

    @Override
    public final ElementsSource[] getAllHeaders() {
        return this.headers.getAllHeaders();
    }

    @Override
    public final void appendHeader(String name, String value) {
        // Goes through addHeader, unlike setHeader, which goes through updateHeader.
        this.headers.addHeader(new NameValuePair(name, value));
    }

}
