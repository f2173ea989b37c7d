/*
 * Defines one interception step that takes route, request, chain context and tracked request and
 * returns a response.
 */
package app.media;

import java.io.IOException;

public interface Interceptor2 {
    HttpResponseProxy intercept(RouteInfo httpRoute, HttpRequestWrapper request, ChainUtils context, AbstractTrackedRequest tracedRequest) throws IOException, BaseException;
}
