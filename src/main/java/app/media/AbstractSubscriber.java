package app.media;

public abstract class AbstractSubscriber<E> extends ListNode implements Converter3<E> {
    public abstract void subscribe(ClosedChannel<?> r);

    /**
     * Returns null unless a subclass overrides it.
     */
    public UnaryFunction<Throwable, FrameSink2> mapError(E element) {
        return null;
    }

    /**
     * Always returns the same shared token, and subclasses cannot change it.
     */
    @Override
    public final Object create() {
        return ByteStringUtils.RESUME_TOKEN;
    }
}
