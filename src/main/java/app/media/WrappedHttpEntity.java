/*
 * Base for HTTP bodies that pass every query on to a wrapped body. Subclasses override the
 * non-final methods to change one answer while the rest keep delegating.
 */
package app.media;

public abstract class WrappedHttpEntity implements HttpBody {
    public final HttpBody wrapped;

    public WrappedHttpEntity(HttpBody wrapped) {
        // The wrapped body goes through Args.notNull here, since every method dereferences it.
        Args.notNull(wrapped, "Wrapped entity");
        this.wrapped = wrapped;
    }

    @Override // app.media.HttpBody
    public long getContentLength() {
        return this.wrapped.getContentLength();
    }

    @Override
    public boolean isRepeatable() {
        return this.wrapped.isRepeatable();
    }

    @Override
    public ElementsSource getMimeType() {
        return this.wrapped.getMimeType();
    }

    @Override
    public boolean isStreaming() {
        return this.wrapped.isStreaming();
    }

    @Override
    public boolean isChunked() {
        return this.wrapped.isChunked();
    }

    /**
     * Final, so subclasses cannot change the content type.
     */
    @Override
    public final ElementsSource getContentType() {
        return this.wrapped.getContentType();
    }
}
