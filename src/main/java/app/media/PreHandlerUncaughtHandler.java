/*
 * Passes a coroutine failure to the platform's uncaught-exception pre-handler, but only on SDK 26
 * and 27; on other levels onFailure does nothing. The getter is found by reflection once and
 * cached in _preHandler. Its result is used only if it is an UncaughtExceptionHandler.
 */
package app.media;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerUncaughtHandler extends ContextElement implements ErrorHandler {
    // Holds "this" until the pre-handler getter has been looked up, then the Method or null
    private volatile Object _preHandler = this;

    public PreHandlerUncaughtHandler() {
        super(ErrorHandler.Factory.factory);
    }

    @Override
    public void onFailure(CoroutineContext coroutineContext, Throwable th) throws IllegalAccessException, InvocationTargetException {
        Object obj;
        Method getPreHandler;
        Object preHandler;
        Thread.UncaughtExceptionHandler preHandler2;
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
            obj = this._preHandler;
            if (obj != this) {
                getPreHandler = (Method) obj;
            } else {
                try {
                    getPreHandler = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", (Class[]) null);
                    // Only a public static method is kept, because it is invoked with a null
                    // receiver. A failed lookup caches null, so it is not retried.
                    if (!Modifier.isPublic(getPreHandler.getModifiers()) || !Modifier.isStatic(getPreHandler.getModifiers())) {
                        getPreHandler = null;
                    }
                } catch (Throwable ignored) {
                    getPreHandler = null;
                }
                this._preHandler = getPreHandler;
            }
            if (getPreHandler != null) {
                // Exceptions from the reflective call propagate to the caller as
                // InvocationTargetException or IllegalAccessException.
                preHandler = getPreHandler.invoke((Object) null, new Object[0]);
            } else {
                preHandler = null;
            }
            if (preHandler instanceof Thread.UncaughtExceptionHandler) {
                preHandler2 = (Thread.UncaughtExceptionHandler) preHandler;
            } else {
                preHandler2 = null;
            }
            if (preHandler2 != null) {
                // The current thread is reported as the failing thread.
                preHandler2.uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}
