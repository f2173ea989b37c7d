/*
 * Coroutine context element that receives a failure together with its context; Factory's single
 * instance is the key used to find it.
 */
package app.media;

import java.lang.reflect.InvocationTargetException;

public interface ErrorHandler extends CoroutineContext.Element {
    void onFailure(CoroutineContext context, Throwable error)
            throws IllegalAccessException, InvocationTargetException;

    public static final class Factory implements CoroutineContext.Key<ErrorHandler> {
        public static final Factory factory = new Factory();
    }
}
