package app.media;

public final class NullSink implements Sink {
    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void write(Buffer2 source, long byteCount) {
        // Skipping consumes the bytes from source, so callers see them as written.
        source.skip(byteCount);
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void close() {
    }
}
