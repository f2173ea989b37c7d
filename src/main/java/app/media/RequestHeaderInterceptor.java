/*
 * Request interceptor that adds protocol headers before a request goes out, with its job fixed by
 * the mode given at construction. Mode 0 sets body framing headers on requests that carry a body:
 * Content-Length or chunked Transfer-Encoding, plus the body's own type and encoding headers.
 * Every other mode makes sure a Host header is present, taken from the context's target host or
 * from its connection. Requests that cannot be framed or addressed are rejected with
 * GimbalException.
 */
package app.media;

import org.apache.http.HttpHost;

import org.apache.http.ProtocolVersion;

import java.net.InetAddress;

public final class RequestHeaderInterceptor implements FrameCallback {


    /**
     * 0 selects body framing; any other value selects Host handling.
     */
    public final int mode;


    public RequestHeaderInterceptor(int mode) {
        this.mode = mode;
    }


    @Override
    public final void onFrame(SessionSource request, AttributeHolder context) throws GimbalException {
        switch (mode) {
            case 0:


                SettingsBinding entity;
                String len;
                // Only SettingsBinding requests are framed here; any other request passes through
                // mode 0 unchanged.
                if (request instanceof SettingsBinding) {
                    // Framing headers set beforehand would clash with the ones computed here, so
                    // they are rejected rather than overwritten.
                    if (request.containsHeader("Transfer-Encoding")) {
                        throw new GimbalException("Transfer-encoding header already present");
                    }
                    if (request.containsHeader("Content-Length")) {
                        throw new GimbalException("Content-Length header already present");
                    }
                    ProtocolVersion ver = request.getRequestLine().getProtocolVersion();
                    entity = (SettingsBinding) request;
                    HttpBody body = entity.getState();
                    if (body != null) {
                        // A known length on a body that is not streaming is sent directly, so a
                        // 42-byte body gives Content-Length: 42. A streaming body or a negative
                        // length falls through to chunked encoding.
                        if (!body.isStreaming() && body.getContentLength() >= 0L) {
                            len = Long.toString(body.getContentLength());
                            request.addHeader(new NameValuePair("Content-Length", len));
                        } else {
                            // HTTP/1.0 and earlier cannot use chunked transfer encoding, so the
                            // request is refused.
                            if (ver.lessEquals(HttpProtocolVersion.HTTP_1_0)) {
                                throw new GimbalException("Chunked transfer encoding not allowed for " + ver);
                            }

                            request.addHeader(new NameValuePair("Transfer-Encoding", "chunked"));
                        }

                        // Headers the caller already set take priority; the body's headers are
                        // added only when missing.
                        if (body.getContentType() != null && !request.containsHeader("Content-Type")) {
                            request.addHeader(body.getContentType());
                        }


                        if (body.getMimeType() != null && !request.containsHeader("Content-Encoding")) {
                            request.addHeader(body.getMimeType());
                        }
                    } else {
                        // A SettingsBinding request with no body still declares a length of zero.
                        len = "0";
                        request.addHeader(new NameValuePair("Content-Length", len));
                    }
                }

                break;
            default:
                // Wraps a plain context so that typed attribute lookups are available.
                AttributeHolder2 clientContext = context instanceof AttributeHolder2 ? (AttributeHolder2) context : new AttributeHolder2(context);
                ProtocolVersion ver = request.getRequestLine().getProtocolVersion();
                // CONNECT over HTTP/1.0 or earlier is left without a Host header; every other
                // request is checked for one.
                if (!request.getRequestLine().getMethod().equalsIgnoreCase("CONNECT") || !ver.lessEquals(HttpProtocolVersion.HTTP_1_0)) {
                    if (!request.containsHeader("Host")) {
                        HttpHost targetHost = clientContext.getAttributeAs(HttpHost.class, "http.target_host");
                        if (targetHost == null) {
                            // Without an explicit target, the host name and port come from the
                            // connection, when that connection is a HostEndpoint2 with a known
                            // address.
                            StreamChannel connection = clientContext.getAttributeAs(StreamChannel.class, "http.connection");
                            if (connection instanceof HostEndpoint2) {
                                HostEndpoint2 endpoint = (HostEndpoint2) connection;
                                InetAddress address = endpoint.getAddress();
                                int port = endpoint.getPort();
                                if (address != null) {
                                    targetHost = new HttpHost(address.getHostName(), port);
                                }
                            }

                            if (targetHost == null) {
                                // With no host found, HTTP/1.0 and earlier go on without a Host
                                // header, while newer versions fail.
                                if (ver.lessEquals(HttpProtocolVersion.HTTP_1_0)) {
                                    return;
                                }

                                throw new GimbalException("Target host missing");
                            }
                        }


                        request.addHeader(new NameValuePair("Host", targetHost.toHostString()));
                    }
                }
        }
    }
}
