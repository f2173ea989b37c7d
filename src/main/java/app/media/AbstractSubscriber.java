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
     * An offer taken by a waiting receiver succeeded: always OFFER_SUCCESS, which the channel's
     * send checks for.
     */
    @Override
    public final Object create() {
        return ByteStringUtils.OFFER_SUCCESS;
    }
}
