package app.media;

import java.net.URI;

public abstract class UriRequestBase extends AbstractTrackedRequest implements UriRequest, Provider2 {
   public RequestOptions2 requestConfig;
   public URI uri;
   public ProtocolVersionInfo protocolVersion;

   @Override
   public final RequestOptions2 getConfig() {
      return this.requestConfig;
   }

   /**
    * A null or empty URI becomes "/". toASCIIString escapes non-ASCII characters.
    */
   @Override
   public final RequestStartLine createRequestLine() {
      String method = this.getMethodName();
      ProtocolVersionInfo version = this.getProtocolVersion();
      URI requestUri = this.uri;
      String path;
      if (requestUri != null) {
         path = requestUri.toASCIIString();
      } else {
         path = null;
      }

      if (path == null || path.isEmpty()) {
         path = "/";
      }

      return new RequestStartLine(method, path, version);
   }

   public abstract String getMethodName();

   @Override
   public final URI getURI() {
      return this.uri;
   }

   /**
    * An explicitly set version wins. Otherwise the "http.protocol.version" parameter is used,
    * falling back to HTTP/1.1. The parameters must be present when no version is set.
    */
   @Override
   public final ProtocolVersionInfo getProtocolVersion() {
      ProtocolVersionInfo version = this.protocolVersion;
      if (version == null) {
         ParameterSet params = this.getParams();
         ArgChecks.notNull(params, "HTTP parameters");
         Object parameter = params.getParameter("http.protocol.version");
         if (parameter == null) {
            version = HttpProtocolVersion.HTTP_1_1;
         } else {
            version = (ProtocolVersionInfo) parameter;
         }
      }

      return version;
   }

   @Override
   public final String toString() {
      return this.getMethodName() + " " + this.uri + " " + this.getProtocolVersion();
   }
}
