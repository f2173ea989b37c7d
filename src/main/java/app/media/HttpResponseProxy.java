/*
 * Forwards every body, header, status and parameter call to a wrapped response unchanged, and ties
 * the response to a connection holder that close shuts down. At construction a chunked body is
 * swapped, inside the delegate itself, for a BoundBody built from that body and the connection.
 * With a null connection the body is left alone and close does nothing.
 */
package app.media;

import org.apache.http.ProtocolVersion;

import java.io.Closeable;

public final class HttpResponseProxy implements BodyOwner, Closeable {
    public HttpResponseProxy(BodyOwner bodyOwner, ConnectionHolder connectionHolder) {
        this.delegate = bodyOwner;
        this.connection = connectionHolder;
        HttpBody entity = bodyOwner.getBody();
        if (entity != null && entity.isChunked() && connectionHolder != null) {
            // Setting the body on the delegate, not the proxy, means later getBody calls through
            // either object return the wrapped body.
            bodyOwner.setBody(new BoundBody(entity, connectionHolder));
        }
    }

    @Override
    public final HttpBody getBody() {
        return this.delegate.getBody();
    }

    @Override
    public final void setBody(HttpBody entity) {
        this.delegate.setBody(entity);
    }

    @Override
    public final ObjectIterator getAuthScheme(String name) {
        return this.delegate.getAuthScheme(name);
    }

    @Override
    public final ObjectIterator getAuthSchemes() {
        return this.delegate.getAuthSchemes();
    }

    @Override
    public final ElementsSource[] getHeaders(String name) {
        return this.delegate.getHeaders(name);
    }

    @Override
    public final StatusLine getSettings() {
        return this.delegate.getSettings();
    }

    @Override
    public final void setHeaders(ElementsSource[] headers) {
        this.delegate.setHeaders(headers);
    }

    @Override
    public final void removeHeaders(String name) {
        this.delegate.removeHeaders(name);
    }

    @Override
    public final ElementsSource getFirstHeader(String name) {
        return this.delegate.getFirstHeader(name);
    }

    @Override
    public final ElementsSource[] getAllHeaders() {
        return this.delegate.getAllHeaders();
    }

    @Override
    public final HttpParams getParams() {
        return this.delegate.getParams();
    }

    @Override
    public final void setHeader(String key, String value) {
        this.delegate.setHeader(key, value);
    }

    @Override
    public final void addHeader(ElementsSource header) {
        this.delegate.addHeader(header);
    }

    @Override
    public final boolean containsHeader(String name) {
        return this.delegate.containsHeader(name);
    }

    @Override
    public final void appendHeader(String name, String value) {
        this.delegate.appendHeader(name, value);
    }

    @Override
    public final ProtocolVersion getProtocolVersion() {
        return this.delegate.getProtocolVersion();
    }

    @Override
    public final void close() {
        ConnectionHolder connectionHolder = this.connection;
        if (connectionHolder != null) {
            // Passes false and leaves the body and headers as they are; calling close again
            // reaches closeConnection again.
            connectionHolder.closeConnection(false);
        }
    }

    @Override
    public final String toString() {
        return "HttpResponseProxy{" + this.delegate + '}';
    }

    /**
     * The response that receives all forwarded calls; the constructor may replace its body once.
     */
    public final BodyOwner delegate;
    /**
     * May be null, which disables both body wrapping and close.
     */
    public final ConnectionHolder connection;
}
