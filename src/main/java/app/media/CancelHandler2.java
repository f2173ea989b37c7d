/*
 * One-argument function that ignores the throwable it receives and calls write on the mutex with
 * the stored owner, returning Unit.
 */
package app.media;

import kotlin.Unit;

public final class CancelHandler2 extends kotlin.jvm.internal.Lambda implements UnaryFunction {

    final Object owner;
    
    final SuspendMutex mutex;


    public CancelHandler2(SuspendMutex mutex, Object obj) {
        super(1);
        this.mutex = mutex;
        this.owner = obj;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((Throwable) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable th) {
        this.mutex.write(this.owner);
    }
}
