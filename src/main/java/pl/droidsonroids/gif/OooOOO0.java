package pl.droidsonroids.gif;

/**
 * Task that does its work only while the drawable's handle is still open;
 * failures go to the default uncaught exception handler and are rethrown.
 */
public abstract class OooOOO0 implements Runnable {

    public final GifDrawable OooO;

    public OooOOO0(GifDrawable drawable) {
        this.OooO = drawable;
    }

    @Override
    public final void run() {
        try {
            boolean recycled;
            GifInfoHandle handle = OooO.mNativeInfoHandle;
            // The handle field is read under the handle's lock. Zero means recycled, and the
            // subclass work is skipped.
            synchronized (handle) {
                recycled = handle.isRecycled();
            }
            if (!recycled) {
                OooO00o();
            }
        } catch (Throwable ta) {
            // The throwable goes to the default handler first and is then rethrown, so the caller
            // still sees it.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), ta);
            }
            throw ta;
        }
    }

    public abstract void OooO00o();
}
