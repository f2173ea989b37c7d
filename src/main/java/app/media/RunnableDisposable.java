/*
 * A disposable holding a Runnable that onDisposed runs on the calling thread; toString shows the
 * disposed flag and the held value.
 */
package app.media;

/**
 * 在释放时运行一个 {@link Runnable} 的可释放对象。
 */
public final class RunnableDisposable extends AtomicRefDisposable<Runnable> {

    private static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + String.valueOf(get()) + ")";
    }

    @Override
    public void onDisposed(Runnable value) {
        value.run();
    }
}
