/*
 * Base for URI-based HTTP requests: subclasses give the method name, and the request line combines
 * it with the URI in ASCII form and the protocol version. The version is the explicit field when
 * set, else the "http.protocol.version" parameter, else HTTP/1.1.
 */
package app.media;

import org.apache.http.ProtocolVersion;
import org.apache.http.message.BasicRequestLine;

import java.net.URI;

public abstract class UriRequestBase extends AbstractTrackedRequest implements UriRequest, Provider2 {
   public RequestOptions2 requestConfig;
   public URI uri;
   public ProtocolVersion protocolVersion;

   @Override
   public final RequestOptions2 getConfig() {
      return this.requestConfig;
   }

   @Override
   public final BasicRequestLine getRequestLine() {
      String method = this.getMethodName();
      ProtocolVersion version = this.getProtocolVersion();
      URI requestUri = this.uri;
      String path;
      if (requestUri != null) {
         path = requestUri.toASCIIString();
      } else {
         path = null;
      }

      // A null or empty URI still gives a valid request line with the path "/".
      if (path == null || path.isEmpty()) {
         path = "/";
      }

      return new BasicRequestLine(method, path, version);
   }

   public abstract String getMethodName();

   @Override
   public final URI getUri() {
      return this.uri;
   }

   @Override
   public final ProtocolVersion getProtocolVersion() {
      ProtocolVersion version = this.protocolVersion;
      if (version == null) {
         HttpParams params = this.getParams();
         Args.notNull(params, "HTTP parameters");
         Object parameter = params.getParameter("http.protocol.version");
         // A parameter that is set must be a ProtocolVersion, or the cast fails.
         if (parameter == null) {
            version = HttpProtocolVersion.HTTP_1_1;
         } else {
            version = (ProtocolVersion) parameter;
         }
      }

      return version;
   }

   @Override
   public final String toString() {
      // Unlike the request line, a null uri is printed here as "null".
      return this.getMethodName() + " " + this.uri + " " + this.getProtocolVersion();
   }
}
