/*
 * Follows HTTP redirects around a downstream handler. Each pass sends the current request; when
 * redirects are enabled and the strategy marks the response as a redirect, it builds the next
 * request, resolves its host and route, resets auth state if the host changed, finishes the old
 * response and loops. The chain ends by returning the first non-redirect response or by throwing
 * once the redirect limit is passed. Every exception thrown inside the loop closes the current
 * response before propagating.
 */
package app.media;

import org.apache.http.HttpHost;

import java.io.IOException;
import java.net.URI;
import java.util.List;

public final class RedirectInterceptor implements Interceptor2 {
    public Object logger;
    public Object nextHandler;
    public Object redirectStrategy;
    public Object requestDirector;

    @Override
    public final HttpResponseProxy intercept(RouteInfo route, HttpRequestWrapper request, ChainUtils context, AbstractTrackedRequest trackedRequest) throws IOException, BaseException {
        RouteInfo currentRoute;
        RedirectStrategy strategy = (RedirectStrategy) this.redirectStrategy;
        HttpRequestWrapper activeRequest = request;
        Preconditions log = (Preconditions) this.logger;
        // Locations stored in the context by an earlier execution are cleared in place before the
        // first request.
        List redirectLocations = context.getAttributeAs(List.class, "http.protocol.redirect-locations");
        if (redirectLocations != null) {
            redirectLocations.clear();
        }
        RequestOptions2 config = context.getRequestConfig();
        int configuredMax = config.maxRedirects;
        // A limit of zero or less falls back to 50, so redirects cannot be turned off through the
        // limit; redirectsEnabled does that.
        int maxRedirects = configuredMax > 0 ? configuredMax : 50;
        int redirectCount = 0;
        while (true) {
            SessionSource sessionSource = activeRequest.originalRequest;
            HttpResponseProxy response = ((Interceptor2) this.nextHandler).intercept(route, activeRequest, context, trackedRequest);
            try {
                // A non-redirect response is returned to the caller still open.
                if (!config.redirectsEnabled || !strategy.isRedirected((UriRequestBase) sessionSource, response)) {
                    return response;
                }
                // The count is checked before it grows: with a limit of 50, fifty redirects are
                // followed and the fifty-first redirect response throws.
                if (redirectCount >= maxRedirects) {
                    throw new MaxRedirectException("Maximum redirects (" + maxRedirects + ") exceeded");
                }
                int nextCount = redirectCount + 1;
                UriRequestBase redirect = strategy.getRedirect((UriRequestBase) sessionSource, response, context);
                // A redirect with no headers takes every header from the first request of the
                // chain, not from the previous hop.
                if (!redirect.headers.iterator().hasNext()) {
                    redirect.setHeaders(request.originalRequest.getAllHeaders());
                }
                HttpRequestWrapper currentRequest = HttpRequestWrapper.wrap(redirect, null);
                if (currentRequest instanceof SettingsBinding) {
                    SettingsBinding bound = (SettingsBinding) currentRequest;
                    HttpBody httpBody = bound.getState();
                    // Only bodies that report they cannot be repeated and are not already
                    // BufferedEntity are wrapped, so no body is wrapped twice.
                    if (httpBody != null && (!httpBody.isRepeatable() && !(httpBody instanceof BufferedEntity))) {
                        bound.setState(new BufferedEntity(httpBody));
                    }
                }
                activeRequest = currentRequest;
                URI uri = activeRequest.uri;
                HttpHost newTarget = UriUtils2.extractHost(uri);
                // A URI from which no host can be taken ends the chain with an exception rather
                // than being sent.
                if (newTarget == null) {
                    throw new GimbalException("Redirect URI does not specify a valid host name: " + uri);
                }
                HttpHost currentTarget = route.targetHost;
                // On a host change target auth is always reset, while proxy auth is reset only
                // when its scheme is connection-based; both then start again as UNCHALLENGED.
                if (!currentTarget.equals(newTarget)) {
                    AuthState targetAuthState = context.getAttributeAs(AuthState.class, "http.auth.target-scope");
                    if (targetAuthState != null) {
                        log.getClass();
                        targetAuthState.reset();
                    }
                    AuthState proxyAuthState = context.getAttributeAs(AuthState.class, "http.auth.proxy-scope");
                    if (proxyAuthState != null && proxyAuthState.isConnectionBased()) {
                        log.getClass();
                        proxyAuthState.reset();
                    }
                }
                // The new route is computed before the old response is released.
                currentRoute = ((ActivityBridge) this.requestDirector).determineRoute(newTarget, activeRequest, context);
                log.getClass();
                BodyOwner bodyOwner = response.delegate;
                // The previous body is consumed and the response closed before the next request
                // goes out.
                DeviceModel.closeStream(bodyOwner.getBody());
                response.close();
                // Route and count advance only after the whole redirect step has succeeded.
                route = currentRoute;
                redirectCount = nextCount;
            } catch (RuntimeException ex) {
                response.close();
                throw ex;
            } catch (IOException ex2) {
                response.close();
                throw ex2;
            } catch (BaseException th) {
                try {
                    BodyOwner bodyOwner = response.delegate;
                    DeviceModel.closeStream(bodyOwner.getBody());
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
