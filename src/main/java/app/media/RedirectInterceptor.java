package app.media;

import org.apache.http.HttpHost;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/**
 * Follows redirects by calling the next handler again until the response is not a redirect,
 * redirects are off, or the limit is reached.
 */
public final class RedirectInterceptor implements Interceptor2 {
    public Object logger;
    public Object nextHandler;
    public Object redirectStrategy;
    public Object requestDirector;

    @Override
    public final HttpResponseProxy intercept(RouteInfo route, HttpRequestWrapper request, ChainUtils context, AbstractTrackedRequest trackedRequest) throws IOException, BaseException {
        RouteInfo currentRoute;
        RedirectStrategy redirectStrategy2 = (RedirectStrategy) this.redirectStrategy;
        HttpRequestWrapper request2 = request;
        Preconditions log = (Preconditions) this.logger;
        // A reused context would otherwise keep locations from an earlier call, so the list starts
        // empty each time.
        List redirectLocations = context.getAttributeAs(List.class, "http.protocol.redirect-locations");
        if (redirectLocations != null) {
            redirectLocations.clear();
        }
        RequestOptions2 config = context.getRequestConfig();
        int maxRedirects2 = config.maxRedirects;
        // A configured maximum of zero or less falls back to 50 redirects.
        int maxRedirects3 = maxRedirects2 > 0 ? maxRedirects2 : 50;
        int redirectCount = 0;
        while (true) {
            SessionSource sessionSource = request2.originalRequest;
            HttpResponseProxy response = ((Interceptor2) this.nextHandler).intercept(route, request2, context, trackedRequest);
            try {
                // Non-redirect responses are returned still open, and the caller owns them.
                if (!config.redirectsEnabled || !redirectStrategy2.isRedirected((UriRequestBase) sessionSource, response)) {
                    return response;
                }
                // The limit is checked before the next request is built, so with a limit of 50 the
                // 51st redirect response throws.
                if (redirectCount >= maxRedirects3) {
                    throw new MaxRedirectException("Maximum redirects (" + maxRedirects3 + ") exceeded");
                }
                int maxRedirects4 = redirectCount + 1;
                UriRequestBase HttpRequestBase2 = redirectStrategy2.getRedirect((UriRequestBase) sessionSource, response, context);
                // A redirect request with no headers of its own takes every header of the first
                // request, not of the previous hop.
                if (!HttpRequestBase2.headers.iterator().hasNext()) {
                    HttpRequestBase2.setHeaders(request.originalRequest.getAllHeaders());
                }
                HttpRequestWrapper currentRequest = HttpRequestWrapper.wrap(HttpRequestBase2, null);
                if (currentRequest instanceof SettingsBinding) {
                    SettingsBinding bound = (SettingsBinding) currentRequest;
                    HttpBody httpBody = bound.getState();
                    // A body that cannot be replayed is buffered once so it can be sent again, and
                    // an already buffered body is not wrapped twice.
                    if (httpBody != null && (!httpBody.isRepeatable() && !(httpBody instanceof BufferedEntity))) {
                        bound.setState(new BufferedEntity(httpBody));
                    }
                }
                request2 = currentRequest;
                URI uri = request2.uri;
                HttpHost newTarget = UriUtils2.extractHost(uri);
                if (newTarget == null) {
                    throw new GimbalException("Redirect URI does not specify a valid host name: " + uri);
                }
                HttpHost currentTarget = route.targetHost;
                // When the host changes, target auth is always reset, but proxy auth only when its
                // scheme is connection-based.
                if (!currentTarget.equals(newTarget)) {
                    Preconditions log2 = log;
                    AuthState targetAuthState = context.getAttributeAs(AuthState.class, "http.auth.target-scope");
                    if (targetAuthState != null) {
                        log2.getClass();
                        targetAuthState.reset();
                    }
                    AuthState proxyAuthState = context.getAttributeAs(AuthState.class, "http.auth.proxy-scope");
                    if (proxyAuthState != null && proxyAuthState.isConnectionBased()) {
                        log2.getClass();
                        proxyAuthState.reset();
                    }
                }
                currentRoute = ((ActivityBridge) this.requestDirector).determineRoute(newTarget, request2, context);
                log.getClass();
                BodyOwner baseIntentSender = response.delegate;
                // The old response body is consumed and closed before the next hop.
                DeviceModel.closeStream(baseIntentSender.getBody());
                response.close();
                route = currentRoute;
                redirectCount = maxRedirects4;
            } catch (RuntimeException ex) {
                response.close();
                throw ex;
            } catch (IOException ex2) {
                response.close();
                throw ex2;
            } catch (BaseException th) {
                try {
                    BodyOwner baseIntentSender2 = response.delegate;
                    DeviceModel.closeStream(baseIntentSender2.getBody());
                } catch (IOException ex3) {
                    log.getClass();
                } finally {
                    response.close();
                }
                throw th;
            }
        }
    }
}
