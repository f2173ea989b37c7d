/*
 * Wraps a request for sending to a given host. At construction it takes the method, protocol
 * version, URI and headers from the original, and it builds the request line only when first asked
 * for. The static wrap picks the subclass that also carries a body when the request is a
 * SettingsBinding, so entity requests keep their body. Protocol version and parameters fall back
 * to the original request when they are not held locally.
 */
package app.media;

import org.apache.http.message.BasicRequestLine;

import org.apache.http.HttpHost;

import org.apache.http.ProtocolVersion;

import java.net.URI;

public class HttpRequestWrapper extends HeaderHolder implements UriRequest {

    public final SessionSource originalRequest;
    public final ProtocolVersion protocolVersion;
    public final HttpHost context;
    public final String method;

    /**
     * Unlike method and version, the URI can be changed after construction.
     */
    public URI uri;
    public BasicRequestLine requestLine; // lazy initialized

    public HttpRequestWrapper(final UriRequestBase request, final HttpHost context) {
        super();
        this.originalRequest = request;
        this.context = context;

        this.protocolVersion = request.getRequestLine().getProtocolVersion();
        this.method = request.getRequestLine().getMethod();
        this.uri = request.getUri();

        setHeaders(request.headers.getAllHeaders());
    }
    
    @Override
    public ProtocolVersion getProtocolVersion() {
        return this.protocolVersion != null ? this.protocolVersion : this.originalRequest.getProtocolVersion();
    }

    @Override
    public BasicRequestLine getRequestLine() {
        // The line is built once and cached, so it reflects uri as it was at the first call.
        if (this.requestLine == null) {
            String requestUri = this.uri != null ? this.uri.toASCIIString() : this.originalRequest.getRequestLine().getUri();
            // A null or empty URI is replaced by "/" so the request line always has a target.
            if (requestUri == null || requestUri.isEmpty()) {
                requestUri = "/";
            }
            this.requestLine = new BasicRequestLine(this.method, requestUri, getProtocolVersion());
        }
        return this.requestLine;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public URI getUri() {
        return this.uri;
    }

    @Override
    @Deprecated
    public HttpParams getParams() {
        // Fetched from the original on first access and then kept on the wrapper.
        if (this.params == null) {
            this.params = this.originalRequest.getParams().copy();
        }
        return this.params;
    }

    @Override
    public String toString() {
        return getRequestLine() + " " + this.headers;
    }

    public static HttpRequestWrapper wrap(final UriRequestBase request, HttpHost context) {
        if (request instanceof SettingsBinding) {
            SettingsBinding binding = (SettingsBinding) request;
            ArrayScope wrapper = new ArrayScope(request, context);
            // The body comes from the original binding so the wrapper can resend it.
            wrapper.entity = binding.getState();
            return wrapper;
        } else {
            return new HttpRequestWrapper(request, context);
        }
    }

    public static final class ArrayScope extends HttpRequestWrapper implements SettingsBinding {

        public HttpBody entity;

        public ArrayScope(final UriRequestBase request, final HttpHost context) {
            super(request, context);
        }

        @Override
        public HttpBody getState() {
            return this.entity;
        }

        @Override
        public void setState(final HttpBody entity) {
            this.entity = entity;
        }

        @Override
        public boolean isActive() {
            final NamedValue expect = headers.getFirstHeader("Expect");
            // True only when an Expect header exists and its value is 100-continue in any letter
            // case.
            return expect != null && "100-continue".equalsIgnoreCase(expect.getValue());
        }

    }

}
