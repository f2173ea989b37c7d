package app.media;

public final class KeepAliveInterceptor implements FrameCallback {
    public Preconditions connectionManager;

    @Override
    public final void onFrame(SessionSource session, AttributeHolder context) {
        // CONNECT requests get only Proxy-Connection and skip the route checks.
        if (session.getRequestLine().getMethod().equalsIgnoreCase("CONNECT")) {
            session.setHeader("Proxy-Connection", "Keep-Alive");
            return;
        }
        RouteInfo2 routeInfo2 = (RouteInfo2) ChainUtils.adapt(context).getAttributeAs(RouteInfo.class, "http.route");
        if (routeInfo2 == null) {
            this.connectionManager.getClass();
            return;
        }
        // Direct or tunnelled routes reach the target itself; an existing Connection header is
        // kept.
        if ((routeInfo2.getHopCount() == 1 || routeInfo2.isTunnelled()) && !session.containsHeader("Connection")) {
            session.addHeader(new NameValuePair("Connection", "Keep-Alive"));
        }
        // An untunnelled two-hop route goes through a proxy instead.
        if (routeInfo2.getHopCount() == 2 && !routeInfo2.isTunnelled() && !session.containsHeader("Proxy-Connection")) {
            session.addHeader(new NameValuePair("Proxy-Connection", "Keep-Alive"));
        }
    }
}
