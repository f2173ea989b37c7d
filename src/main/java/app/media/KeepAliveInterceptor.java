/*
 * Adds keep-alive headers to an outgoing HTTP request, choosing them from the request method and
 * the route stored in the context under "http.route".
 */
package app.media;

public final class KeepAliveInterceptor implements FrameCallback {
    public Preconditions connectionManager;

    @Override
    public final void onFrame(SessionSource session, AttributeHolder context) {
        // CONNECT opens a proxy tunnel, so only the proxy header is set and route checks are
        // skipped.
        if (session.getRequestLine().getMethod().equalsIgnoreCase("CONNECT")) {
            session.setHeader("Proxy-Connection", "Keep-Alive");
            return;
        }
        RouteInfo2 route = (RouteInfo2) ChainUtils.adapt(context).getAttributeAs(RouteInfo.class, "http.route");
        if (route == null) {
            this.connectionManager.getClass();
            return;
        }
        // One hop or a tunnel reaches the target itself, so Connection applies; an existing header
        // is kept.
        if ((route.getHopCount() == 1 || route.isTunnelled()) && !session.containsHeader("Connection")) {
            session.addHeader(new NameValuePair("Connection", "Keep-Alive"));
        }
        // Two untunnelled hops put a proxy in between, which gets Proxy-Connection instead.
        if (route.getHopCount() == 2 && !route.isTunnelled() && !session.containsHeader("Proxy-Connection")) {
            session.addHeader(new NameValuePair("Proxy-Connection", "Keep-Alive"));
        }
    }
}
