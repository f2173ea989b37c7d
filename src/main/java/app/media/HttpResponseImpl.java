/*
 * Holds an HTTP response: a status line, the headers inherited from HeaderHolder, and an optional
 * body. The constructor copies the version, code and reason out of the given status line.
 * getSettings rebuilds a StatusLine from those copies only when the statusLine field has become
 * null, and toString formats the status line, the headers, and the body when one is set.
 */
package app.media;

import org.apache.http.ProtocolVersion;

import java.util.Locale;

public final class HttpResponseImpl extends HeaderHolder
        implements BodyOwner {
    public StatusLine statusLine;
    public final ReasonPhraseCatalog reasonPhraseCatalog;
    public final Locale locale;
    public final ProtocolVersion protocolVersion;
    public final int statusCode;
    public final String reasonPhrase;
    public HttpBody entity;

    public HttpResponseImpl(
            final StatusLine statusLine,
            final ReasonPhraseCatalog catalog,
            final Locale locale) {
        super();
        this.statusLine = statusLine;
        // Dereferences statusLine, so the constructor throws on null.
        this.protocolVersion = statusLine.getProtocolVersion();
        this.statusCode = statusLine.getStatusCode();
        this.reasonPhrase = statusLine.getReasonPhrase();
        this.reasonPhraseCatalog = catalog;
        this.locale = locale;
    }

    @Override
    public final HttpBody getBody() {
        return this.entity;
    }

    @Override
    public final void setBody(final HttpBody entity) {
        this.entity = entity;
    }

    @Override
    public final StatusLine getSettings() {
        if (this.statusLine == null) {
            // Rebuilt lazily. A missing version defaults to HTTP/1.1, and a missing reason is
            // looked up in the catalog by status code; the result is cached in statusLine.
            ProtocolVersion ver = this.protocolVersion != null
                    ? this.protocolVersion
                    : HttpProtocolVersion.HTTP_1_1;
            int status = this.statusCode;
            String reason = this.reasonPhrase;
            if (reason == null && this.reasonPhraseCatalog != null) {
                Locale loc = this.locale != null ? this.locale : Locale.getDefault();
                reason = this.reasonPhraseCatalog.getReasonPhrase(status);
            }
            this.statusLine = new StatusLine(ver, status, reason);
        }
        return this.statusLine;
    }

    @Override
    public final ProtocolVersion getProtocolVersion() {
        return this.protocolVersion;
    }

    @Override
    public final String toString() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append(getSettings());
        buffer.append(' ');
        buffer.append(this.headers);
        if (this.entity != null) {
            buffer.append(' ');
            buffer.append(this.entity);
        }
        return buffer.toString();
    }
}
