/*
 * Coroutine context element that wraps continuations and later releases wrapped ones;
 * Key2.INSTANCE is the key it is looked up by.
 */
package app.media;

public interface ContinuationInterceptor extends CoroutineContext.Element {
    public static final int DEFAULT_FLAGS = 0;

    public static final class Key2 implements CoroutineContext.Key<ContinuationInterceptor> {
        public static final Key2 INSTANCE = new Key2();
    }

    <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation);

    void releaseInterceptedContinuation(Continuation<?> continuation);
}
