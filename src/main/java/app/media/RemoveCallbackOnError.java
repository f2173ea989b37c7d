package app.media;

import kotlin.Unit;

/**
 * Removes the pending block from the frame handler when invoked; the throwable itself is not
 * examined.
 */
public final class RemoveCallbackOnError extends kotlin.jvm.internal.Lambda implements UnaryFunction {

    final FrameInfo2 this$0;

    final Runnable $block;

    public RemoveCallbackOnError(FrameInfo2 frameInfo2, Runnable runnable) {
        super(1);
        this.this$0 = frameInfo2;
        this.$block = runnable;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Throwable or null, or the cast throws.
        invoke((Throwable) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable th) {
        this.this$0.handler.removeCallbacks(this.$block);
    }
}
