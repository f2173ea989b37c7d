/*
 * Declares header access on a message: read by name, first or all; replace, remove, set, add or
 * append; plus protocol version and iterators over auth schemes.
 */
package app.media;

import org.apache.http.ProtocolVersion;

/**
 * A message that carries headers.
 */
public interface ClientSession {

  /**
   * Deprecated; prefer the header methods.
   */
  @Deprecated
  HttpParams getParams();

  ElementsSource[] getHeaders(String name);

  void setHeaders(ElementsSource[] request);

  void removeHeaders(String string);

  void setHeader(String key, String value);

  void addHeader(ElementsSource header);

  boolean containsHeader(String name);

  ElementsSource getFirstHeader(String name);

  ElementsSource[] getAllHeaders();

  void appendHeader(String string, String name_ref);

  ProtocolVersion getProtocolVersion();

  ObjectIterator getAuthSchemes();

  ObjectIterator getAuthScheme(String headerName);
}
