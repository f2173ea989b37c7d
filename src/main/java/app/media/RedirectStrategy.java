package app.media;

/**
 * Decides whether a response redirects and builds the request that follows it.
 */
public interface RedirectStrategy {
    boolean isRedirected(UriRequestBase request, HttpResponseProxy response) throws BaseException;

    UriRequestBase getRedirect(UriRequestBase request, HttpResponseProxy response, ChainUtils context) throws BaseException;
}
