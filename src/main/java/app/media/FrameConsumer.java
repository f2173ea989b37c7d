/*
 * Extends Continuation with a consumer that can be resumed with a value or an exception, resumed
 * on a CoroutineDispatcher, or cancelled, with a cancellation handler.
 */
package app.media;

import kotlin.Unit;

public interface FrameConsumer<T> extends Continuation<T> {
    boolean tryCancel(Throwable th);

    void detach();

    FailedValue tryResumeException(Throwable th);

    void resumeWith(CoroutineDispatcher coroutineDispatcher, T t);

    FailedValue tryResume(Object obj);

    void invokeOnCancellation(UnaryFunction<? super Throwable, Unit> unaryFunction);

    FailedValue tryResumeWithHandler(Object obj, UnaryFunction unaryFunction);
}
