/*
 * Models an HTTP CONNECT request line for a URI and protocol version, with headers inherited from
 * HeaderHolder.
 */
package app.media;

import org.apache.http.message.BasicRequestLine;

import org.apache.http.ProtocolVersion;

public final class ConnectRequest extends HeaderHolder implements SessionSource {

    public BasicRequestLine request;

    public final String method;
    public final String uri;

    public ConnectRequest(String uri, ProtocolVersion protocolVersion) {
        BasicRequestLine basicRequestLine = new BasicRequestLine("CONNECT", uri, protocolVersion);
        request = basicRequestLine;
        this.method = basicRequestLine.getMethod();
        this.uri = basicRequestLine.getUri();
    }

    @Override
    public final BasicRequestLine getRequestLine() {

        // request is public and may be set to null; it is then rebuilt with HTTP_1_1, not the
        // version given to the constructor.
        if (this.request == null) {
            this.request = new BasicRequestLine(this.method, this.uri, HttpProtocolVersion.HTTP_1_1);
        }
        return this.request;
    }

    @Override
    public final ProtocolVersion getProtocolVersion() {
        return getRequestLine().getProtocolVersion();
    }

    @Override
    public final String toString() {
        return this.method + " " + this.uri + " " + this.headers;
    }
}
