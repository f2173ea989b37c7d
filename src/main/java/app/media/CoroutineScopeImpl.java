/*
 * Wraps a fixed coroutine context and returns it from getCoroutineContext, and toString reports it
 * in the form CoroutineScope(coroutineContext=...).
 */
package app.media;

public final class CoroutineScopeImpl implements CoroutineScoped
{
    public final CoroutineContext context;
    
    public CoroutineScopeImpl(final CoroutineContext context) {
        this.context = context;
    }
    
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + this.context + ")";
    }
    
    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }
}
