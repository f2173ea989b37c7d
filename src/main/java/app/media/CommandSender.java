package app.media;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, on which the update check hands its results to the listener.
 */
public final class CommandSender {
    private static Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** A coroutine's final state as the result its caller resumes with. */
    public static Object recoverResult(Object state) {
        return state instanceof ContinuationBase ? Preconditions.createFailure(((ContinuationBase) state).cause) : state;
    }

    /** An object's identity hash in hex, as a closed channel names itself in toString. */
    public static String identityHash(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }
}
