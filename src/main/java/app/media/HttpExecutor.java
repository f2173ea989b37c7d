/*
 * Executes HTTP requests. It resolves the target host from the request URI and builds a fresh
 * context for each call. It fills in default attributes (auth states, scheme and cookie-spec
 * registries, cookie store, credentials, request config) where the context lacks them, plans a
 * route and hands everything to the request executor chain. The registries, cookie store and
 * credentials provider are instances shared by every request, while new AuthState objects are made
 * per context. close() closes the registered closeables.
 */
package app.media;

import org.apache.http.HttpHost;

import java.io.Closeable;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class HttpExecutor implements Provider2, Closeable {
    public final Preconditions log;
    public final CredentialsSource credentialsProvider;
    public final StringConverter<Factory> cookieSpecRegistry;
    public final List<Closeable> closeables;
    public final TransportHandler contextFactory;
    public final StringConverter<Creator> authSchemeRegistry;
    public final CookieStore cookieStore;
    public final RequestOptions2 requestConfig;
    public final ActivityBridge routePlanner;
    public final Interceptor2 requestExecutor;

    public HttpExecutor(final RedirectInterceptor requestExecutor,
                        final PoolingConnectionManager connectionManager,
                        final ActivityBridge routePlanner,
                        final LookupRegistry cookieSpecRegistry,
                        final LookupRegistry authSchemeRegistry,
                        final TreeCookieStore cookieStore,
                        final HandlerRegistry credentialsProvider,
                        final ArrayList closeables) {
        super();
        // The client-wide request config is always the default one; per-request settings come from
        // the request in execute.
        final RequestOptions2 config = RequestOptions2.DEFAULT;
        HttpExecutor.class.toString();
        log = new Preconditions(HttpExecutor.class);
        this.requestExecutor = requestExecutor;
        this.contextFactory = connectionManager;
        this.routePlanner = routePlanner;
        this.cookieSpecRegistry = cookieSpecRegistry;
        this.authSchemeRegistry = authSchemeRegistry;
        this.cookieStore = cookieStore;
        this.credentialsProvider = credentialsProvider;
        this.requestConfig = config;
        // closeables may be null; close() checks for that.
        this.closeables = closeables;
    }

    /**
     * Each attribute is set only if absent, so a value placed earlier wins, such as the request
     * config set in execute. Note that setAttribute takes the value first and the name second.
     */
    public final void fillDefaultAttributes(final ChainUtils context) {
        if (context.getAttribute("http.auth.target-scope") == null) {
            context.setAttribute(new AuthState(), "http.auth.target-scope");
        }
        if (context.getAttribute("http.auth.proxy-scope") == null) {
            context.setAttribute(new AuthState(), "http.auth.proxy-scope");
        }
        if (context.getAttribute("http.authscheme-registry") == null) {
            context.setAttribute(this.authSchemeRegistry, "http.authscheme-registry");
        }
        if (context.getAttribute("http.cookiespec-registry") == null) {
            context.setAttribute(this.cookieSpecRegistry, "http.cookiespec-registry");
        }
        if (context.getAttribute("http.cookie-store") == null) {
            context.setAttribute(this.cookieStore, "http.cookie-store");
        }
        if (context.getAttribute("http.auth.credentials-provider") == null) {
            context.setAttribute(this.credentialsProvider, "http.auth.credentials-provider");
        }
        if (context.getAttribute("http.request-config") == null) {
            context.setAttribute(this.requestConfig, "http.request-config");
        }
    }

    @Override
    public final RequestOptions2 getConfig() {
        return this.requestConfig;
    }

    public final HttpResponseProxy execute(final UriRequestBase request) throws IOException {
        HttpHost target;
        final URI requestURI = request.uri;
        // An absolute URI must yield a host, or a ProtocolIOException is thrown. For a relative
        // URI such as /status, the host is taken later from the http.default-host parameter.
        if (requestURI.isAbsolute()) {
            target = UriUtils2.extractHost(requestURI);
            if (target == null) {
                throw new ProtocolIOException("URI does not specify a valid host name: " + requestURI);
            }
        } else {
            target = null;
        }
        try {
            final HttpRequestWrapper wrapper = HttpRequestWrapper.wrap(request, target);
            final ChainUtils context = ChainUtils.create(new AttributeStore2());
            // The request's own config comes first; failing that, one is built from its legacy
            // parameters layered over the client default.
            RequestOptions2 config = request.getRequestConfig();
            if (config == null) {
                final HttpParams params = request.getParams();
                // parameters that list no names carry no request settings
                if (!(params instanceof NameProvider)
                        || !((NameProvider)params).getNames().isEmpty()) {
                    config = CommandSender.resolve(params, this.requestConfig);
                }
            }
            // If no config was found, fillDefaultAttributes supplies the client default instead.
            if (config != null) {
                context.setAttribute(config, "http.request-config");
            }
            this.fillDefaultAttributes(context);

            if (target == null) {
                target = (HttpHost)wrapper.getParams().getParameter("http.default-host");
            }

            final RouteInfo route = this.routePlanner.determineRoute(target, wrapper, context);

            return this.requestExecutor.intercept(route, wrapper, context, request);
        }
        catch (final BaseException cause) {
            // Library BaseExceptions are rewrapped so that callers deal only with IOException.
            throw new ProtocolIOException(cause);
        }
    }

    @Override
    public final void close() {
        if (this.closeables != null) {
            // A failure closing one resource is swallowed and does not stop the others from being
            // closed.
            for (final Closeable closeable : this.closeables) {
                try {
                    closeable.close();
                }
                catch (final IOException ex) {
                    ex.getMessage();
                    this.log.getClass();
                }
            }
        }
    }
}
