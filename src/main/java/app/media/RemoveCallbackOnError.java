/*
 * A one-argument Kotlin function that ignores its Throwable and removes the given Runnable from
 * the FrameInfo2 handler's queue.
 */
package app.media;

import kotlin.Unit;

public final class RemoveCallbackOnError extends kotlin.jvm.internal.Lambda implements UnaryFunction {

    final FrameInfo2 frameInfo;

    final Runnable block;

    public RemoveCallbackOnError(FrameInfo2 frameInfo, Runnable block) {
        super(1);
        this.frameInfo = frameInfo;
        this.block = block;
    }

    @Override
    public Object invoke(Object obj) {
        // Generic entry point: it casts the argument, runs the typed invoke, and returns Unit as
        // Kotlin function types expect.
        invoke((Throwable) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable th) {
        this.frameInfo.handler.removeCallbacks(this.block);
    }
}
