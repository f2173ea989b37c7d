package app.media;

// Adds an Accept-Encoding header when content compression is enabled and none is set.
public final class AcceptEncodingInterceptor implements FrameCallback {
    public final String acceptEncoding = "gzip,deflate";

    @Override
    public void onFrame(SessionSource session, AttributeHolder context) {
        RequestOptions2 options = ChainUtils.adapt(context).getRequestConfig();
        // The header is added only when the request options enable content compression.
        if (!session.containsHeader("Accept-Encoding") && options.contentCompressionEnabled) {
            session.setHeader("Accept-Encoding", acceptEncoding);
        }
    }
}
