package app.media;

import kotlin.Unit;

public abstract class AbstractSubscriber<E> extends ListNode implements Converter3<E> {
    public abstract void subscribe(ClosedChannel<?> r);

    /**
     * Returns null unless a subclass overrides it.
     */
    public UnaryFunction<Throwable, Unit> mapError(E element) {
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
